/*
 * Draws a single line of text with a bitmap font and keeps its size equal to the measured text.
 * Text and font changes re-measure through a GlyphLayout from a pool shared by all labels. Drawing
 * goes through a BitmapFontCache that Update rebuilds when text, font or position change, and only
 * moves when just the position changed. Deletion clears the cache and stops any further rebuilds.
 */
package com.jalrinor.darkness_match.objects.gui.elements.labels;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

public class Label extends DisplayObject
{
	private static Pool<GlyphLayout> _GlyphLayoutPool;
	private BitmapFont _Font;
	protected Color _Color = new Color(1f,1f,1f,1f);

	private String _Text = ""; // used for calculating size
	//variables for caching
	private String _CachedText;
	private BitmapFont _CachedFont;
	private BitmapFontCache _Cache;
	private float _CachedX;
	private float _CachedY;
	private float _OriginCacheX;
	private float _OriginCacheY;
	
	private BitmapFont _CurrentDrawFont = null;
	private String _CurrentDrawText = null;

	private boolean _IsDeleted = false;
	
	public static void Dispose()
	{		
		// The next SetText creates a new pool, so labels made after this still measure.
		_GlyphLayoutPool = null;
	}
	public Label (BitmapFont i_Font, String i_Text)
	{
		_Cache = null;
		
		SetFont(i_Font);
		SetText(i_Text);
	}
	public Label (BitmapFont i_Font)
	{
		_Cache = null;
		
		SetFont(i_Font);
		SetText("");
	}
	public Label (String i_Text, BitmapFont i_Font)
	{
		_Cache = null;
		
		SetFont(i_Font);
		SetText(i_Text);
	}
	@Override
	protected void DrawObject(SpriteBatch i_SpriteBatch)
	{	
		// The first draw only builds the cache and draws nothing that frame.
		if (_Cache == null)
		{
			UpdateCache();
			return;
		}
		// The tint is applied on each draw, scaled by the object's alpha, then reset to white so
		// later draws start from white.
		_Cache.setColors(_Color.r, _Color.g,_Color.b,_Color.a*GetAlpha()); 
		_Cache.draw(i_SpriteBatch);
		_Cache.setColors(1.0f, 1.0f, 1.0f, 1.0f);
	}

	//get
	public BitmapFont GetFont(){ return _Font; };
	public String GetText(){ return _Text; };
	
	@Override
 	public void OnDelete() 
	{
		super.OnDelete();
		_IsDeleted = true;
		
		if (_Cache != null)
		{
			_Cache.clear();
		}
	}

	//set
	@Override
	public void SetColor(int i_Color)
	{
		_Color = new Color(i_Color);
	}

	public void SetFont(BitmapFont i_Font) 
	{
		_Font = i_Font;
		// Re-measures the current text with the new font; during construction _Text is still empty
		// here.
		SetText(_Text);
	}

	public void SetText(String i_Text) 
	{
		// Skips re-measuring when neither the text nor the font changed since the last measure.
		if (i_Text.equals(_CurrentDrawText) && _CurrentDrawFont != null && _Font == _CurrentDrawFont)
		{
			return;
		}
		_Text = i_Text;
		_CurrentDrawText = i_Text;
		_CurrentDrawFont = _Font;
		
		if (_GlyphLayoutPool == null)
		{
			_GlyphLayoutPool = new Pool<GlyphLayout>()
			{
		        @Override
		        protected GlyphLayout newObject () 
		        {
		           return new GlyphLayout();
		        }
			
		    };
		}
		
		GlyphLayout glyphLayout = _GlyphLayoutPool.obtain();
		glyphLayout.setText(_Font, _Text);
		SetW(glyphLayout.width);
		SetH(glyphLayout.height);
		glyphLayout.reset();
	}
	
	@Override
	public void Update()
	{
		super.Update();
		
		UpdateCache();
	}

	private void UpdateCache()
	{
		if (_IsDeleted == true)
		{
			return;
		}
		
		//cache text
		if (_Cache == null ||
				_CachedX != GetX() || 
				_CachedY != GetY() ||
				_CachedFont != _Font || 
				_CachedText.equals(_Text) == false)
		{
			if (	_Cache != null && 
					_CachedFont != null && 
					_CachedFont == _Font && 
					_CachedText != null && 
					_CachedText.equals(_Text) == true && 
					(_CachedX != GetX() || _CachedY != GetY()))//position changed - no repainting
			{
				// The cache was laid out at the origin position, so only the offset is applied,
				// with Y negated because text is placed at Globals.Height minus Y; e.g. origin Y
				// 100 and current Y 120 give an offset of -20.
				_Cache.setPosition(GetX()-_OriginCacheX, _OriginCacheY-GetY());
				_CachedX = GetX();
				_CachedY = GetY();
				return;
			}
			
			if (_Cache == null || _Cache.getFont() != _Font)
			{
				if (_Cache != null) _Cache.clear();
				_Cache = new BitmapFontCache(_Font);
			}
			
			if (_Cache != null)
			{
				_Cache.clear();
				// Y is flipped against Globals.Height when the text is laid out.
				_Cache.setText(_Text, GetX(),Globals.Height-GetY());
			}
			
			_CachedX = GetX();
			_CachedY = GetY();
			_OriginCacheX = GetX();
			_OriginCacheY = GetY();
			_CachedFont = _Font;
			_CachedText = _Text;
		};
	}
}
