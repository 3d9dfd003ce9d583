/*
 * Shows the level-failed window. It plays the failure sound, sets the title and a wrapped
 * try-again label, and replaces the inherited close button with replay and menu buttons. It then
 * lets OfferFactory check for an offer. Each update runs the base window update first; replay then
 * restarts the current story level, while menu switches to the menu scene.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.game_logic.GameType;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.game_logic.OfferFactory;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.labels.LabelWrapped;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.SceneType;

/**
 * Окно проигрыша. Благодаря этому окну происходит перезапуск уровня.
 */

public class WindowLevelFailed extends Window
{
    private Button _ButtonMenu;
    private Button _ButtonReplay;

    public WindowLevelFailed()
    {
        GameSound.PlaySound(GameSound.SoundLevelFailed);

        SetTitle(Vocab.TextFailed[Vocab.Lang].toUpperCase());

        InitLabels();
        InitButtons();

        OfferFactory.CheckAndShowOffer();
    }

    private void InitButtons()
    {
        // The inherited close button is removed and nulled, which leaves replay and menu as this
        // window's own way out.
        RemoveChild(_ButtonClose);
        _ButtonClose = null;

        _ButtonReplay = new Button(TextureInterface.TexButton);
        AddChild(_ButtonReplay);
        _ButtonReplay.ScaleToWidth(0.2f);
        _ButtonReplay.SetCenterCoef(0.675f, 0.75f);
        _ButtonReplay.CreateObject(TextureInterface.TexIconRepeat, 0.5f, 0.5f, 0.5f);

        _ButtonMenu = new Button(TextureInterface.TexButtonMenu);
        AddChild(_ButtonMenu);
        _ButtonMenu.ScaleToWidth(0.2f);
        _ButtonMenu.SetCenterCoef(0.325f, 0.75f);
    }

    private void InitLabels()
    {
        // The label wraps at 80% of the window width, read through GetW when the window is built.
        DisplayObject label = new LabelWrapped(Fonts.FontMedium,
                Vocab.TextTryAgain[Vocab.Lang].toUpperCase() + "!",
                0.8f * GetW());
        AddChild(label);
        label.SetCenterCoef(0.5f, 0.5f);
    }

    @Override
    public void UpdateWindow()
    {
        super.UpdateWindow();
        // CurrentLevel is not changed here, so replay starts the same story level again.
        if (_ButtonReplay.IsPressed()) LevelSettings.Get().StartGame(GameType.GAME_TYPE_STORY);
        if (_ButtonMenu.IsPressed()) SceneManager.Get().SetScene(SceneType.SCENE_MENU);
    }
}
