/*
 * Builds a sale window for the starter bundle and checks it on each update. The constructor places
 * everything at fractional positions in the window: the bundle picture, three bonus icons and a
 * coin with their counts from Economics, an orange savings line, and a green buy button showing
 * the store price for the "starter_bundle" product. A framed note about ads is added only while
 * the player's ads are still on. On each update, a press of the buy button asks GoogleApi to start
 * that purchase, and the window closes itself once PlayerData reports the bundle as bought.
 */
package com.jalrinor.darkness_match.objects.gui.windows.shops;

import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.api.InAppHelper;
import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.resources.Colors;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class WindowStarterBundleOffer extends Window
{
	private Button _ButtonBuy;
	
	
	public WindowStarterBundleOffer()
	{
		super(TextureInterface.TexWindowLarge, 0.9f, 0.8f);
		SetCenterCoef(0.5f, 0.4f);
		SetTitle(Vocab.TextSale[Vocab.Lang]);
		
		CreateLabel(Fonts.FontMedium, Vocab.TextStarterBundle[Vocab.Lang], 0.5f, 0.275f);
		
		CreateObject(TextureInterface.TexStarterBundle, 0.4f, 0.5f, 0.45f);
		
		CreateObject(TextureInterface.TexBonusCrash, 0.15f, 0.32f, 0.64f);
		CreateLabel(Fonts.FontMedium, "x" + Economics.BONUSES_PER_STARTER_BUNDLE, 0.43f, 0.67f);
		CreateObject(TextureInterface.TexBonusSwap, 0.18f, 0.32f, 0.75f);
		CreateLabel(Fonts.FontMedium, "x" + Economics.BONUSES_PER_STARTER_BUNDLE, 0.43f, 0.78f);
		CreateObject(TextureInterface.TexBonusSplash, 0.15f, 0.62f, 0.64f);
		CreateLabel(Fonts.FontMedium, "x" + Economics.BONUSES_PER_STARTER_BUNDLE, 0.73f, 0.67f);
		CreateObject(TextureInterface.TexCoin, 0.2f, 0.62f, 0.75f);
		CreateLabel(Fonts.FontMedium, "x" + Economics.GOLD_PER_STARTER_BUNDLE, 0.78f, 0.78f);
		
		String label = Vocab.TextSaveOffer[Vocab.Lang] + "\n+250%";
		CreateLabelWrapped(Fonts.FontMedium, label, 0.75f, 0.4f, 0.25f).SetColor(Colors.COLOR_ORANGE);
		
		_ButtonBuy = CreateButton(TextureInterface.TexButtonGreen, 0.4f, 0.5f, 0.88f);
		_ButtonBuy.SetLabel(Fonts.FontMedium, Vocab.TextBuy[Vocab.Lang]);
		_ButtonBuy.CreateLabel(Fonts.FontMedium, "" + InAppHelper.GetInAppCost("starter_bundle"), 1.23f, 0.5f);
		
		// The ads flag is read only once, at construction, so the note stays on screen if ads get
		// disabled while the window is open.
		if (!PlayerData.Get().IsAdsDisabled())
		{
			CreateObject(TextureInterface.TexLabelFrameLarge, 0.55f, 0.5f, 1.1f).CreateLabelWrapped(Fonts.FontSmall, Vocab.TextAlsoDisableAds[Vocab.Lang], 0.5f, 0.45f, 1.0f);
		}
	}
	
	
	@Override
	protected void UpdateWindow()
	{
		super.UpdateWindow();
		
		// Buying and closing are separate checks because a press only starts the purchase. The
		// window stays open until HasBoughtStarterBundle returns true.
		if (_ButtonBuy.IsPressed())
		{
			GoogleApi.Get().BuyInApp("starter_bundle");
		}
		
		if (PlayerData.Get().HasBoughtStarterBundle())
		{
			Disappear();
		}
	}
}
