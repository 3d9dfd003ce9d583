/*
 * Holds the two shared bitmap fonts and computes a font size factor for the current screen.
 * InitializeFonts fills the fonts from ResourceManager, and Dispose clears them.
 */
package com.jalrinor.darkness_match.resources;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Fonts
{
	public static final String FONT_SMALL = "FontSmall.ttf";
	public static final String FONT_MEDIUM = "FontMedium.ttf";
	public static final String FONT_FILE_NAME = "Font.otf";
	private static final float BASE_DEVICE_WIDTH = 768;
	public static BitmapFont FontMedium;
	public static BitmapFont FontSmall;


	public static void Dispose()
	{
		try
		{
			Label.Dispose();

			FontSmall = null;
			FontMedium = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public static float GetFontSizeModifier()
	{
		// The factor is scaled against a base width of 768. Example: 1080x1920 gives 1.40625 and
		// keeps it, since the ratio is exactly 0.5625. For 1536x2048 the width gives 2.0, then 2.0
		// times 0.5625/0.75 gives 1.5.
		float fontModifier = (Globals.Width / BASE_DEVICE_WIDTH);
		float aspectRatio = Globals.Width / (float)Globals.Height;

		// Screens wider than 9:16 scale the font down by the aspect ratio
		if (aspectRatio > 0.5625f)
		{
			fontModifier *= 0.5625f / aspectRatio;
		}

		return fontModifier;
	}


	public static void InitializeFonts()
	{
		FontSmall = ResourceManager.Get().GetFont(FONT_SMALL);
		FontMedium = ResourceManager.Get().GetFont(FONT_MEDIUM);
	}
}
