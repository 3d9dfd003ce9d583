/*
 * Shows a sale-striped button that opens the daily coins offer window when pressed. On every
 * Update it checks whether the player has already bought the daily coins, and if so it removes
 * itself from its parent.
 */
package com.jalrinor.darkness_match.objects.gui.elements.buttons;

import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.windows.WindowDailyCoinsOffer;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class ButtonDailyCoinsOffer extends Button
{
    public ButtonDailyCoinsOffer(DisplayObject parent, float w)
    {
        parent.AddChild(this);
        SetTexture(TextureInterface.TexInAppC);
        ScaleToWidth(w);

        // The stripe is added as a background object and carries its own offer label.
        DisplayObject sale = CreateBackgroundObject(TextureInterface.TexSaleStripe, 0.7f, 0.5f, 1.05f);
        sale.CreateLabel(Fonts.FontSmall, Vocab.TextOffer[Vocab.Lang], 0.5f, 0.45f);
    }

    @Override
    public void Update()
    {
        super.Update();
        if(IsPressed())
        {
             WindowGui.Get().AddWindow(new WindowDailyCoinsOffer());
        }

        // The parent check stops a second removal on later Updates after the button has been
        // detached.
        if(PlayerData.Get().HasBoughtDailyCoins() && GetParent() != null)
        {
            GetParent().RemoveChild(this);
        }
    }
}
