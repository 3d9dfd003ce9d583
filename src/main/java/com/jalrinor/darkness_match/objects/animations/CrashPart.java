/*
 * A fragment half the parent's size, placed in a quadrant picked by Index, that drifts sideways,
 * falls faster each update, spins and fades. It marks itself for deletion once it is fully
 * transparent or below the screen.
 */
package com.jalrinor.darkness_match.objects.animations;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.badlogic.gdx.graphics.Texture;

public class CrashPart extends DisplayObject {
  private Texture _Texture;
	private float _MoveX;
  private float _MoveY;
  private float _MoveYInc;
  private float _AlphaSpeed = 0.001f;
	
	public CrashPart(Texture Texture, DisplayObject Parent, int Index) {
		_Texture = Texture;
		
		SetTexture(_Texture);
		
		SetSize(Parent.GetW() / 2, Parent.GetH() / 2);

		float x = 0;
		float y = 0;

		// Indexes 0 and 1 take the top-left quarter, 2 and 3 the top-right, 4 and 5 the
		// bottom-left, and 6 and 7 the bottom-right.
		if (Index == 2 || Index == 3 || Index == 6 || Index == 7) {
			x += Parent.GetW() / 2;
		}
		
		if (Index >= 4) {
			y += Parent.GetH() / 2;
		}
		
		SetPosition(Parent.GetX() + x, Parent.GetY() + y);
		
		// random*0.5-1 lies in [-1, -0.5), so the sideways speed is 0.5 to 1 times 0.14 of the
		// width, and the coin flip below then picks its sign.
		_MoveX = ((float)Math.random() * 0.5f - 1) * GetW() * 0.14f;
		if (Math.random() > 0.5f) {
			_MoveX = -_MoveX;
		}
		
		// The vertical speed starts at or above -0.16 of the width, so it is zero or upward, and
		// _MoveYInc then pulls it downward on each update.
		_MoveY = ((float)Math.random() - 1) * GetW() * 0.16f;
		
		_MoveYInc = GetW() * 0.024f;
	}
	
	@Override
	public void Update() {
		super.Update();

    SetAlpha(GetOwnAlpha() - _AlphaSpeed * Globals.DeltaTime);
		
		Move(_MoveX * Globals.DeltaTime, _MoveY * Globals.DeltaTime);
		_MoveY += _MoveYInc * Globals.DeltaTime;
		
		Rotate(_MoveX * 0.25f);
		
		_MoveX *= 0.98f;
		
		if (GetOwnAlpha() <= 0 || GetY() > Globals.Height) {
			SetToDelete();
		}
	}
}
