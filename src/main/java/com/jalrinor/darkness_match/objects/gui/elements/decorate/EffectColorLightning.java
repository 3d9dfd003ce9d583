/*
 * Draws a short-lived burst of four lightning beams linking the centres of two objects. The effect
 * sits at the midpoint between them. Each beam is as long as the distance between the centres and
 * is rotated to point from obj1 to obj2. The effect deletes itself after TIMER_DEFAULT units of
 * Globals.DeltaTime.
 */
package com.jalrinor.darkness_match.objects.gui.elements.decorate;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.Tools;
import com.jalrinor.darkness_match.objects.DisplayObject;

public class EffectColorLightning extends DisplayObject
{
    private static final int TIMER_DEFAULT = 20;
    private static final int NUM_OF_LIGHT = 4;
    private float _Timer = TIMER_DEFAULT;

    public EffectColorLightning(DisplayObject obj1, DisplayObject obj2)
    {
        // For centres (0,0) and (30,40), d = 50, the position is (15,20), and the angle is about
        // 53 degrees.
        float d = Tools.GetDistance(obj1.GetCenterX(), obj1.GetCenterY(), obj2.GetCenterX(), obj2.GetCenterY());
        SetSize(1f, 1f);
        SetPosition(obj1.GetCenterX() + (obj2.GetCenterX() - obj1.GetCenterX())/2, obj1.GetCenterY() + (obj2.GetCenterY() - obj1.GetCenterY())/2);

        float dx =  (obj2.GetCenterX() - obj1.GetCenterX());
        float angle = (float) Math.atan2((obj2.GetCenterY() - obj1.GetCenterY()), dx)*180/3.14f;
        for(int i=0; i<NUM_OF_LIGHT; i++)
        {
            DisplayObject light = new Light(d);
            AddChild(light);
            // The beams are stacked at vertical coefficients 0.25, 0.30, 0.35 and 0.40 of the
            // container.
            light.SetCenterCoef(0.5f, i*0.05f + 0.25f);
            light.SetRotation(angle);
        }
    }

    @Override
    public void Update()
    {
        super.Update();

        _Timer -= Globals.DeltaTime;
        if(_Timer <= 0)
            SetToDelete();
    }
}
