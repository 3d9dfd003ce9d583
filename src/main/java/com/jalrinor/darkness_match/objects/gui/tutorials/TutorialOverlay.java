/*
 * Runs a sequence of tutorial frames over a half-transparent full-screen fade. Frames are kept in
 * order and _CurrentFrameId points at the current one; the tutorial has ended once the index
 * passes the last frame. OnFrameEntered builds the text window and arrow for the current frame and
 * has to be called by the owner for the first frame, since Update only calls it after advancing.
 * Update advances when the frame's object is touched or, for a frame without one, when its text
 * window is marked for deletion.
 */
package com.jalrinor.darkness_match.objects.gui.tutorials;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.Input;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.objects.gui.windows.WindowTutorialText;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class TutorialOverlay extends DisplayObject 
{
	private ArrayList<TutorialFrame> _TutorialFrames;
	private WindowTutorialText _TextWindow;
	private TutorialArrow _Arrow;
	
	private int _CurrentFrameId = 0;
	
	public TutorialOverlay()
	{
		super();	
		
		_TutorialFrames = new ArrayList<TutorialFrame>();
		SetTexture(TextureInterface.TexFade);		
		SetAlpha(0.5f);
		SetSizeOfScreen();
	}
	
	private TutorialFrame GetCurrentTutorialFrame()
	{
		return _TutorialFrames.get(_CurrentFrameId);
	}
	
	public void AddTutorialFrame(TutorialFrame i_Frame)
	{
		_TutorialFrames.add(i_Frame);
	}
	@Override
	public void Draw(SpriteBatch i_Sb)
	{
		// The fade is drawn first, so the window, the frame's objects and the arrow drawn after it
		// appear above the dimming.
		super.Draw(i_Sb);
		
		if (IsEnded() == true)
		{
			return;
		}
		
		if (_TextWindow != null)
		{
			_TextWindow.Draw(i_Sb);
		}
		
		TutorialFrame frame = GetCurrentTutorialFrame(); 
		if (frame != null)
		{
			if (frame.GetActiveObject() != null)
			{
				frame.GetActiveObject().Draw(i_Sb);
			}
			for (DisplayObject obj: frame.GetHighlightedObjects())
			{
				obj.Draw(i_Sb);
			}
		}	

		if (_Arrow != null)
		{
			_Arrow.Draw(i_Sb);
		}
	}
	
	public DisplayObject GetCurrentTutorialObject()
	{
		if (IsEnded() == false)
		{
			return GetCurrentTutorialFrame().GetActiveObject();
		}
		return null;
	}
	public boolean IsEnded()
	{
		return _CurrentFrameId >= _TutorialFrames.size();
	}

	public void Next()
	{
		_CurrentFrameId++;
		// Drops the old window and arrow; OnFrameEntered follows to build the ones for the next
		// frame.
		_TextWindow = null;
		_Arrow = null;
	}
	
	public void OnFrameEntered()
	{
		if (IsEnded() == true)
		{
			return;
		}
		
		if (GetCurrentTutorialFrame().HasTutorialText() == true)
		{
			_TextWindow = GetCurrentTutorialFrame().GetTutorialWindow();
			
			if (GetCurrentTutorialObject() == null)
			{
				// A frame with no object to touch gets a close button, so the player has a way to
				// dismiss the window and advance.
				_TextWindow.AddButtonClose();
			}
		}
		
		if (GetCurrentTutorialFrame().HasArrow() && GetCurrentTutorialObject() != null )
		{
			_Arrow = new TutorialArrow(GetCurrentTutorialObject(), GetCurrentTutorialFrame().GetArrowType());
		}		
	}
	
	@Override
	public void Update()
	{
		super.Update();

		if (GetCurrentTutorialObject() != null)
		{
			// Fades toward 0.5 alpha while the frame has an object and toward 0 otherwise, at 0.03
			// per DeltaTime unit, so a full fade takes about 17 units.
			if (GetAlpha() < 0.5f)
			{
				SetAlpha(GetAlpha() + Globals.DeltaTime*0.03f);
			}
		}
		else
		{
			if (GetAlpha() > 0)
			{
				SetAlpha(GetAlpha() - Globals.DeltaTime*0.03f);
			}
		}

		if (_TextWindow != null)
		{
			_TextWindow.Update();
		}

		if (_Arrow != null)
		{
			_Arrow.Update();
		}

		boolean disableTouch = true;
		if (GetCurrentTutorialObject() != null)
		{
			// A touch on the active object advances and leaves touch enabled this frame so the
			// object still receives it; in every other frame touch input is disabled.
			if (GetCurrentTutorialObject().IsTouched() == true)
			{
				Next();
				OnFrameEntered();
				disableTouch = false;
			}
		}

		if (GetCurrentTutorialObject() == null)
		{
			// Text-only frames advance when their window is marked for deletion.
			if (_TextWindow != null && _TextWindow.IsToDelete() == true)
			{
				Next();
				OnFrameEntered();
			}
		}

		if (disableTouch == true)
		{
			Input.DisableTouch();
		}
	}
}
