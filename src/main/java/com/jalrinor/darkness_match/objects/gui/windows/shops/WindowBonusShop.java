/*
 * Sells one item type for coins in three pack sizes: 1, 3 or 5 items, at 0%, 10% or 20% off. The
 * constructor builds a header with the item's description and owned count, three buy rows and a
 * coin panel. Each frame UpdateWindow refreshes the owned-count label through a cache. It then
 * checks every buy button, spending coins if the player can afford the pack. If not, it opens the
 * gold shop with a not-enough-gold message. A button's position in _BuyButtons is its tier index,
 * which GetItemCount and GetItemCost turn back into amount and price.
 */
package com.jalrinor.darkness_match.objects.gui.windows.shops;

import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.logic.player_data.PlayerItem;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.PanelCoins;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.resources.Colors;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

import java.util.ArrayList;

public class WindowBonusShop extends Window {

	/**
	 * Filled in tier order 0..2, so a button's index is the tier index used by UpdateBuyButtons.
	 */
	private ArrayList<Button> _BuyButtons = new ArrayList<>();

	private Label _LabelPlayerHave;

	private int _ItemType;
	
	public WindowBonusShop(int item_type) {
		super(TextureInterface.TexWindowLarge, 0.95f, 0.8f);
		_ItemType = item_type;

		SetTitle(Vocab.TextShop[Vocab.Lang]);
		SetCenterCoef(0.5f, 0.45f);

		// This must run before any UpdateWindow call, because it creates _LabelPlayerHave, which
		// UpdateLabelPlayerHave dereferences.
		InitItemDescription();
		InitBuyVariants();
		InitPanelCoins();
	}
	
	@Override
	protected void UpdateWindow() {
		super.UpdateWindow();

		UpdateLabelPlayerHave();
		UpdateBuyButtons();
	}

	private void InitBuyVariants() {

		for (int i = 0; i < 3; i++) {
			// The rows stack downward at y = 0.53, 0.67 and 0.81.
			DisplayObject buy_frame = CreateObject(TextureInterface.TexLabelFrameLarge, 0.67f, 0.5f, 0.53f + i * 0.14f);
			buy_frame.CreateObject(PlayerItem.GetItemTexture(_ItemType), 0.2f, 0.85f, 0.25f, 0.5f);

			buy_frame.CreateLabel(Fonts.FontMedium, "x" + GetItemCount(i), 0.4f, 0.55f);

			Button buy_button = buy_frame.CreateButton(TextureInterface.TexButtonGreen, 0.45f, 0.72f, 0.47f);
			buy_button.SetLabel(Fonts.FontMedium, "" + GetItemCost(i), 0.35f, 0.45f);
			buy_button.CreateObject(TextureInterface.TexCoin, 0.32f, 0.7f, 0.4f);

			// Tier 0 has no discount, so only tiers 1 and 2 get a red "-N%" tag.
			if (GetItemDiscountInPercents(i) != 0) {
				Label discount_label = buy_frame.CreateLabel(Fonts.FontMedium, "-" + GetItemDiscountInPercents(i) + "%", 1f, 0.25f);
				discount_label.SetColor(Colors.COLOR_RED);
			}

			_BuyButtons.add(buy_button);
		}
	}
	
	private void InitItemDescription() {
		CreateObject(PlayerItem.GetItemTexture(_ItemType), 0.2f, 0.1f, 0.4f, 0.3f);

		_LabelPlayerHave = CreateLabel(Fonts.FontSmall, "", 0.6f, 0.3f);
		UpdateLabelPlayerHave();

		// Item type 3 uses the small font for its description
		CreateLabelWrapped(_ItemType == 3 ? Fonts.FontSmall : Fonts.FontMedium, PlayerItem.GetItemDescription(_ItemType), 0.5f, 0.4f, 0.75f);
	}

	private void InitPanelCoins() {
		new PanelCoins(this, 0.25f).SetCenterCoef(0.5f, 0.93f);
	}
	
	/**
	 * Any index other than 1 or 2, including 0, gives a single item.
	 */
	private int GetItemCount(int index) {
		switch (index) {
		case 2:
			return 5;
		case 1:
			return 3;
			default:
				return 1;
		}
	}
	
	/**
	 * Any index other than 1 or 2 gives no discount.
	 */
	private int GetItemDiscountInPercents(int index) {
		switch (index) {
		case 1:
			return 10;
		case 2:
			return 20;
			default:
				return 0;
		}
	}

	private int GetItemCost(int index) {
		int item_count = GetItemCount(index);

		// Unit cost times count is scaled by the kept percentage. For a unit cost of 7 at tier 1:
		// 7*3*90/100 = 18.9, which is truncated to 18 and then floored to 15.
		float base_cost = PlayerItem.GetItemCost(_ItemType) * item_count * (100 - GetItemDiscountInPercents(index)) / 100f;
		// Round down to a multiple of 5
		return ((int)base_cost / 5) * 5;
	}
	
	private void UpdateBuyButtons() {
		for (int i = 0; i < _BuyButtons.size(); i++) {
			if (_BuyButtons.get(i).IsPressed()) {
				int item_count = GetItemCount(i);
				int cost = GetItemCost(i);
				// Coins are checked before anything changes. On success the items are granted
				// first and the coins are then deducted.
				if (PlayerData.Get().GetCoins() >= cost) {
					PlayerData.Get().ChangeItemNum(_ItemType, item_count);
					PlayerData.Get().RemoveCoins(cost);

					GameSound.PlaySound(GameSound.SoundBuy);
				} else {
					// The gold shop is added first, and the not-enough-gold text window after it.
					WindowGui.Get().AddWindow(new WindowShopGold());
					WindowGui.Get().AddWindow(new WindowText(Vocab.TextNotEnoughGold[Vocab.Lang]));
				}
			}
		}
	}
	
	/**
	 * Starts at -1, so the first call sets the text for any count other than -1.
	 */
	private int __cached_item_num = -1;
	private void UpdateLabelPlayerHave() {
		if (__cached_item_num == PlayerData.Get().GetItemNum(_ItemType)) {
			return;
		}
		__cached_item_num = PlayerData.Get().GetItemNum(_ItemType);
		_LabelPlayerHave.SetText(Vocab.TextYouHave[Vocab.Lang] + " " + PlayerData.Get().GetItemNum(_ItemType));
		// The label is re-centred after each text change, since the new text can change its size.
		_LabelPlayerHave.SetCenterCoef(0.6f, 0.33f);
	}
}
