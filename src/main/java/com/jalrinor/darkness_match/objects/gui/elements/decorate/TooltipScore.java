/*
 * Shows a floating score number that drifts by a fixed step each update. It runs through three
 * states in order: it fades in until fully opaque, holds for TIMER units of DeltaTime, then fades
 * out and deletes itself.
 */
package com.jalrinor.darkness_match.objects.gui.elements.decorate;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.resources.Fonts;

public class TooltipScore extends Label
{
    private static final float MOVE_SPEED_COEF = 0.0015f;
    private static final float ALPHA_SPEED = 0.05f;
    private static final int TIMER = 30;

    private static final int STATE_APPEAR = 0;
    private static final int STATE_UPDATE = 1;
    private static final int STATE_DISAPPEAR = 2;

    private float _Timer = TIMER;
    private int _State = STATE_APPEAR;

    private float _MoveSpeed;

    public TooltipScore(int score, float x, float y)
    {
        super(Fonts.FontMedium, ""+score);
        SetCenterPosition(x, y);
        // A negative step of 0.0015 of the screen width moves the label toward smaller y at the
        // same pace on every screen size.
        _MoveSpeed = -MOVE_SPEED_COEF * Globals.Width;
    }

    @Override
    public void Update()
    {
        super.Update();

        Move(0f, _MoveSpeed);

        switch (_State)
        {
            case STATE_APPEAR:
                // At 0.05 per DeltaTime unit, going from transparent to opaque takes about 20
                // units.
                SetAlpha(GetOwnAlpha() + ALPHA_SPEED*Globals.DeltaTime);
                if(GetAlpha() >= 1)
                    _State = STATE_UPDATE;
                break;
            case STATE_UPDATE:
                _Timer -= Globals.DeltaTime;
                if (_Timer <= 0)
                    _State = STATE_DISAPPEAR;
                break;
            case STATE_DISAPPEAR:
                SetAlpha(GetOwnAlpha() - ALPHA_SPEED*Globals.DeltaTime);
                if(GetOwnAlpha() <= 0)
                    SetToDelete();
        }
    }
}
