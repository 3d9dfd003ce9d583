/*
 * Text label that wraps at a fixed width and draws straight through the font each frame, centred
 * in that width, instead of using the parent's cache. Its height comes from laying the text out
 * wrapped.
 */
package com.jalrinor.darkness_match.objects.gui.elements.labels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LabelWrapped extends Label
{
	private float _WrapWidth = 0;
	
	public LabelWrapped(BitmapFont i_Font, String i_Text, float width) 
	{
		super(i_Font);
		_WrapWidth = width;
		// The super constructor already called SetText while _WrapWidth was still 0, so the text
		// is set again with the real width.
		SetText(i_Text);
	}

	public LabelWrapped(String i_Text, BitmapFont i_Font, float width) 
	{
		super(i_Font);		
		_WrapWidth = width;
		SetText(i_Text);
	}
	
	protected void DrawObject(SpriteBatch i_SpriteBatch)
	{	
		GetFont().setColor(_Color.r, _Color.g,_Color.b,_Color.a*GetAlpha());
		// Y is flipped against the screen height; 1 is libGDX's centre alignment and true turns
		// wrapping on.
		GetFont().draw(i_SpriteBatch, GetText(), GetX(), Gdx.graphics.getHeight()-GetY(), _WrapWidth, 1, true);
		GetFont().setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	//set
	public void SetText(String i_Text) 
	{
		super.SetText(i_Text);
		SetW(_WrapWidth);
		SetH(new GlyphLayout(GetFont(), i_Text, _Color, _WrapWidth, 1, true).height);
	}

}
