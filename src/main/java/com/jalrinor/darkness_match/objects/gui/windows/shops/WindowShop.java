/*
 * Main shop window with four parts: a coin panel, a row of offer buttons under the window, an
 * energy-boost section, and a bonus-chest bundle section. Each frame, UpdateWindow calls
 * UpdateBonusEnergyStatus. While a boost is active, that method swaps the boost buy button for a
 * countdown label; otherwise it shows the button and polls it. UpdateWindow also starts the
 * "bonus_chest" purchase when the bundle button is pressed. Both purchases go through GoogleApi.
 * The countdown label is rebuilt only when its whole-second value changes.
 */
package com.jalrinor.darkness_match.objects.gui.windows.shops;

import com.jalrinor.darkness_match.logic.Tools;
import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.api.InAppHelper;
import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.logic.player_data.PlayerItem;
import com.jalrinor.darkness_match.logic.settings.AdSettings;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.PanelCoins;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonDailyCoinsOffer;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonExplosiveSaleOffer;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonRewardedVideo;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.resources.Colors;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

import java.util.ArrayList;

public class WindowShop extends Window {

	private Button _ButtonBuyBonusEnergy;
	private Label _LabelEnergyBoostTime;
	private Label _LabelBoostDescription;

	private Button _ButtonBuyBonusBundle;
	
	public WindowShop(boolean show_video_coins, boolean show_bundle) {
		super(TextureInterface.TexWindowLarge, 0.95f, 0.75f);
		SetCenterCoef(0.5f, 0.38f);
		// Moves the window up by 3% of its own height after centring.
		SetY(-GetH() * 0.03f);
		SetTitle(Vocab.TextShop[Vocab.Lang].toUpperCase());

		InitPlayerCoins();
		InitOffers(show_video_coins, show_bundle);
		InitEnergyBoost();
		InitBonusBundle();
	}

	@Override
	protected void UpdateWindow() {
		super.UpdateWindow();
		
		UpdateBonusEnergyStatus();
		if (_ButtonBuyBonusBundle.IsPressed()) {
			GoogleApi.Get().BuyInApp("bonus_chest");
		}
	}

	private void InitBonusBundle() {
		CreateObject(TextureInterface.TexChest, 0.25f, 0.25f, 0.65f);
		// The orange "+50%" tag is left out when the language is Russian.
		if (Vocab.Lang != Vocab.RUSSIAN) {
			CreateLabel(Fonts.FontMedium, "+50%", 0.25f,  0.72f).SetColor(Colors.COLOR_ORANGE);
		}

		CreateLabel(Fonts.FontMedium, Vocab.TextBonusChest[Vocab.Lang], 0.6f, 0.56f);

		ArrayList<Integer> items_ids = new ArrayList<>();
		items_ids.add(0);
		items_ids.add(1);
		items_ids.add(2);
		items_ids.add(3);
		// Items laid out in a 2x2 grid; item 0 comes as 500, the others as 5
		for (int i = 0; i < items_ids.size(); i++) {
			int id = items_ids.get(i);
			// Same 2x2 grid as the chest offer window, starting lower at y = 0.63. Item 3, for
			// example, sits at x = 0.72, y = 0.72.
			DisplayObject item_obj = CreateObject(PlayerItem.GetItemTexture(id),  0.13f, 0.08f, (i % 2) * 0.27f + 0.45f, (float) Math.floor(i / 2) * 0.09f + 0.63f);
			item_obj.CreateLabel(Fonts.FontMedium, "x" + (id == 0 ? Economics.GOLD_PER_BONUS_CHEST_BUNDLE : Economics.BONUSES_PER_BONUS_CHEST_BUNDLE), 1f, 0.7f).SetX(item_obj.GetW() * 0.9f);
		}

		_ButtonBuyBonusBundle = CreateButton(TextureInterface.TexButtonGreen, 0.28f, 0.6f, 0.8f);
		_ButtonBuyBonusBundle.SetLabel(Fonts.FontMedium, InAppHelper.GetInAppCost("bonus_chest"));
	}

