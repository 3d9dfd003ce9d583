/*
 * Provides one row in the real-money gold shop, identified by an in-app product id string. The
 * constructor sizes the row against its parent and builds the product icon, a buy button showing
 * the store price, the reward amount and an optional bonus badge. Each frame, Update forwards a
 * buy press to GoogleApi with the product id. No coins are granted here.
 */
package com.jalrinor.darkness_match.objects.gui.windows.elements;

import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.api.InAppHelper;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.resources.Colors;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class ShopItemGold extends DisplayObject
{
    private Button _ButtonBuy;
    /**
     * The in-app product id string. It is used for the InAppHelper lookups, the discount switch
     * and the GoogleApi purchase.
     */
    private String _GoldType;

    //---------------------------------------------------------------------------------------------
    public ShopItemGold(DisplayObject parent, float gold_count, String gold_type)
    {
        super();

        _GoldType = gold_type;

        parent.AddChild(this);
        // The row takes 80% of the parent's width and 10% of its height. This relies on the
        // parent's size being final before construction.
        SetSize(0.8f * parent.GetW(), 0.1f * parent.GetH());

        InitBonus();
        InitButtonBuy();
        InitLabelCount();
        InitLabelDiscount();
    }

    //---------------------------------------------------------------------------------------------
    private void InitBonus()
    {
        DisplayObject obj = new DisplayObject(InAppHelper.GetInAppTexture(_GoldType));
        AddChild(obj);
        obj.ScaleToFit(0.3f, 1.25f);
        obj.SetCenterCoef(0.2f, 0.45f);

        // Only this product id gets its icon enlarged to 1.4 after the fit.
        if (_GoldType.equals("gold_80_dollars"))
            obj.SetScale(1.4f);
    }

    //---------------------------------------------------------------------------------------------
    private void InitButtonBuy()
    {
        _ButtonBuy = CreateButton(TextureInterface.TexButtonGreen, 0.3f, 0.75f, 0.45f);
        // The button label is the price string returned by InAppHelper, not a number formatted
        // here.
        _ButtonBuy.SetLabel(Fonts.FontMedium, InAppHelper.GetInAppCost(_GoldType));
    }

    //---------------------------------------------------------------------------------------------
    private void InitLabelCount()
    {
        // Shows the reward with an "x" prefix, for example "x" followed by the InAppHelper reward
        // value.
        CreateLabel(Fonts.FontMedium, "x" + InAppHelper.GetInAppReward(_GoldType), 0.43f, 0.45f);
    }

    //---------------------------------------------------------------------------------------------
    private void InitLabelDiscount()
    {
        // Maps three product ids to a bonus amount. For example, "gold_40_dollars" shows an orange
        // "+7000!". Any other id stays at 0 and gets no badge.
        int discount_amount = 0;

        switch (_GoldType)
        {
            case "gold_10_dollars": discount_amount = 1000; break;
            case "gold_40_dollars": discount_amount = 7000; break;
            case "gold_80_dollars": discount_amount = 18000; break;
        }

        if (discount_amount != 0)
        {
            Label label = CreateLabel(Fonts.FontSmall, "+" + discount_amount + "!", 0.55f, 0.15f);
            label.SetColor(Colors.COLOR_ORANGE);
        }
    }

    //---------------------------------------------------------------------------------------------
    private void UpdateBuyButton()
    {
        if (_ButtonBuy.IsPressed())
        {
            // Only starts the store flow; granting the gold is left to GoogleApi.
            GoogleApi.Get().BuyInApp(_GoldType);
        }
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void Update()
    {
        super.Update();

        UpdateBuyButton();
    }

    //---------------------------------------------------------------------------------------------
}
