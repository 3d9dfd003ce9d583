/*
 * Draws a horizontal bar whose fill image is cropped to a 0–1 fraction, laid over an optional
 * background inside a framed texture. The constructor attaches the bar to its parent, builds the
 * background and fill children, then sets the fraction to 1. Every setter re-runs InitFillTexture,
 * which rebuilds the cropped region from the full fill texture. When touch controls are enabled,
 * Update turns the touch position into a new fraction.
 */
package com.jalrinor.darkness_match.objects.gui.elements;

import com.jalrinor.darkness_match.logic.Input;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Fill extends DisplayObject
{
    private DisplayObject _Fill;
    private TextureRegion _FillTexture;
    private DisplayObject _Background;
    /**
     * Starts at -1, outside the clamped range, so the constructor's SetFillCoef(1) is never
     * skipped by the equality check.
     */
    private float _FillCoef = -1;
    private float _FillScaleToH = 1;
    private float _FillOffsetXCoef = 0;
    private boolean _IsEnabledTouchControls = false;

    public Fill(TextureRegion texture, TextureRegion fillTexture, TextureRegion backTexture, DisplayObject parent, float w)
    {
        parent.AddChild(this);
        SetTexture(texture);
        ScaleToWidth(w);

        if(backTexture != null)
        {
            _Background = new DisplayObject(backTexture);
            AddBackgroundChild(_Background);
            _Background.ScaleToWidth(1);
        }
        _FillTexture = new TextureRegion(fillTexture);
        _Fill = new DisplayObject(_FillTexture);
        AddBackgroundChild(_Fill);
        SetFillCoef(1);
    }

    private void InitFillTexture(float fillCoef)
    {
        // Copies the uncropped source each time, so shrinking and growing both work: with a
        // 200-pixel region and coef 0.4, the width becomes 80.
        TextureRegion region = new TextureRegion(_FillTexture);
        region.setRegionWidth((int)(_FillTexture.getRegionWidth() * fillCoef));
        _Fill.SetTexture(region);
        _Fill.ScaleToHeight(_FillScaleToH);
        _Fill.SetCenterCoefY(0.5f);
        _Fill.SetX(GetW() * _FillOffsetXCoef);
    }

    public void EnableTouchControls()
    {
        _IsEnabledTouchControls = true;
    }

    public float GetFillCoef()
    {
        return _FillCoef;
    }

    public void SetFillCoef(float fillCoef)
    {
        if(fillCoef < 0) fillCoef = 0;
        if(fillCoef > 1) fillCoef = 1;
        // Skips the rebuild when the clamped value is unchanged, for example on repeated touches
        // beyond either end.
        if(_FillCoef == fillCoef) return;

        _FillCoef = fillCoef;
        InitFillTexture(fillCoef);
    }

    public void SetOffsetXCoef(float offset)
    {
        _FillOffsetXCoef = offset;
        InitFillTexture(_FillCoef);
    }

    public void SetScaleToH(float coef)
    {
        _FillScaleToH = coef;
        InitFillTexture(_FillCoef);
    }

    @Override
    public void Update()
    {
        super.Update();
        if(_IsEnabledTouchControls && IsTouched())
        {
            // The touch offset is taken relative to the bar's width: with X 100, width 200 and
            // touch X 150, the fraction is 0.25, and it is clamped to 0–1.
            SetFillCoef((Input.GetTouchX() - GetX()) / GetW());
        }
    }
}
