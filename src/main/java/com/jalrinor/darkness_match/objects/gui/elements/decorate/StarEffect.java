/*
 * Makes a star that drifts with a random constant velocity and spin. After its timer runs out, it
 * fades and deletes itself.
 */
package com.jalrinor.darkness_match.objects.gui.elements.decorate;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class StarEffect extends DisplayObject
{
    private static final float SPEED_COEF = 0.0075f;
    private int _Timer;
    private float _MoveX;
    private float _MoveY;

    public StarEffect(int timer)
    {
        _Timer = timer;
        SetTexture(TextureInterface.TexStar);
        // Each axis gets a speed picked uniformly in plus or minus half its range. With Width 1000
        // and Height 2000, x moves up to ±3.75 and y up to ±1.875 per update.
        _MoveX = (float)((-0.5 + Math.random()) * SPEED_COEF * Globals.Width);
        _MoveY = (float)((-0.5 + Math.random()) * (SPEED_COEF * Globals.Width / Globals.Height) * Globals.Width);
    }

    @Override
    public void Update()
    {
        super.Update();

        // Movement and rotation are applied per update and are not scaled by DeltaTime, unlike the
        // fade below.
        Move(_MoveX, _MoveY);
        Rotate(_MoveX);

        _Timer -= Globals.DeltaTime;
        if(_Timer > 0)
            return;

        SetAlpha(GetOwnAlpha() - 0.025f*Globals.DeltaTime);
        if(GetOwnAlpha() == 0)
            SetToDelete();
    }
}
