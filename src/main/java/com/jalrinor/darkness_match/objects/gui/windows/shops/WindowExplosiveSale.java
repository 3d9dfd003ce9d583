/*
 * Shows a paid bomb-pack offer: a gold amount, a bomb-bonus amount, a 30% sale line and a buy
 * button priced from InAppHelper. The layout is built once in the constructor. UpdateWindow polls
 * the button and starts the "explosive_sale" in-app purchase through InAppApi.
 */
package com.jalrinor.darkness_match.objects.gui.windows.shops;

import com.jalrinor.darkness_match.logic.api.InAppApi;
import com.jalrinor.darkness_match.logic.api.InAppHelper;
import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.resources.Colors;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class WindowExplosiveSale extends Window {

	private Button _ButtonBuy;
	
	public WindowExplosiveSale() {
		super(0.75f, 0.5f, 0.5f, 0.45f, true);
		SetTitle(Vocab.TextOffer[Vocab.Lang]);


		CreateLabel(Fonts.FontMedium, Vocab.TextBombsPack[Vocab.Lang], 0.5f, 0.35f);
		CreateObject(TextureInterface.TexInAppB, 0.3f, 0.33f, 0.6f);
		// The "%" placeholder in the localized gold text is replaced with the gold amount per
		// bundle.
		CreateLabel(Fonts.FontSmall, Vocab.TextGoldA[Vocab.Lang].replace("%", "" + Economics.GOLD_PER_BONUS_PACK_BUNDLE), 0.33f, 0.73f);
		CreateObject(TextureInterface.TexBonusSplash, 0.2f, 0.67f, 0.6f);
		CreateLabel(Fonts.FontSmall, "x" + Economics.BOMBS_PER_BONUS_PACK_BUNDLE, 0.67f, 0.73f);

		_ButtonBuy = CreateButton(TextureInterface.TexButtonGreen, 0.4f, 0.5f, 0.85f);
		// The price text uses the same "explosive_sale" id that UpdateWindow passes to BuyInApp.
		_ButtonBuy.SetLabel(Fonts.FontMedium, InAppHelper.GetInAppCost("explosive_sale"));

		// Here "%" is replaced with the literal "30%".
		CreateLabel(Fonts.FontMedium, Vocab.TextSaleOff[Vocab.Lang].replace("%", "30%"), 0.5f, 0.425f).SetColor(Colors.COLOR_ORANGE);

		// The ads-disabling note is shown only while ads are still enabled.
		if (!PlayerData.Get().IsAdsDisabled()) {
			DisplayObject chest_desc_frame = CreateObject(TextureInterface.TexLabelFrameLarge, 0.55f, 0.5f, 1.1f);
			chest_desc_frame.CreateLabelWrapped(Fonts.FontSmall, Vocab.TextAlsoDisableAds[Vocab.Lang], 0.5f, 0.45f, 1f);

		}
	}
	
	@Override
	public void UpdateWindow() {
		super.UpdateWindow();
		
		// The button is polled every frame after the base update.
		if (_ButtonBuy.IsPressed()) {
			InAppApi.Get().BuyInApp("explosive_sale");
		}
	}
}
