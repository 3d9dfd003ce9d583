/*
 * Shows a sale-striped button with a splash image that opens the explosive sale window. Update
 * checks the press after the base Update has run, and each press adds a new window to the window
 * GUI.
 */
package com.jalrinor.darkness_match.objects.gui.elements.buttons;

import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowExplosiveSale;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class ButtonExplosiveSaleOffer extends Button
{
    public ButtonExplosiveSaleOffer(DisplayObject parent, float w)
    {
        parent.AddChild(this);
        SetTexture(TextureInterface.TexInAppB);
        ScaleToWidth(w);

        CreateObject(TextureInterface.TexBonusSplash, 0.5f, 0.2f, 0.6f);
        // The stripe is added as a background object and holds the localized offer label.
        DisplayObject sale = CreateBackgroundObject(TextureInterface.TexSaleStripe, 0.7f, 0.5f, 1.05f);
        sale.CreateLabel(Fonts.FontSmall, Vocab.TextOffer[Vocab.Lang], 0.5f, 0.45f);
    }

    @Override
    public void Update()
    {
        super.Update();
        if(IsPressed())
        {
            WindowGui.Get().AddWindow(new WindowExplosiveSale());
        }
    }
}
