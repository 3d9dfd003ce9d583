/*
 * Shows a paid bonus-chest offer: a chest image, a 50% sale line, a 2x2 grid of four bundle items
 * with their amounts, and a buy button priced from InAppHelper. The constructor builds the whole
 * layout once. UpdateWindow then polls the buy button each frame and starts the "bonus_chest"
 * in-app purchase through InAppApi.
 */
package com.jalrinor.darkness_match.objects.gui.windows.shops;

import com.jalrinor.darkness_match.logic.api.InAppApi;
import com.jalrinor.darkness_match.logic.api.InAppHelper;
import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.logic.player_data.PlayerItem;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.resources.Colors;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

import java.util.ArrayList;

public class WindowBonusChestOffer extends Window {

	private Button _ButtonBuy;
	
	public WindowBonusChestOffer() {
		super(0.75f, 0.5f, 0.5f, 0.45f, true);
		SetTitle(Vocab.TextOffer[Vocab.Lang]);

		
		CreateLabel(Fonts.FontMedium, Vocab.TextBonusChest[Vocab.Lang], 0.5f, 0.35f);
		// The "%" placeholder in the localized sale text is replaced with the literal "50%".
		CreateLabel(Fonts.FontMedium, Vocab.TextSaleOff[Vocab.Lang].replace("%", "50%"), 0.5f, 0.425f).SetColor(Colors.COLOR_ORANGE);
		CreateObject(TextureInterface.TexChest, 0.3f, 0.225f, 0.65f);
		ArrayList<Integer> items_ids = new ArrayList<>();
		items_ids.add(0);
		items_ids.add(1);
		items_ids.add(2);
		items_ids.add(3);
		// Items laid out in a 2x2 grid; item 0 comes as 500, the others as 5
		for (int i = 0; i < items_ids.size(); i++) {
			int id = items_ids.get(i);
			// Column is i % 2 and row is i / 2. For i = 3 this gives x = 0.27 + 0.45 = 0.72 and y
			// = 0.09 + 0.57 = 0.66.
			DisplayObject item_obj = CreateObject(PlayerItem.GetItemTexture(id), 0.13f, 0.08f, (i % 2) * 0.27f + 0.45f, (float) Math.floor(i / 2) * 0.09f + 0.57f);
			item_obj.CreateLabel(Fonts.FontMedium, "x" + (id == 0 ? Economics.GOLD_PER_BONUS_CHEST_BUNDLE : Economics.BONUSES_PER_BONUS_CHEST_BUNDLE), 1f, 0.7f).SetX(item_obj.GetW() * 0.9f);
		}

		_ButtonBuy = CreateButton(TextureInterface.TexButtonGreen, 0.4f, 0.5f, 0.85f);
		// The price text comes from the same "bonus_chest" id that UpdateWindow buys, so the two
		// strings must stay in step.
		_ButtonBuy.SetLabel(Fonts.FontMedium, InAppHelper.GetInAppCost("bonus_chest"));

		// The note that the purchase also disables ads is added only while ads are still enabled.
		if (!PlayerData.Get().IsAdsDisabled()) {
			DisplayObject chest_desc_frame = CreateObject(TextureInterface.TexLabelFrameLarge, 0.55f, 0.5f, 1.1f);
			chest_desc_frame.CreateLabelWrapped(Fonts.FontSmall, Vocab.TextAlsoDisableAds[Vocab.Lang], 0.5f, 0.45f, 1f);

		}


	}
	
	@Override
	public void UpdateWindow() {
		// The base window update runs first, before the buy button is checked.
		super.UpdateWindow();
		
		if (_ButtonBuy.IsPressed()) {
			InAppApi.Get().BuyInApp("bonus_chest");
		}
	}
}
