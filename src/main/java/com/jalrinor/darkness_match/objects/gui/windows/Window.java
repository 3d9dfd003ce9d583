/*
 * Base class for modal panels that fade in, run per-frame logic, then fade out and remove
 * themselves. Each constructor sets the panel texture and size, can add a close button, and sets
 * alpha to 0 so the panel starts invisible. Update drives a three-state machine: appearing raises
 * alpha each frame, the update state calls the overridable UpdateWindow, and disappearing lowers
 * alpha until SetToDelete is called. Subclasses build their contents in their constructors and
 * handle input by overriding UpdateWindow and OnButtonClosePressed. Calling Disappear from any
 * state starts the fade-out.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.labels.LabelWrapped;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class Window extends DisplayObject
{
	/**
	 * Alpha change per unit of Globals.DeltaTime; with a DeltaTime of 1 per frame, a full fade
	 * takes 1 / 0.04 = 25 frames.
	 */
	private static final float
    ALPHA_SPEED = 0.04f,
    ALPHA_SPEED_DISAPPEAR = 0.04f;
	
	private static final int
	STATE_APPEARING = 0,
	STATE_UPDATE = 1,
	STATE_DISAPPEARING = 2;
	
	private int _State = STATE_APPEARING;
	
	/**
	 * Stays null when a constructor is called with has_button_close false, which is why
	 * UpdateWindow checks it before use.
	 */
	protected Button _ButtonClose; 
	
	///Constructor
	public Window()
	{		
    SetTexture(TextureInterface.TexWindow);
    ScaleToFit(0.9f, 0.75f);
    SetCenterCoef(0.5f, 0.45f);
    AddButtonClose(0.2f, 0.9f, 0.18f);
		
		SetAlpha(0);
	}//constructor	
	
	public Window(float width, float heightCoef, float X, float Y, boolean has_button_close)
	{
    SetTexture(TextureInterface.TexWindow);
    ScaleToFit(width, heightCoef);
    SetCenterCoef(X, Y);
    // The close button is smaller and sits lower than in the default constructor: width 0.2 at
    // (0.925, 0.24) instead of (0.9, 0.18).
    if (has_button_close) AddButtonClose(0.2f, 0.925f, 0.24f);		
		SetAlpha(0);
	}//constructor	
  
  public Window(float width, float X, float Y, boolean has_button_close)
  {
    float heightCoef = 0.7f;
    SetTexture(TextureInterface.TexWindow);
    ScaleToFit(width, heightCoef);
    SetCenterCoef(X, Y);
    if (has_button_close) AddButtonClose(0.2f, 0.925f, 0.24f);		
		SetAlpha(0);
  }
		
	/**
	 * This constructor never calls SetCenterCoef, so it sets no centre position itself.
	 */
	public Window(TextureRegion texture, float width, float heightCoef)
	{
		SetTexture(texture);
    ScaleToFit(width, heightCoef);
    
    AddButtonClose(0.2f, 0.9f, 0.18f);		
		SetAlpha(0);
	}//constructor	
	
	///Private 
	private void UpdateAppearing()
	{
		if( GetOwnAlpha() < 1)
		{
			SetAlpha(GetOwnAlpha() + Globals.DeltaTime * ALPHA_SPEED);
			// Leaves the appearing state when alpha reads exactly 1 after the step; otherwise the
			// else branch switches state on a later frame once alpha is no longer below 1.
			if (GetOwnAlpha() == 1) _State = STATE_UPDATE;
		}else _State = STATE_UPDATE;
	}//update appearing

	private void UpdateDisappearing()
	{
		if( GetOwnAlpha() > 0)
		{
			SetAlpha(GetOwnAlpha() - Globals.DeltaTime * ALPHA_SPEED_DISAPPEAR);
			// The window is marked for deletion only when alpha reads exactly 0 after the step.
			if (GetOwnAlpha() == 0) SetToDelete();
		}
	}//update disappearing
	
	///public 
	protected void AddButtonClose(float scale_width, float center_coef_x, float center_coef_y)
	{
		// Stores the button in _ButtonClose while also adding it as a child, so the field and the
		// child list refer to the same object.
		AddChild(_ButtonClose = new Button(TextureInterface.TexButtonClose));
    _ButtonClose.ScaleToWidth(scale_width);
    _ButtonClose.SetCenterCoef(center_coef_x, center_coef_y);
	}//set button
	
	protected void AddText(String text, float center_coef_y)
	{  
    // Wraps the text to 85% of the window width so it stays inside the frame.
    LabelWrapped label = new LabelWrapped(Fonts.FontMedium, text, GetW()*0.85f );
		AddChild(label);
		label.SetCenterCoef(0.5f, center_coef_y);
	}//add text
	
	public void Disappear()
	{
		_State = STATE_DISAPPEARING;
	}//disappear
	
	@Override
	public void Update() 
	{
		// Base DisplayObject update runs first, so children such as buttons are updated before
		// this frame's state logic reads them.
		super.Update();

		switch(_State)
		{
		case STATE_APPEARING: 
		{
			 UpdateAppearing(); 
		  break;
		}
		case STATE_UPDATE: 
		{
			UpdateWindow();
		  break;
		}
		case STATE_DISAPPEARING: 
		{
			 UpdateDisappearing(); 
		  break;
		}
		}
	}//update
	
  protected void OnButtonClosePressed()
  {
    Disappear();
  }
  
	/**
	 * Runs only in the update state, so the close button is ignored while the window fades in or
	 * out.
	 */
	protected void UpdateWindow()
	{
		if (_ButtonClose != null && _ButtonClose.IsPressed()) OnButtonClosePressed();		
	}//update base
  
  protected void AddText(String text, float center_coef_y, BitmapFont font)
	{  
		LabelWrapped label = new LabelWrapped(font, text, GetW()*0.85f );
		AddChild(label);
		label.SetCenterCoef(0.5f, center_coef_y);
	}//add text
  
  protected void SetTitle(String title)
  {
    // A title on the large window texture sits higher (0.13) than on any other texture (0.18).
    float centerCoef = GetTexture() == TextureInterface.TexWindowLarge ? 0.13f : 0.18f;
    CreateLabel(Fonts.FontMedium, title, 0.5f, centerCoef);
  }
}//class
