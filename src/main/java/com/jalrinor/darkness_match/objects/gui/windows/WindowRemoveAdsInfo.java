/*
 * Explains how to remove ads and offers a shop button that opens WindowShopGold on top of this
 * window. On every update it also checks PlayerData and starts Disappear as soon as ads are
 * reported disabled. It therefore closes without input once that state changes.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShopGold;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

/**
 * Окно информации о том, как убрать рекламу.
 */

public class WindowRemoveAdsInfo extends Window
{
    private Button _ButtonShop;

    public WindowRemoveAdsInfo()
    {
        SetTitle(Vocab.TextInfo[Vocab.Lang]);
        CreateLabelWrapped(Fonts.FontMedium, Vocab.TextRemoveAdsInfo[Vocab.Lang], 0.5f, 0.5f, 0.8f);
        _ButtonShop = CreateButton(TextureInterface.TexButtonLarge, 0.45f, 0.5f, 0.8f);
        _ButtonShop.SetLabel(Fonts.FontSmall, Vocab.TextShop[Vocab.Lang]);
    }

    @Override
    public void Update()
    {
        super.Update();
        // A new WindowShopGold is added on each update that reports the button as pressed.
        if (_ButtonShop.IsPressed()) WindowGui.Get().AddWindow(new WindowShopGold());

        if (PlayerData.Get().IsAdsDisabled()) Disappear();
    }
}
