/*
 * Covers one grid row with four horizontal lightning beams that delete themselves after
 * TIMER_DEFAULT units of Globals.DeltaTime.
 */
package com.jalrinor.darkness_match.objects.gui.elements.decorate;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.DisplayObject;

public class EffectHorizontalLightning extends DisplayObject
{
    private static final int TIMER_DEFAULT = 40;
    private static final int NUM_OF_LIGHT = 4;
    private float _Timer = TIMER_DEFAULT;

    public EffectHorizontalLightning(int row)
    {
        // The effect is one gem tall and spans the whole grid width. Its top edge is offset by row
        // gem heights, so with GemSize 10, row 3 starts at OffsetY + 30.
        SetSize(LevelSettings.Get().GemSize * LevelSettings.Get().GridWidth, LevelSettings.Get().GemSize);
        SetPosition(LevelSettings.Get().OffsetX, LevelSettings.Get().OffsetY + row* LevelSettings.Get().GemSize);
        for(int i=0; i<NUM_OF_LIGHT; i++)
        {
            DisplayObject light = new Light(true);
            AddChild(light);
            // Beams sit at vertical coefficients 0.5, 0.55, 0.6 and 0.65.
            light.SetCenterCoefY(i*0.05f+0.5f);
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
