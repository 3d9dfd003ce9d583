/*
 * Shows the welcome popup under the tutorial title, with the welcome text and one play button.
 * Each frame, UpdateWindow checks the button and starts a story-mode game through LevelSettings
 * when it is pressed.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.game_logic.GameType;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class WindowWelcome extends Window
{
    private Button _ButtonPlay;

    //---------------------------------------------------------------------------------------------
    public WindowWelcome()
    {
        // Uses the same Window constructor form as WindowTutorialText, here with a fixed 0.75f
        // first argument.
        super(0.75f, 0.5f, 0.45f, false);

        SetTitle(Vocab.TextTutorial[Vocab.Lang]);

        // content
        CreateLabelWrapped(Fonts.FontMedium, Vocab.TextWelcomeContent[Vocab.Lang], 0.5f, 0.53f, 0.8f);

        // buttons
        _ButtonPlay = CreateButton(TextureInterface.TexButtonLarge, 0.5f, 0.5f, 0.8f);
        _ButtonPlay.SetLabel(Fonts.FontMedium, Vocab.TextPlay[Vocab.Lang]);
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void UpdateWindow()
    {
        // Base window behaviour runs before the button check.
        super.UpdateWindow();

        if (_ButtonPlay.IsPressed())
            LevelSettings.Get().StartGame(GameType.GAME_TYPE_STORY);
    }

    //---------------------------------------------------------------------------------------------
}
