/*
 * Provides one shop tile for buying a bonus item with in-game coins. The constructor attaches the
 * tile to its parent, sizes it, then builds the item icon, the buy button with the cost, the
 * owned-count label and the wrapped description. Each frame, Update refreshes the owned count from
 * PlayerData and then processes a buy press. The coins and item counts live in PlayerData, so
 * other screens see purchases at once.
 */
package com.jalrinor.darkness_match.objects.gui.windows.elements;

import com.jalrinor.darkness_match.logic.api.AnalyticsApi;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.logic.player_data.PlayerItem;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShopGold;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class ShopItem extends DisplayObject
{
    private Button _ButtonBuy;
    private Label _LabelCount;

    /**
     * The item id passed to every PlayerItem lookup (texture, cost, description) and to
     * PlayerData's item counts.
     */
    private int _BonusType;

    //---------------------------------------------------------------------------------------------
    public ShopItem(DisplayObject parent, float w, int bonus_type)
    {
        super();

        _BonusType = bonus_type;

        // The tile joins the parent's child list before its own texture and scale are set.
        parent.AddChild(this);

        SetTexture(TextureInterface.TexShopItemFrame);
        ScaleToWidth(w);

        InitBonus();
        InitButtonBuy();
        InitLabelCount();
        CreateLabelWrapped(Fonts.FontSmall, PlayerItem.GetItemDescription(bonus_type), 1.95f, 0.3f, 1.8f);
    }

    //---------------------------------------------------------------------------------------------
    private void InitBonus()
    {
        DisplayObject obj = new DisplayObject(PlayerItem.GetItemTexture(_BonusType));
        AddChild(obj);
        obj.ScaleToFit(0.5f, 0.5f);
        obj.SetCenterCoef(0.5f, 0.45f);
    }

    //---------------------------------------------------------------------------------------------
    private void InitButtonBuy()
    {
        // The cost is shown as the main button label, with a smaller localized "Buy" caption
        // placed above it at y -0.3.
        _ButtonBuy = CreateButton(TextureInterface.TexButtonGreen, 0.8f, 2.2f, 0.9f);
        _ButtonBuy.SetLabel(Fonts.FontMedium, "" + PlayerItem.GetItemCost(_BonusType));
        _ButtonBuy.CreateLabel(Fonts.FontSmall, Vocab.TextBuy[Vocab.Lang], 0.5f, -0.3f);
    }

    //---------------------------------------------------------------------------------------------
    private void InitLabelCount()
    {
        // A small frame holds the count, with the localized "You have" caption above it at y -0.5.
        DisplayObject frame = CreateObject(TextureInterface.TexLabelFrameSmall, 0.5f, 1.3f, 0.85f);
        frame.CreateLabel(Fonts.FontSmall, Vocab.TextYouHave[Vocab.Lang], 0.5f, -0.5f);

        // Created empty and filled at once by UpdateLabel, which also re-centres it.
        _LabelCount = frame.CreateLabel(Fonts.FontSmall, "", 0.0f, 0.0f);

        UpdateLabel();
    }

    //---------------------------------------------------------------------------------------------
    private void UpdateBuyButton()
    {
        // Affordability uses >=, so exactly enough coins is allowed. Example: 100 coins and a cost
        // of 100 gives one more item and leaves 0 coins.
        if (_ButtonBuy.IsPressed())
            if (PlayerData.Get().GetCoins() >= PlayerItem.GetItemCost(_BonusType))
            {   
                // The item is added before the coins are removed. Both go through PlayerData, and
                // one press buys exactly one unit.
                PlayerData.Get().ChangeItemNum(_BonusType, 1);
                PlayerData.Get().RemoveCoins(PlayerItem.GetItemCost(_BonusType));

                AnalyticsApi.Get().SendEvent("Bonus Bought: " + _BonusType);

                GameSound.PlaySound(GameSound.SoundBuy);
            }
            else
            {
                // show shop with gold
                WindowGui.Get().AddWindow(new WindowShopGold());

                // not enough gold
                WindowGui.Get().AddWindow(new WindowText(Vocab.TextNotEnoughGold[Vocab.Lang]));
            }
    }

    //---------------------------------------------------------------------------------------------
    private void UpdateLabel()
    {
        // Runs every frame. The text is re-centred after each change because the count's width can
        // change, for example from 9 to 10.
        _LabelCount.SetText("" + PlayerData.Get().GetItemNum(_BonusType));

        _LabelCount.SetCenterCoef(0.5f, 0.4f);
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void Update()
    {
        super.Update();

        // The label is refreshed before the buy is processed, so a purchase shows in the count on
        // the next frame.
        UpdateLabel();
        UpdateBuyButton();
    }

    //---------------------------------------------------------------------------------------------
}
