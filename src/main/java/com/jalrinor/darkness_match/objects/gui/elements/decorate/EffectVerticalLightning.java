/*
 * Covers one grid column with four vertical lightning beams that delete themselves after
 * TIMER_DEFAULT units of Globals.DeltaTime.
 */
package com.jalrinor.darkness_match.objects.gui.elements.decorate;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.DisplayObject;

public class EffectVerticalLightning extends DisplayObject
{
    private static final int TIMER_DEFAULT = 40;
    private static final int NUM_OF_LIGHT = 4;
    private float _Timer = TIMER_DEFAULT;

    public EffectVerticalLightning(int column)
    {
        // The effect is one gem wide and spans the whole grid height. Its left edge is offset by
        // column gem widths, so with GemSize 10, column 2 starts at OffsetX + 20.
        SetSize(LevelSettings.Get().GemSize, LevelSettings.Get().GemSize * LevelSettings.Get().GridHeight);
        SetPosition(LevelSettings.Get().OffsetX + column*LevelSettings.Get().GemSize, LevelSettings.Get().OffsetY);
        for(int i=0; i<NUM_OF_LIGHT; i++)
        {
            DisplayObject light = new Light(false);
            AddChild(light);
            // Beams sit at horizontal coefficients 0.7, 0.75, 0.8 and 0.85.
            light.SetCenterCoefX(i*0.05f+0.7f);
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
