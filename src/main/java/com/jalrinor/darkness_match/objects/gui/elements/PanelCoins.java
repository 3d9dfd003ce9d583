/*
 * Shows the player's coin count in a framed panel, with a coin icon, a caption and a green plus
 * button. UpdateLabelCoins runs at construction and on every Update. It rewrites the label only
 * when PlayerData's coin count differs from the cached value. Pressing the plus button adds a gold
 * shop window to the window GUI.
 */
package com.jalrinor.darkness_match.objects.gui.elements;

import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShopGold;
import com.jalrinor.darkness_match.objects.shader_effects.ShaderEffectGemLightning;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class PanelCoins extends DisplayObject
{
    private Label _LabelCoins;
    private Button _ButtonAddGold;

    /**
     * Set to -1 so the first comparison fails and the label is filled in at construction.
     */
    private int __cached_coins = -1;

    public PanelCoins(DisplayObject parent, float w)
    {
        parent.AddChild(this);
        SetTexture(TextureInterface.TexLabelFrameLarge);
        ScaleToWidth(w);

        CreateObject(TextureInterface.TexCoin,  0.5f, -0.05f, 0.4f);
        CreateLabel(Fonts.FontSmall, Vocab.TextYourGold[Vocab.Lang], 0.5f, -0.4f);
        // Created empty at 0,0, because its text and position are set by UpdateLabelCoins just
        // below.
        _LabelCoins = CreateLabel(Fonts.FontMedium, "", 0,0);

        UpdateLabelCoins();

        _ButtonAddGold = CreateButton(TextureInterface.TexButtonPlusGreen, 0.4f, 1.1f, 0.5f);
        _ButtonAddGold.SetShaderEffect(new ShaderEffectGemLightning(0.025f));
    }

    private void UpdateLabelCoins()
    {
        if(PlayerData.Get().GetCoins() == __cached_coins) return;
        __cached_coins = PlayerData.Get().GetCoins();
        _LabelCoins.SetText("" + PlayerData.Get().GetCoins());
        // Re-centred after every text change, since the label's width follows the number of
        // digits.
        _LabelCoins.SetCenterCoef(0.5f, 0.45f);
    }

    @Override
    public void Update()
    {
        super.Update();
        UpdateLabelCoins();

        if(_ButtonAddGold.IsPressed())
        {
            WindowGui.Get().AddWindow(new WindowShopGold());
        }
    }
}
