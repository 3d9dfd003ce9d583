/*
 * Builds the settings window and handles its buttons each frame. The constructor creates and
 * places the buttons. The reset, player-ID and logout buttons are created only under conditions
 * checked once at construction, so they can stay null. UpdateWindow runs every frame and acts on
 * whichever button was pressed. The crystals-size button shares the player's stored gem size with
 * the rest of the game: a press cycles that setting, and its label is redrawn only when the size
 * differs from the last one shown.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.api.InAppApi;
import com.jalrinor.darkness_match.logic.game_logic.GemSize;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.badlogic.gdx.Gdx;

public class WindowSettings extends Window
{
    /**
     * Layout runs top to bottom in this order: reset at 0.9, privacy at 0.78, logout at 0.66,
     * crystals size at 0.42 and restore purchases at 0.30. These are vertical centre coefficients
     * inside the window.
     */
    private Button _ButtonPrivacy;
    /**
     * Stays null unless the completed-level threshold in the constructor is passed, so
     * UpdateWindow must null-check it.
     */
    private Button _ButtonResetData;
    /**
     * This field and _ButtonLogout are only created when Google sign-in is connected at the moment
     * the window opens. Signing in later does not add them until the window is rebuilt.
     */
    private Button _ButtonGameId;
    private Button _ButtonLogout;
    private Button _ButtonRestorePurchases;

    private Button _ButtonCrystalsSize;

    /**
     * Holds the gem size whose text the crystals-size button currently shows, so SetLabel runs
     * only on a change. Starting at -1, the constructor's call replaces the blank label whenever
     * the stored size differs from -1.
     */
    private int __cached_size_label = -1;

    //---------------------------------------------------------------------------------------------
    public WindowSettings()
    {
        super(TextureInterface.TexWindowLarge, 0.9f, 0.9f);
        SetCenterCoef(0.5f, 0.45f);
        SetTitle(Vocab.TextSettings[Vocab.Lang]);

        _ButtonPrivacy = new Button(TextureInterface.TexButtonLarge);
        AddChild(_ButtonPrivacy);
        _ButtonPrivacy.ScaleToWidth(0.4f);
        _ButtonPrivacy.SetCenterCoef(0.5f, 0.78f);
        _ButtonPrivacy.SetLabelWrapped(Fonts.FontSmall, Vocab.TextPrivacyPolicy[Vocab.Lang]);

        // reset is offered only after many completed levels
        if (PlayerData.Get().GetLevelCompletedCount() > 5184.0f) {
            _ButtonResetData = new Button(TextureInterface.TexButtonLarge);
            AddChild(_ButtonResetData);
            _ButtonResetData.ScaleToWidth(0.4f);
            _ButtonResetData.SetCenterCoef(0.5f, 0.9f);
            _ButtonResetData.SetLabel(Fonts.FontSmall, Vocab.TextReset[Vocab.Lang]);
        }

        if (GoogleApi.Get().IsConnected())
        {
            // Show player ID
            _ButtonGameId = new Button(TextureInterface.TexButton);
            AddChild(_ButtonGameId);
            _ButtonGameId.ScaleToHeight(0.1f);
            _ButtonGameId.SetCenterCoef(0.82f, 0.9f);
            _ButtonGameId.SetLabel(Fonts.FontMedium, "?");

            // Logout
            _ButtonLogout = new Button(TextureInterface.TexButtonLarge);
            AddChild(_ButtonLogout);
            _ButtonLogout.ScaleToWidth(0.4f);
            _ButtonLogout.SetCenterCoef(0.5f, 0.66f);
            _ButtonLogout.SetLabel(Fonts.FontSmall, Vocab.TextLogout[Vocab.Lang]);
        }

        _ButtonRestorePurchases = new Button(TextureInterface.TexButtonLarge);
        AddChild(_ButtonRestorePurchases);
        _ButtonRestorePurchases.ScaleToWidth(0.4f);
        _ButtonRestorePurchases.SetCenterCoef(0.5f, 0.30f);
        _ButtonRestorePurchases.SetLabel(Fonts.FontSmall, Vocab.TextRestorePurchases[Vocab.Lang]);

        _ButtonCrystalsSize = new Button(TextureInterface.TexButtonLarge);
        AddChild(_ButtonCrystalsSize);
        _ButtonCrystalsSize.ScaleToWidth(0.4f);
        _ButtonCrystalsSize.SetCenterCoef(0.5f, 0.42f);
        // The label starts blank and is filled by the call below, which reads the stored gem size.
        _ButtonCrystalsSize.SetLabel(Fonts.FontSmall, "");
        UpdateButtonCrystalsSizeLabel();
    }

    //---------------------------------------------------------------------------------------------
    private void UpdateButtonCrystalsSizeLabel()
    {
        // Guards against a call before the button exists.
        if (_ButtonCrystalsSize == null) return;

        if (_ButtonCrystalsSize.IsPressed())
        {
            // Cycles SMALL to MEDIUM to LARGE and back to SMALL, writing straight into PlayerData.
            // A stored value outside these three cases is left unchanged.
            switch (PlayerData.Get().GetGemSize())
            {
                case GemSize.SMALL:
                    PlayerData.Get().SetGemSize(GemSize.MEDIUM);
                    break;
                case GemSize.MEDIUM:
                    PlayerData.Get().SetGemSize(GemSize.LARGE);
                    break;
                case GemSize.LARGE:
                    PlayerData.Get().SetGemSize(GemSize.SMALL);
                    break;
            }
        }

        // Example: with SMALL stored and the label showing SMALL, a press stores MEDIUM. The cache
        // then differs, so it is set to MEDIUM and the medium-gems text is applied once.
        if (__cached_size_label != PlayerData.Get().GetGemSize())
        {
            __cached_size_label = PlayerData.Get().GetGemSize();

            switch (PlayerData.Get().GetGemSize())
            {
                case GemSize.SMALL:
                    _ButtonCrystalsSize.SetLabel(Fonts.FontSmall, Vocab.TextSmallGems[Vocab.Lang]);
                    break;
                case GemSize.MEDIUM:
                    _ButtonCrystalsSize.SetLabel(Fonts.FontSmall, Vocab.TextMediumGems[Vocab.Lang]);
                    break;
                case GemSize.LARGE:
                    _ButtonCrystalsSize.SetLabel(Fonts.FontSmall, Vocab.TextLargeGems[Vocab.Lang]);
                    break;
            }
        }

    }

    //---------------------------------------------------------------------------------------------
    @Override
    protected void UpdateWindow()
    {
        // The base Window update runs before any button checks.
        super.UpdateWindow();

        if (_ButtonResetData != null)
            if (_ButtonResetData.IsPressed())
                WindowGui.Get().AddWindow(new WindowResetData());

        if (_ButtonPrivacy != null)
            if (_ButtonPrivacy.IsPressed())
                Gdx.net.openURI("https://www.studio.example/privacy_policy/privacy_policy_castle.html");

        if (_ButtonGameId != null)
            if (_ButtonGameId.IsPressed())
                WindowGui.Get().AddWindow(new WindowText(Vocab.TextYourGameId[Vocab.Lang].replace("%", "" + GoogleApi.Get().GetPlayerId())));

        if (_ButtonLogout != null)
            if (_ButtonLogout.IsPressed())
            {
                // Disconnects first, then calls Disappear on this window. The player-ID and logout
                // buttons created for the connected state therefore do not remain usable.
                GoogleApi.Get().Disconnect();
                Disappear();
            }

        // Placed between logout and restore purchases, so the gem-size press is handled every
        // frame regardless of the other buttons.
        UpdateButtonCrystalsSizeLabel();

        if (_ButtonRestorePurchases != null)
            if (_ButtonRestorePurchases.IsPressed())
            {
                // Restoring is delegated entirely to InAppApi; this window shows no result itself.
                InAppApi.Get().RestoreBoughtPurchases();
            }
    }

    //---------------------------------------------------------------------------------------------
}
