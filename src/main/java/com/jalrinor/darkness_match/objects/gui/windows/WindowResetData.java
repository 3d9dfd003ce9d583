/*
 * A text window that describes the data reset, with one confirm button. Building the window
 * changes nothing. The reset happens only when confirm is pressed, after the base window update
 * has run; PlayerData.ResetGameData is called and the window then disappears.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

/**
 * Окно для сброса игровых данных.
 */

public class WindowResetData extends WindowText
{
    private Button _ButtonConfirm;

    public WindowResetData()
    {
        super(Vocab.TextResetDataDescription[Vocab.Lang], 0.5f);

        _ButtonConfirm = CreateButton(TextureInterface.TexButtonLarge, 0.4f, 0.5f, 0.8f);
        _ButtonConfirm.SetLabel(Fonts.FontMedium, Vocab.TextConfirm[Vocab.Lang]);
    }

    @Override
    protected void UpdateWindow()
    {
        super.UpdateWindow();
        if (_ButtonConfirm.IsPressed()) {
            PlayerData.Get().ResetGameData();
            Disappear();
        }
    }
}
