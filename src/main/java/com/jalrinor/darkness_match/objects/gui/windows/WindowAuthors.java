/*
 * Text window listing the authors, with a settings button under the text. The button is polled in
 * UpdateWindow. Each press opens a new WindowSettings through WindowGui, and this window stays
 * open beneath it.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class WindowAuthors extends WindowText
{
	private Button _ButtonSettings;
	
	public WindowAuthors()
	{
		super(Vocab.TextAuthorsContent[Vocab.Lang], 0.5f);
		SetTitle(Vocab.TextAuthors[Vocab.Lang]);
		
		_ButtonSettings = new Button(TextureInterface.TexButtonLarge);
		AddChild(_ButtonSettings);
		_ButtonSettings.ScaleToWidth(0.4f);
		_ButtonSettings.SetCenterCoef(0.5f, 0.85f);
    _ButtonSettings.SetLabel(Fonts.FontSmall, Vocab.TextSettings[Vocab.Lang]);
	}
	
	@Override
	protected void UpdateWindow()
	{
		super.UpdateWindow();
		
		// Each press adds another WindowSettings instance; nothing here stops a second one from
		// opening.
		if (_ButtonSettings.IsPressed()) WindowGui.Get().AddWindow(new WindowSettings());
	}
}//class
