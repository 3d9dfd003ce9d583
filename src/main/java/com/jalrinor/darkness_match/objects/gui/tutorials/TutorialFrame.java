/*
 * Describes one tutorial step for TutorialOverlay: an optional object the player must touch to
 * advance, extra objects drawn above the dimming, an arrow type and optional text. Frames are
 * filled in through the setters and AddHighlightedObject, which returns the frame so calls can be
 * chained, and are read by the overlay when the step is entered.
 */
package com.jalrinor.darkness_match.objects.gui.tutorials;

import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.windows.WindowTutorialText;

import java.util.ArrayList;

public class TutorialFrame 
{
	/**
	 * When null, the step is text-only and the overlay advances once its text window is marked for
	 * deletion.
	 */
	private DisplayObject _ActiveObject; //can be disabled
	private ArrayList<DisplayObject> _HighlightedObjects;
	private int _ArrowType;
	
	//tutorial text
	private String _TutorialText;
	private float _TextScaleW;
	private float _TextCx;
	private float _TextCy;
	
	public TutorialFrame()
	{
		_TextScaleW = 0.8f;	
		_TextCx = 0.5f;
		_TextCy = 0.5f;
		
		_HighlightedObjects = new ArrayList<  DisplayObject  >();
		_ArrowType = TutorialArrow.ARROW_NONE;
	}

	public TutorialFrame(DisplayObject i_ActiveObject) 
	{
		this();
		
		_ActiveObject = i_ActiveObject;
	}
	
	public TutorialFrame AddHighlightedObject(DisplayObject highlightObj)
	{
		// Null objects are dropped so the overlay can draw every listed object without checks.
		if (highlightObj == null)
		{
			return this;
		}
		
		_HighlightedObjects.add(highlightObj);
		
		return this;
	}
	
	public DisplayObject GetActiveObject()
	{
		return _ActiveObject;
	}
	public int GetArrowType()
	{
		return _ArrowType;
	}
	public ArrayList<DisplayObject> GetHighlightedObjects()
	{
		// Returns the stored list itself, not a copy.
		return _HighlightedObjects;
	}
	public String GetTutorialText()
	{
		return _TutorialText;
	}
	public WindowTutorialText GetTutorialWindow()
	{
		// Builds a new window on every call from the text and its width scale.
		return new WindowTutorialText(_TutorialText, _TextScaleW);
	}

	public boolean HasArrow()
	{
		return _ArrowType != TutorialArrow.ARROW_NONE;
	}

	public boolean HasTutorialText()
	{
		return _TutorialText != null;
	}
	
	public void SetArrowType(int i_ArrowType)
	{
		_ArrowType = i_ArrowType;
	}
	public void SetTutorialText(String i_Text, float i_TextScaleW, float i_TextPosX, float i_TextPosY)
	{
		_TutorialText = i_Text;	
		_TextScaleW = i_TextScaleW;
		_TextCx = i_TextPosX;
		_TextCy = i_TextPosY;
	}
}
