/*
 * Builds buttons that ask for a rewarded video ad and records which screen they were pressed on.
 * The factories place the button on a parent and store a screen tag and a reward type code. The
 * type code is later passed to AdSettings.ShowRewardedVideo. Each Update checks for a press. If an
 * ad is available, it sends an analytics event, starts the ad, then disables and hides the button.
 * If no ad is available, it shows an error window instead.
 */
package com.jalrinor.darkness_match.objects.gui.elements.buttons;

import com.jalrinor.darkness_match.logic.api.AnalyticsApi;
import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.settings.AdSettings;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.labels.LabelWrapped;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.objects.shader_effects.ShaderEffectGemLightning;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class ButtonRewardedVideo extends Button
{
    /**
     * Screen tags that go into the analytics event text, so clicks can be told apart by screen.
     */
    public static final String SCREEN_LEVEL_COMPLETED = "level_completed";
    public static final String SCREEN_LEVEL_FAILED = "level_failed";
    public static final String SCREEN_CHALLENGE_FAILED = "challenge_failed";
    public static final String SCREEN_GAME_SHOP = "game_shop";
    public static final String SCREEN_LEVEL_SELECT = "level_select";

    private String _Screen;
    private int _RewardVideoType;

    /**
     * Private so that buttons are only made through the static factories, which set the screen and
     * type fields.
     */
    private ButtonRewardedVideo()
    {
    }

    /**
     * Shared setup for the coins and double-reward buttons: large texture with a lightning shader,
     * scaled to width w, centred at (x, y) as coefficients of the parent.
     */
    public static ButtonRewardedVideo CreateButton(DisplayObject parent, float w, float x, float y, String screen, int rewardedVideoType)
    {
        ButtonRewardedVideo b = new ButtonRewardedVideo();
        parent.AddChild(b);
        b.SetShaderEffect(new ShaderEffectGemLightning(0.025f));
        b.SetTexture(TextureInterface.TexButtonLarge);
        b.ScaleToWidth(w);
        b.SetCenterCoef(x, y);
        b._Screen = screen;
        b._RewardVideoType = rewardedVideoType;

        return b;
    }

    /**
     * Returns null when no rewarded video is available, and then nothing is added to the parent,
     * so callers must check. The '%' in the localized text is replaced by the coin amount, and the
     * button uses type code 0.
     */
    public static Button CreateButtonCoins(DisplayObject parent, float w, float x, float y, String screen)
    {
        if(AdSettings.CheckRewardedVideo())
        {
            ButtonRewardedVideo b = CreateButton(parent, w, x, y, screen, 0);
            DisplayObject l = new LabelWrapped(Fonts.FontSmall, Vocab.TextRewardVideo[Vocab.Lang].replace("%", "" + Economics.COINS_PER_REWARDED_VIDEO), b.GetW()*0.9f);
            b.AddChild(l);
            l.SetCenterCoef(0.5f, 0.45f);
            return b;
        }
        return null;
    }

    /**
     * Reports through its boolean whether a button was added, rather than returning it. The button
     * uses type code 2.
     */
    public static boolean CreateButtonDoubleReward(DisplayObject parent, float w, float x, float y, String screen)
    {
        if(AdSettings.CheckRewardedVideo())
        {
            ButtonRewardedVideo b = CreateButton(parent, w, x, y, screen, 2);
            DisplayObject l = new LabelWrapped(Fonts.FontSmall, Vocab.TextRewardVideoDoubleReward[Vocab.Lang], b.GetW()*0.9f);
            b.AddChild(l);
            l.SetCenterCoef(0.5f, 0.45f);
            return true;
        }
        return false;
    }

    /**
     * Unlike the other factories, this one adds the button even when no ad is available. A press
     * then shows the error window. It uses a green texture, no shader, and type code 1.
     */
    public static Button CreateButtonTurns(DisplayObject parent, float w, float x, float y, String screen)
    {
        ButtonRewardedVideo b = new ButtonRewardedVideo();
        parent.AddChild(b);
        b.SetTexture(TextureInterface.TexButtonGreen);
        b.ScaleToWidth(w);
        b.SetCenterCoef(x, y);
        b._Screen = screen;
        b._RewardVideoType = 1;
        DisplayObject l = new LabelWrapped(Fonts.FontSmall, Vocab.TextVideo[Vocab.Lang].toUpperCase(), b.GetW()*0.9f);
        b.AddChild(l);
        l.SetCenterCoef(0.5f, 0.45f);
        return b;
    }

    @Override
    public void Update()
    {
        super.Update();

        if(IsPressed())
        {
            if(AdSettings.CheckRewardedVideo())
            {
                AnalyticsApi.Get().SendEvent("Reward Video Click: " + _Screen);
                AdSettings.ShowRewardedVideo(_RewardVideoType);
                // Disabling and hiding the button keeps it from starting a second ad while the
                // first is playing.
                SetDisabled(true);
                SetAlpha(0f);
            }
            else
            {
                WindowGui.Get().AddWindow(new WindowText(Vocab.TextErrorRewardedVideo[Vocab.Lang]));
            }
        }
    }
}
