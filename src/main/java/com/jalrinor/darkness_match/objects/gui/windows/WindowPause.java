/*
 * Builds the pause window, titled with the settings text. Its four buttons form a 2x2 grid with
 * columns at x 0.325 and 0.675. Sound and music sit in the upper row at y 0.475, and menu and
 * repeat in the lower row at y 0.725. UpdateWindow polls only repeat and menu, after the base
 * update.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonMusic;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonSound;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.SceneType;

/**
 * Окно паузы.
 */

public class WindowPause extends Window
{
    private Button _ButtonRepeat;
    private Button _ButtonMenu;
    private Button _ButtonSound;
    private Button _ButtonMusic;

    public WindowPause()
    {
        super(0.7f, 0.5f, 0.45f, true);
        SetTitle(Vocab.TextSettings[Vocab.Lang].toUpperCase());

        InitButtons();
    }

    private void InitButtons()
    {
        _ButtonRepeat = CreateButton(TextureInterface.TexButton, 0.25f, 0.675f, 0.725f);
        _ButtonRepeat.CreateObject(TextureInterface.TexIconRepeat, 0.5f, 0.5f, 0.5f);

        _ButtonMenu = CreateButton(TextureInterface.TexButtonMenu, 0.25f, 0.325f, 0.725f);

        // ButtonSound and ButtonMusic are built without a texture argument, then added, scaled and
        // placed by hand rather than through CreateButton.
        _ButtonSound = new ButtonSound();
        AddChild(_ButtonSound);
        _ButtonSound.ScaleToWidth(0.25f);
        _ButtonSound.SetCenterCoef(0.325f, 0.475f);

        _ButtonMusic = new ButtonMusic();
        AddChild(_ButtonMusic);
        _ButtonMusic.ScaleToWidth(0.25f);
        _ButtonMusic.SetCenterCoef(0.675f, 0.475f);
    }

    @Override
    protected void UpdateWindow()
    {
        super.UpdateWindow();
        // Repeat reloads the game scene through SceneManager instead of calling
        // LevelSettings.StartGame.
        if (_ButtonRepeat.IsPressed()) SceneManager.Get().SetScene(SceneType.SCENE_GAME);
        if (_ButtonMenu.IsPressed()) SceneManager.Get().SetScene(SceneType.SCENE_MENU);
    }
}
