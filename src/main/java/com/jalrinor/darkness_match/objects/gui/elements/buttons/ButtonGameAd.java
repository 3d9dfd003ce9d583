/*
 * Shows a button built from a given texture that opens a stored link in the system browser when
 * pressed. Before opening the link, each press sends an analytics event.
 */
package com.jalrinor.darkness_match.objects.gui.elements.buttons;

import com.jalrinor.darkness_match.logic.api.AnalyticsApi;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class ButtonGameAd extends Button
{
    private float _Dt = 0;
    private float _DtSpeed = 0.025f;
    private String _Link;

    public ButtonGameAd(Texture texture, String link, DisplayObject parent, float w, float x, float y)
    {
        parent.AddChild(this);
        SetTexture(texture);
        ScaleToWidth(w);
        SetCenterCoef(x, y);
        _Link = link;
    }

    @Override
    public void Update()
    {
        super.Update();

        _Dt += _DtSpeed;
        // _Dt swings between about -1 and 1 at 0.025 per Update, so one sweep from -1 to 1 takes
        // 80 Updates.
        if(_Dt >= 1f && _DtSpeed > 0 || _Dt <= -1.0f && _DtSpeed < 0) _DtSpeed = -_DtSpeed;

        if(IsPressed())
        {
            AnalyticsApi.Get().SendEvent("Button AD clicked");
            Gdx.net.openURI(_Link);
        }
    }
}
