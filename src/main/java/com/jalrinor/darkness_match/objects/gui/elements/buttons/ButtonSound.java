/*
 * Toggles game sound on a press and swaps between the on and off icons to match the current
 * GameSound state.
 */
package com.jalrinor.darkness_match.objects.gui.elements.buttons;

import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class ButtonSound extends Button
{
    public ButtonSound()
    {
        InitTexture();
    }

    /**
     * Reads the live sound state, so calling it after a toggle keeps the icon in sync.
     */
    private void InitTexture()
    {
        if(GameSound.IsSoundOn())
            SetTexture(TextureInterface.TexButtonSoundOn);
        else
            SetTexture(TextureInterface.TexButtonSoundOff);
    }

    @Override
    public void Update()
    {
        super.Update();
        if(IsPressed())
        {
            // The second argument is passed as true in both branches; only the on/off value flips.
            if(GameSound.IsSoundOn())
                GameSound.SetSoundState(false, true);
            else
                GameSound.SetSoundState(true, true);

            InitTexture();
        }
    }
}
