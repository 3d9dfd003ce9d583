/*
 * Promotes the starter bundle offer. A press opens the offer window. The button removes itself
 * from its parent and marks itself for deletion as soon as PlayerData reports that the bundle has
 * been bought.
 */
package com.jalrinor.darkness_match.objects.gui.elements.buttons;

import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowStarterBundleOffer;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class ButtonStarterBundle extends Button
{
    public ButtonStarterBundle(DisplayObject parent, float w)
    {
        parent.AddChild(this);
        SetTexture(TextureInterface.TexStarterBundle);
        ScaleToWidth(w);

        // The stripe is made as a background object and its label is attached to it, so the offer
        // text is drawn together with the stripe.
        CreateBackgroundObject(TextureInterface.TexSaleStripe, 0.7f, 0.5f, 0.99f).CreateLabel(Fonts.FontSmall, Vocab.TextOffer[Vocab.Lang], 0.5f, 0.45f);
    }

    @Override
    public void Update()
    {
        super.Update();

        if(IsPressed())
        {
            WindowGui.Get().AddWindow(new WindowStarterBundleOffer());
        }

        // This check runs after the press check, so on the frame the purchase is seen, a pending
        // press still opens a window before the button goes away.
        if(PlayerData.Get().HasBoughtStarterBundle())
        {
            GetParent().RemoveChild(this);
            SetToDelete();
        }
    }
}
