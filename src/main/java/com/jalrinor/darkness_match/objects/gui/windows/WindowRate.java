/*
 * Asks the player to support the game with a vote. CheckAndShowRate is the entry point and adds
 * the window to WindowGui only while PlayerData reports no vote. All three buttons close the
 * window. Close does nothing else. Vote sends an analytics event and records the vote. The
 * not-offer button calls PlayerData.DisableVote and sends its own event.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.api.AnalyticsApi;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.shader_effects.ShaderEffectGemLightning;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

/**
 * Окно просьбы пользователю проголосовать за игру.
 */

public class WindowRate extends Window
{
    private Button _ButtonNotOffer;
    private Button _ButtonVote;
    /**
     * This private field has the same name as the inherited close button field. Within this class,
     * _ButtonClose therefore refers to the large labelled button built below.
     */
    private Button _ButtonClose;

    public WindowRate()
    {
        super(0.85f, 0.5f, 0.45f, false);

        SetTitle(Vocab.TextSupport[Vocab.Lang]);

        AddText(Vocab.TextVoteWindow[Vocab.Lang], 0.55f);

        _ButtonClose = new Button(TextureInterface.TexButtonLarge);
        AddChild(_ButtonClose);
        _ButtonClose.ScaleToWidth(0.38f);
        _ButtonClose.SetLabel(Fonts.FontMedium, Vocab.TextClose[Vocab.Lang]);
        _ButtonClose.SetCenterCoef(0.29f, 0.85f);

        _ButtonVote = new Button(TextureInterface.TexButtonLarge);
        AddChild(_ButtonVote);
        _ButtonVote.ScaleToWidth(0.38f);
        _ButtonVote.SetLabel(Fonts.FontMedium, Vocab.TextButtonVote[Vocab.Lang]);
        _ButtonVote.SetCenterCoef(0.71f, 0.85f);
        _ButtonVote.SetShaderEffect(new ShaderEffectGemLightning(0.025f));

        _ButtonNotOffer = new Button(TextureInterface.TexLabelFrameLarge);
        AddChild(_ButtonNotOffer);
        _ButtonNotOffer.ScaleToWidth(0.4f);
        // Placed at y coefficient -0.02, well above the two main buttons at 0.85.
        _ButtonNotOffer.SetCenterCoef(0.5f, -0.02f);
        _ButtonNotOffer.SetLabel(Fonts.FontSmall, Vocab.TextNotOffer[Vocab.Lang]);
    }

    public static void CheckAndShowRate()
    {
        if (!PlayerData.Get().IsVoted()) {
            WindowGui.Get().AddWindow(new WindowRate());
        }
    }

    @Override
    protected void UpdateWindow()
    {
        if (_ButtonClose.IsPressed()) Disappear();
        if (_ButtonVote.IsPressed()) {
            AnalyticsApi.Get().SendEvent("Vote: WindowVote");
            PlayerData.Get().Vote();
            Disappear();
        }
        if (_ButtonNotOffer.IsPressed()) {
            PlayerData.Get().DisableVote();
            AnalyticsApi.Get().SendEvent("Disable Vote");
            Disappear();
        }
    }
}
