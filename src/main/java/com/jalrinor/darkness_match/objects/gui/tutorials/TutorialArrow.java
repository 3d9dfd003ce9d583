/*
 * Hint arrow that points at a focused object and bobs along Y around its starting position. The
 * arrow type picks the texture orientation and whether the arrow sits past the object's Y or
 * before it.
 */
package com.jalrinor.darkness_match.objects.gui.tutorials;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TutorialArrow extends DisplayObject 
{ 
	public static final int ARROW_NONE = 0;
	public static final int ARROW_UP = 1;
	public static final int ARROW_DOWN = 2;
	
	private float _StartY;
	private float _Dt;
	
	public TutorialArrow(DisplayObject i_FocusedObj, int i_ArrowType)
	{
		InitTexture(i_ArrowType);		
		
		ScaleToWidth(0.1f);
		SetCenterX(i_FocusedObj.GetCenterX());
		// ARROW_UP sits 80% of the object's height past its Y; any other type sits 80% of the
		// arrow's own height before the object's Y.
		SetY(i_ArrowType == ARROW_UP? i_FocusedObj.GetY() + i_FocusedObj.GetH()*0.8f : i_FocusedObj.GetY() - this.GetH()*0.8f);
		
		_StartY = GetY();
	}
	
	private void InitTexture(int i_ArrowType)
	{
		if (i_ArrowType == ARROW_DOWN)
		{
			SetTexture(TextureInterface.TexArrowHint);
		}
		else
		{
			// Every type other than ARROW_DOWN, ARROW_NONE included, uses a vertically flipped
			// copy of the texture.
			TextureRegion tex = new TextureRegion(TextureInterface.TexArrowHint);
			tex.flip(false, true);
			SetTexture(tex);
		}
	}
	
	@Override
	public void Update()
	{
		super.Update();
		
		_Dt += Globals.DeltaTime * 0.15f;
		// Bobs by up to 15% of its width; _Dt gains 0.15 per DeltaTime unit, so one full cycle
		// takes about 42 units.
		SetY(_StartY + (float)Math.sin(_Dt)*GetW()*0.15f);
	}
}
