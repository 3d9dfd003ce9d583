/*
 * Shows one barrier type's texture, scaled to a square, with a small-font count label beneath it.
 * It keeps the Pair it was given and rereads the pair's value on each Update. The label text is
 * rewritten and repositioned only when that value differs from the cached one.
 */
package com.jalrinor.darkness_match.objects.game.game_elements;

import com.jalrinor.darkness_match.logic.Pair;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.grid.GridObjectType;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.resources.Fonts;

public class BarrierImage extends DisplayObject {


    /**
     * -1 differs from the zero every BarrierCounter entry starts with, so the first Update fills
     * the label.
     */
    private int _CachedValue = -1;

    private Pair _BarrierData;

    private Label _LabelCount;

    public BarrierImage (float size, Pair barrierData)
    {
        _BarrierData = barrierData;

        SetTexture(GridObjectType.GetTypeTexture(barrierData.GetKey()));

        ScaleToSquareSize(size);

        InitLabelCount();
    }

    private void InitLabelCount ()
    {
        AddChild(_LabelCount = new Label(Fonts.FontSmall, ""));
    }


    private void UpdateLabel ()
    {
        int value = _BarrierData.GetValue();

        if (_CachedValue == value)
            return;

        _CachedValue = value;
        _LabelCount.SetText(value+"");

        _LabelCount.SetY(GetH()*1.05f);
        _LabelCount.SetCenterCoefX(0.5f);
    }


    @Override
    public void Update() {
        super.Update();
        UpdateLabel();
    }
}
