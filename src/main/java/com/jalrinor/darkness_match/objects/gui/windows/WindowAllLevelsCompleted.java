/*
 * Congratulation window shown once every level is complete. It offers a button that starts a story
 * game on a randomly chosen level. The button is checked in Update rather than UpdateWindow, so a
 * press is handled in every fade state.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.game_logic.GameType;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class WindowAllLevelsCompleted extends Window
{
	private Button _ButtonRandomPlay;
	
	public WindowAllLevelsCompleted()
	{      
    SetTitle(Vocab.TextCongratulations[Vocab.Lang]);
    
    CreateLabelWrapped(Fonts.FontMedium, Vocab.TextAllLevelsCompleted[Vocab.Lang], 0.5f, 0.5f, 0.8f);
		
		_ButtonRandomPlay = CreateButton(TextureInterface.TexButtonLarge, 0.5f, 0.5f, 0.8f);
    _ButtonRandomPlay.SetLabel(Fonts.FontMedium, Vocab.TextPlayLevel[Vocab.Lang]);
	}
	
	@Override
	public void Update()
	{
		super.Update();
		
		if (_ButtonRandomPlay.IsPressed())
		{
			// Math.random() is in [0, 1), so the floor gives 0 to 5708; adding 50 yields a level
			// from 50 to 5758.
			int level = (int)Math.floor(Math.random() * 5709.0);
			level = level + 50;
			// The level must be set before StartGame, which is called right after with the story
			// game type.
			LevelSettings.Get().CurrentLevel = level;
			LevelSettings.Get().StartGame(GameType.GAME_TYPE_STORY);
		}
	}
}//class
