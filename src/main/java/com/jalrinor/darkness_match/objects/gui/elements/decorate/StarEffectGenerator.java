/*
 * Scatters a burst of stars into its parent's background on the first Update that runs while it
 * has a parent, then keeps a list of those stars.
 */
package com.jalrinor.darkness_match.objects.gui.elements.decorate;

import com.jalrinor.darkness_match.objects.DisplayObject;

import java.util.ArrayList;

public class StarEffectGenerator extends DisplayObject
{
    private int _StarNum = 0;
    private float _Radius = 0;
    private float _ScaleCoef = 0;
    private boolean _IsLaunched = false;
    private ArrayList<StarEffect> _Stars = new ArrayList<>();

    public StarEffectGenerator(int starNum, float radius, float scaleCoef)
    {
        _StarNum = starNum;
        _Radius = radius;
        _ScaleCoef = scaleCoef;
    }

    @Override
    public void Update()
    {
        super.Update();

        // Stars marked for deletion are dropped from the list. The i-- keeps the index on the
        // element that slid into the removed slot.
        for(int i=0; i<_Stars.size(); i++)
        {
            if(_Stars.get(i).IsToDelete())
            {
                _Stars.remove(i);
                i--;
            }
        }

        if(_IsLaunched)
            return;

        // Stars go to the parent rather than to this object. Each star's centre lands at random
        // within ±radius of the parent's middle, so a radius of 0.2 gives 0.3 to 0.7 on each axis.
        if(GetParent() != null)
            for(int i=0; i<_StarNum; i++)
            {
                StarEffect eff = new StarEffect(60);
                GetParent().AddBackgroundChild(eff);
                eff.ScaleToWidth(_ScaleCoef);
                eff.SetCenterCoef(0.5f-_Radius + (float)Math.random()* _Radius*2, 0.5f-_Radius + (float)Math.random()* _Radius*2);
                _Stars.add(eff);
            }
        _IsLaunched = true;
    }
}
