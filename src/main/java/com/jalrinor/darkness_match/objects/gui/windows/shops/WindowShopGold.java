/*
 * Gold shop listing five fixed in-app gold packs as ShopItemGold rows, with a "your gold" counter
 * and at most one side offer. The starter bundle is shown first; the daily-coins offer appears
 * only once the starter bundle has been bought. UpdateWindow handles only the close button and
 * rewrites the coin label every frame.
 */
package com.jalrinor.darkness_match.objects.gui.windows.shops;

import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonDailyCoinsOffer;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonStarterBundle;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.objects.gui.windows.elements.ShopItemGold;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class WindowShopGold extends Window {

	private Label _LabelCoins;

	public WindowShopGold() {
		super(TextureInterface.TexWindowLarge, 0.95f, 0.9f);
		SetCenterCoef(0.5f, 0.45f);
		InitShopItems();
		SetTitle(Vocab.TextShop[Vocab.Lang].toUpperCase());

		InitPlayerCoins();
		InitOffers();
	}

	private void InitOffers() {
		// The two offers are mutually exclusive, and neither is shown once both have been bought.
		if (!PlayerData.Get().HasBoughtStarterBundle()) {
			Button offer = new ButtonStarterBundle(this, 0.25f);
			offer.SetCenterCoef(0.9f, 0.89f);
		} else if (!PlayerData.Get().HasBoughtDailyCoins()) {
			Button offer = new ButtonDailyCoinsOffer(this, 0.25f);
			offer.SetCenterCoef(0.9f, 0.89f);
		}
	}

	private void InitPlayerCoins() {
		CreateObject(TextureInterface.TexCoin, 0.2f, 0.35f, 0.89f);
		DisplayObject coins_frame = CreateObject(TextureInterface.TexLabelFrameLarge, 0.26f, 0.6f, 0.92f);
		coins_frame.CreateLabel(Fonts.FontSmall, Vocab.TextYourGold[Vocab.Lang], 0.5f, -0.4f);
		// Created at 0,0. UpdateLabelCoins sets its text and then centres it.
		_LabelCoins = coins_frame.CreateLabel(Fonts.FontMedium, "", 0f, 0f);
		UpdateLabelCoins();
	}

	private void InitShopItems() {
		// There are five product ids, one per row, at y = 0.30, 0.42, 0.54, 0.66 and 0.78. Any
		// index outside 0..4 would leave an empty id.
		for (int i = 0; i < 5; i++) {
			String item_name = "";
			switch (i) {
				case 0:
					item_name = "gold_3_dollars";
					break;
			case 1:
				item_name = "gold_5_dollars";
				break;
			case 2:
				item_name = "gold_10_dollars";
				break;
			case 3:
				item_name = "gold_40_dollars";
				break;
			case 4:
				item_name = "gold_80_dollars";
				break;
			}
			new ShopItemGold(this, 0.3f, item_name).SetCenterCoef(0.5f, i * 0.12f + 0.3f);
		}
	}

	/**
	 * Does not call super.UpdateWindow(). It closes through _ButtonClose itself, then refreshes
	 * the coins.
	 */
	@Override
	protected void UpdateWindow() {
		if (_ButtonClose.IsPressed()) {
			Disappear();
		}

		UpdateLabelCoins();
	}

	/**
	 * There is no cache, so the text and centring are redone on every frame.
	 */
	private void UpdateLabelCoins() {
		_LabelCoins.SetText("" + PlayerData.Get().GetCoins());
		_LabelCoins.SetCenterCoef(0.5f, 0.45f);
	}
}
