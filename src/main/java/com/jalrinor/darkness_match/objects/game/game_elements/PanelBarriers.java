/*
 * Builds a panel, sized as fractions of its parent's width and height, that lays out one
 * BarrierImage per barrier type with a nonzero count in a single centred row. The order of steps
 * matters: the panel joins the parent and takes its size first, InitBarrierSize derives a square
 * cell size from that size, and InitBarrierImages uses the cell size to build the row. The row is
 * built once, so a type whose count becomes nonzero later gets no image.
 */
package com.jalrinor.darkness_match.objects.game.game_elements;

import com.jalrinor.darkness_match.logic.Pair;
import com.jalrinor.darkness_match.objects.DisplayObject;

public class PanelBarriers extends DisplayObject {

    private BarrierCounter _BarriersCounter;

    private DisplayObject _BarriersLayer;

    private int _BarrierTypesCount = 0;
    private float _BarrierSize = 0f;

    public PanelBarriers (BarrierCounter barriersCounter, DisplayObject parent, float widthCoef, float heightCoef)
    {
        _BarriersCounter = barriersCounter;

        parent.AddChild(this);

        SetSize(parent.GetW()*widthCoef, parent.GetH()*heightCoef);

        InitBarrierSize();
        InitBarrierImages();
    }

    private void InitBarrierImages ()
    {
        AddChild(_BarriersLayer = new DisplayObject());
        _BarriersLayer.SetSize(_BarrierTypesCount*_BarrierSize, _BarrierSize);
        _BarriersLayer.SetCenterCoef( 0.5f,  0.5f);

        DisplayObject barrierImage;
        Pair barrierData;
        int visibleCounter = 0;

        for (int i = 0; i <  _BarriersCounter.GetBarriers().size(); ++i)
        {
            barrierData = _BarriersCounter.GetBarriers().get(i);
            if (barrierData.GetValue() == 0)
                continue;

            barrierImage = new BarrierImage(_BarrierSize, barrierData);
            _BarriersLayer.AddChild(barrierImage);

            barrierImage.SetX(_BarrierSize*visibleCounter);

            barrierImage.SetCenterCoefY(0.5f);

            visibleCounter++;
        }
    }

    private void InitBarrierSize ()
    {
        _BarrierTypesCount = _BarriersCounter.GetBarrierTypesCount();

        // With a 300x50 panel and three types, 300/3 = 100, so the smaller height 50 is used and
        // each cell is 50x50; with zero types the float division gives Infinity and the height is
        // used.
        float barrierSize = GetW()/_BarrierTypesCount;
        _BarrierSize = GetH() < barrierSize? GetH() : barrierSize;
    }

}
