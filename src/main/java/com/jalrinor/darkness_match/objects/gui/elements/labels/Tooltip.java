/*
 * Floating wrapped text that drifts along Y each frame, keeps its alpha while its timer runs, then
 * fades and asks to be deleted once its own alpha reaches zero.
 */
package com.jalrinor.darkness_match.objects.gui.elements.labels;

import com.jalrinor.darkness_match.logic.Globals;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Tooltip extends LabelWrapped
{
	private int _Timer = 0;
	private float _MoveY = 0;
	
	public Tooltip(BitmapFont font, String text, float i_X, float i_Y, float i_MoveY)
	{
		super(text, font, Globals.Width);
		SetPosition(i_X,i_Y);
		_Timer = 20;
		// _MoveY is a fraction of screen height per unit of DeltaTime.
		_MoveY = i_MoveY*Globals.Height;
	}

	public void IncreaseTimer()
	{
		_Timer*=3;
	}
	
	@Override
	public boolean IsToDelete()
	{
		return GetOwnAlpha() <= 0;
	}

	@Override
	public void Update()
	{
		super.Update();
		Move(0,-_MoveY*Globals.DeltaTime);
		_Timer-=Globals.DeltaTime;
		if (_Timer <= 0)
		{
			// Loses 0.01 alpha per DeltaTime unit, so a fully opaque tooltip fades out in 100
			// units.
			SetAlpha(GetOwnAlpha()-Globals.DeltaTime*0.01f);
		}
	}
}
