/*
 * Animates a result star. It stays invisible until its countdown runs out, then plays the sound
 * for its star index, fades in and does a single overshoot-and-settle scale pop. Update must be
 * called once per frame: alpha and scale change by fixed steps per call, while the countdown uses
 * Globals.DeltaTime.
 */
package com.jalrinor.darkness_match.objects.gui.windows.elements;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.resources.GameSound;
import com.badlogic.gdx.audio.Sound;

public class StarAppear extends DisplayObject
{
    /**
     * Alpha rises by this amount per frame, so a fade from 0 to full takes about 25 frames.
     */
    private static final float ALPHA_SPEED = 0.04f;
    private static final float SCALE_SPEED = 0.1f;
    private static final float SCALE_SPEED_DECREMENT = 0.01f;

    /**
     * The current per-frame scale change. It drops by 0.01 every frame once the countdown ends, so
     * growth slows, stops, then turns into shrinking.
     */
    private float _ScaleSpeed = SCALE_SPEED;
    /**
     * Set once the pop has settled. Later frames then skip the scale logic, although the alpha
     * fade still runs first.
     */
    private boolean _IsEnded = false;

    private float _Timer = 0.0f;
    private int _StarId;

    //---------------------------------------------------------------------------------------------
    public StarAppear(int timer, int star_id)
    {
        SetAlpha(0.0f);
        // The int delay is stored as a float and counted down in DeltaTime units. A negative value
        // skips both the wait and the sound, and scaling starts on the first frame.
        _Timer = timer;
        _StarId = star_id;
    }

    //---------------------------------------------------------------------------------------------
    private void PlaySound(int star_id)
    {
        Sound sound = null;
        switch (star_id)
        {
            // Star indices 0 to 2 pick the three star sounds. Any other index leaves sound null,
            // so nothing plays.
            case 0 : sound = GameSound.SoundStar1; break;
            case 1 : sound = GameSound.SoundStar2; break;
            case 2 : sound = GameSound.SoundStar3; break;
        }

        if (sound != null)
            GameSound.PlaySound(sound);
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void Update()
    {
        super.Update();

        // alpha
        if (GetAlpha() < 1.0f)
            if (_Timer <= 0.0f)
                SetAlpha(GetAlpha() + ALPHA_SPEED);

        // scale
        if (_IsEnded) return;

        // The sound fires on the single frame where the timer first crosses below zero. The next
        // frame fails this check, so it never repeats. A timer of exactly 0 still takes one
        // decrement and plays.
        if (_Timer >= 0.0f)
        {
            _Timer -= Globals.DeltaTime;

            // play sound
            if (_Timer < 0.0f)
                PlaySound(_StarId);

            return;
        }

        // Starting from a scale of 1.0, the increments run 0.09, 0.08 and so on down to 0, peaking
        // near 1.45. They then turn negative (-0.01, -0.02 and so on) until the scale falls just
        // under 1.0.
        _ScaleSpeed -= SCALE_SPEED_DECREMENT;
        SetScale(GetScale() + _ScaleSpeed);

        // Requiring a negative speed stops this from firing during the growing phase. The scale is
        // snapped back to exactly 1.0, ending the animation.
        if (_ScaleSpeed < 0.0f && GetScale() < 1.0f)
        {
            _ScaleSpeed = 0.0f;
            SetScale(1.0f);
            _IsEnded = true;
        }
    }

    //---------------------------------------------------------------------------------------------
}
