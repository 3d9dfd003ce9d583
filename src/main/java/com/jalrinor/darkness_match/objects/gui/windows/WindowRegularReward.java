/*
 * Shows a reward notice. The message text has its % placeholder replaced with 4, and a "got" label
 * sits above two icons. Each icon carries a count label below it: x followed by
 * Economics.REGULAR_REWARD on the left, and x1 on the right. The window only displays; nothing is
 * granted here.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

/**
 * Окно регулярной награды.
 */

public class WindowRegularReward extends WindowText
{
    public WindowRegularReward()
    {
        super(Vocab.TextGotRegularReward[Vocab.Lang].replace("%", "" + 4), 0.8f);
        SetTitle(Vocab.TextReward[Vocab.Lang]);
        CreateLabel(Fonts.FontMedium, Vocab.TextGot[Vocab.Lang], 0.5f, 0.4f);

        CreateObject(TextureInterface.TexInAppB, 0.25f, 0.325f, 0.57f)
                .CreateLabel(Fonts.FontMedium, "x" + Economics.REGULAR_REWARD, 0.5f, 1.25f);

        CreateObject(TextureInterface.TexBonusCrash, 0.2f, 0.675f, 0.57f)
                .CreateLabel(Fonts.FontMedium, "x1", 0.5f, 1.25f);
    }
}