	private void InitEnergyBoost() {
		CreateObject(TextureInterface.TexHearth, 0.2f, 0.23f, 0.35f);
		DisplayObject heading_label = CreateLabel(Fonts.FontMedium, Vocab.TextEnergyBoost[Vocab.Lang], 0.6f, 0.3f);
		Label desc_label = CreateLabelWrapped(Fonts.FontSmall, Vocab.TextEnergyBoostDescription[Vocab.Lang].replace("%", "" + Economics.TURNS_PER_ENERGY_BOOST), 0.6f, 0.4f, 0.6f);
		// The description starts 1.5 heading heights below the heading's top edge.
		desc_label.SetY(heading_label.GetOffsetY() + heading_label.GetH() * 1.5f);
		_LabelBoostDescription = desc_label;

		_ButtonBuyBonusEnergy = CreateButton(TextureInterface.TexButtonGreen, 0.28f, 0.6f, 0.5f);
		// The button sits under the description, with a gap of a quarter of its own height.
		_ButtonBuyBonusEnergy.SetY(desc_label.GetOffsetY() + desc_label.GetH() + _ButtonBuyBonusEnergy.GetH() * 0.25f);
		_ButtonBuyBonusEnergy.SetLabel(Fonts.FontMedium, InAppHelper.GetInAppCost("energy_boost"));

		// Created empty. UpdateBonusEnergyStatus then decides whether this label or the buy button
		// stays attached.
		_LabelEnergyBoostTime = CreateLabel(Fonts.FontMedium, "", 0.6f, 0.5f);
		UpdateBonusEnergyStatus();
	}

	private void InitOffers(boolean add_video_coins, boolean show_bundle) {
		ArrayList<Button> offers = new ArrayList<>();
		// The daily-coins offer appears only until the player has bought it.
		if (!PlayerData.Get().HasBoughtDailyCoins()) {
			ButtonDailyCoinsOffer daily_coins = new ButtonDailyCoinsOffer(this, 0.25f);
			daily_coins.SetCenterCoef(0.5f, 1.04f);
			offers.add(daily_coins);
		}
		// The video-coins button needs both the caller's flag and AdSettings.CheckRewardedVideo().
		// CreateButtonCoins can still return null, in which case no button is added.
		if (add_video_coins && AdSettings.CheckRewardedVideo()) {
			Button video_coins_button = ButtonRewardedVideo.CreateButtonCoins(this, 0.35f, 0.5f, 0f, ButtonRewardedVideo.SCREEN_GAME_SHOP);
			if (video_coins_button != null) {
				// Placed just below the window's bottom edge, 10% of the button's height down.
				video_coins_button.SetY(GetH() + video_coins_button.GetH() * 0.1f);
				offers.add(video_coins_button);
			}
		}
		// The explosive-sale offer is always added, so the list has one to three buttons.
		ButtonExplosiveSaleOffer explosive_sale_button = new ButtonExplosiveSaleOffer(this, 0.25f);
		explosive_sale_button.SetCenterCoef(0.5f, 1.04f);
		offers.add(explosive_sale_button);
		// Spread the offer buttons evenly around the window center
		float step = (offers.size() - 1) * 0.35f / 2f;
		for (int i = 0; i < offers.size(); i++) {
			offers.get(i).SetCenterCoefX(0.5f - step + i * 0.35f);
		}
	}

	private void InitPlayerCoins() {
		new PanelCoins(this, 0.26f).SetCenterCoef(0.5f, 0.92f);
	}

	/**
	 * Starts at -1, so the first active-boost frame always sets the countdown text.
	 */
	private long __cached_secs = -1;
	private void UpdateBonusEnergyStatus() {
		if (PlayerData.Get().IsEnergyBoostEnabled()) {
			if (ContainsChild(_ButtonBuyBonusEnergy)) {
				RemoveChild(_ButtonBuyBonusEnergy);
			}
			if (!ContainsChild(_LabelEnergyBoostTime)) {
				AddChild(_LabelEnergyBoostTime);
			}
			// The remaining time is truncated by 1000. The label and its layout are redone only
			// when that quotient changes.
			long left = PlayerData.Get().GetEnergyBoostTimeLeft();
			long secs = left / 1000;

			if (__cached_secs == secs) {
				return;
			}

			__cached_secs = secs;

			_LabelEnergyBoostTime.SetText(Tools.GetTimeString(left));
			_LabelEnergyBoostTime.SetCenterCoef(0.6f, 0.5f);
			// The countdown sits under the description, half a label height below it.
			_LabelEnergyBoostTime.SetY(_LabelBoostDescription.GetOffsetY() + _LabelBoostDescription.GetH() + _LabelEnergyBoostTime.GetH() * 0.5f);
		} else {
			if (!ContainsChild(_ButtonBuyBonusEnergy)) {
				AddChild(_ButtonBuyBonusEnergy);
			}
			if (ContainsChild(_LabelEnergyBoostTime)) {
				RemoveChild(_LabelEnergyBoostTime);
			}

			// The boost button is polled only in this branch, so it cannot be bought while a boost
			// is running.
			if (_ButtonBuyBonusEnergy.IsPressed()) {
				GoogleApi.Get().BuyInApp("energy_boost");
			}
		}

	}

}
