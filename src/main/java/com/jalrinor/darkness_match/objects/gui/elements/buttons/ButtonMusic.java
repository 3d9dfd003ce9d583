/*
 * Shows a toggle button that switches music on or off through GameSound. Its texture is chosen
 * from the current music state both at construction and after each press.
 */
package com.jalrinor.darkness_match.objects.gui.elements.buttons;

import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class ButtonMusic extends Button
{
    public ButtonMusic()
    {
        InitTexture();
    }

    private void InitTexture()
    {
        if(GameSound.IsMusicOn())
        {
            SetTexture(TextureInterface.TexButtonMusicOn);
        }else
        {
            SetTexture(TextureInterface.TexButtonMusicOff);
        }
    }

    @Override
    public void Update()
    {
        super.Update();

        if(IsPressed())
        {
            if(GameSound.IsMusicOn())
            {
                GameSound.SetMusicState(false, true);
            }else
            {
                GameSound.SetMusicState(true, true);
            }
            // The icon is re-read from GameSound after toggling, so it always follows the current
            // state.
            InitTexture();
        }
    }
}
