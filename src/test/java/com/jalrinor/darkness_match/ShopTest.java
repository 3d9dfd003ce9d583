package com.jalrinor.darkness_match;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.jalrinor.darkness_match.logic.api.InAppApi;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.game_logic.OfferFactory;
import com.jalrinor.darkness_match.logic.levels.conditions.ConditionData;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.PanelCoins;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonBonus;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonDailyCoinsOffer;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonExplosiveSaleOffer;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonRegularReward;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonRewardedVideo;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonStarterBundle;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.objects.gui.windows.WindowAuthors;
import com.jalrinor.darkness_match.objects.gui.windows.WindowContinueLevel;
import com.jalrinor.darkness_match.objects.gui.windows.WindowDailyCoinsOffer;
import com.jalrinor.darkness_match.objects.gui.windows.WindowLevelFailed;
import com.jalrinor.darkness_match.objects.gui.windows.WindowRegularReward;
import com.jalrinor.darkness_match.objects.gui.windows.WindowSettings;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.objects.gui.windows.WindowWelcome;
import com.jalrinor.darkness_match.objects.gui.windows.elements.ShopItemGold;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowBonusChestOffer;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowBonusShop;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowExplosiveSale;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShop;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShopGold;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowStarterBundleOffer;
import com.jalrinor.darkness_match.scenes.SceneMenu;
import com.jalrinor.darkness_match.scenes.game.SceneGame;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 28-33 (shops, offers, purchases, prices) and the economy rules they rest on. */
public class ShopTest extends GameTest
{
	private static final long HOUR = 3600_000L;

	@Test // J28: main shop: bonus chest and energy boost buy through billing, offer buttons, the coins "+" opens the gold shop
	public void J28_MainShopBuysChestAndBoostAndOpensGoldShop()
	{
		// Starts from a fresh player with 300 coins and 2 of each booster, which the sums below
		// assume.
		WindowShop shop = OpenMenuShop();
		assertNotNull(Find(shop, ButtonDailyCoinsOffer.class));
		assertNotNull(Find(shop, ButtonExplosiveSaleOffer.class));
		assertNull(Find(shop, ButtonRewardedVideo.class));
		Buy("bonus_chest", Read(shop, "_ButtonBuyBonusBundle"));
		// 300 starting coins + 500 from the chest; each booster goes 2 + 5 = 7.
		assertEquals(800, PlayerData.Get().GetCoins());
		for(int item = 1; item <= 3; item++){ assertEquals(7, PlayerData.Get().GetItemNum(item)); }
		Buy("energy_boost", Read(WaitForWindow(WindowShop.class), "_ButtonBuyBonusEnergy"));
		assertTrue(Prefs().getBoolean("enboostenabled", false));
		WaitForWindow(WindowShop.class);
		// While the boost runs, its buy button is taken off the shop and the remaining time is
		// shown instead.
		assertFalse(shop.ContainsChild(Read(shop, "_ButtonBuyBonusEnergy")));
		// A fresh 24-hour boost reads 24:00:00 or 23:xx:xx depending on when the label last
		// updated, so both leading hours are accepted.
		assertTrue(((Label)Read(shop, "_LabelEnergyBoostTime")).GetText().matches("2[34]:\\d\\d:\\d\\d"));
		phone.Tap((DisplayObject)Read(Find(shop, PanelCoins.class), "_ButtonAddGold"));
		WaitForWindow(WindowShopGold.class);
	}

	@Test // J29: gold shop: the five gold packs, each bought through billing for its gold
	public void J29_GoldShopFivePacks()
	{
		WindowShopGold shop = OpenGoldShop();
		List<ShopItemGold> rows = Children(shop, ShopItemGold.class);
		String[] skus = { "gold_3_dollars", "gold_5_dollars", "gold_10_dollars", "gold_40_dollars", "gold_80_dollars" };
		int[] gold = { 1000, 1800, 4000, 20000, 45000 };
		assertEquals(5, rows.size());
		// coins keeps the running total from 300: 1300, 3100, 7100, 27100, 72100.
		for(int i = 0, coins = 300; i < 5; i++)
		{
			Buy(skus[i], Read(rows.get(i), "_ButtonBuy"));
			assertEquals(coins += gold[i], PlayerData.Get().GetCoins());
			WaitForWindow(WindowShopGold.class);
		}
	}

	@Test // J30: booster shop: with no bombs the bomb button opens it; the x5 pack costs 800 coins (-20%)
	public void J30_BoosterShopBuysPackForCoins()
	{
		SceneGame game = StartLevel(20);
		// Booster 3 goes 2 - 2 = 0, so tapping it opens the shop instead of using one; coins go
		// 300 + 700 = 1000.
		PlayerData.Get().ChangeItemNum(3, -2);
		PlayerData.Get().AddCoins(700);
		phone.Tap(Booster(game, 3));
		List<Button> packs = Read(WaitForWindow(WindowBonusShop.class), "_BuyButtons");
		// The third pack costs 5 x 200 x 0.8 = 800 coins, leaving 200.
		phone.Tap(packs.get(2));
		// Paid in coins, so there is no billing and no thanks window; a few frames let the
		// purchase apply.
		phone.Frames(3);
		assertEquals(5, PlayerData.Get().GetItemNum(3));
		assertEquals(200, PlayerData.Get().GetCoins());
		// The saved coin count is read back from the preference key item0.
		assertEquals(200, Prefs().getInt("item0", -1));
	}

	@Test // J31: daily coins offer: bought once, +1000 gold, day stamped, the offer leaves the shop
	public void J31_DailyCoinsOfferOnceADay()
	{
		WindowShop shop = OpenMenuShop();
		phone.Tap(Find(shop, ButtonDailyCoinsOffer.class));
		Buy("daily_coins", Read(WaitForWindow(WindowDailyCoinsOffer.class), "_ButtonBuy"));
		assertEquals(1300, PlayerData.Get().GetCoins());
		// The stamp is the day of the year, so the offer comes back on any other day (see the
		// timing rule below).
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), Prefs().getInt("dailycoins", -1));
		WaitForWindow(WindowShop.class);
		assertNull(Find(shop, ButtonDailyCoinsOffer.class));
	}

	@Test // J31: starter bundle (gold shop) and explosive sale (main shop) offers, each bought through billing
	public void J31_StarterBundleAndExplosiveSaleOffers()
	{
		WindowShopGold gold = OpenGoldShop();
		phone.Tap(Find(gold, ButtonStarterBundle.class));
		Buy("starter_bundle", Read(WaitForWindow(WindowStarterBundleOffer.class), "_ButtonBuy"));
		assertEquals(600, PlayerData.Get().GetCoins());
		for(int item = 1; item <= 3; item++){ assertEquals(5, PlayerData.Get().GetItemNum(item)); }
		assertTrue(Prefs().getBoolean("startbundle", false));
		Close(WaitForWindow(WindowShopGold.class));
		phone.Tap(Find(WaitForWindow(WindowShop.class), ButtonExplosiveSaleOffer.class));
		Buy("explosive_sale", Read(WaitForWindow(WindowExplosiveSale.class), "_ButtonBuy"));
		assertEquals(1000, PlayerData.Get().GetCoins());
		assertEquals(8, PlayerData.Get().GetItemNum(3));
	}

	@Test // J31 and the offer choice: after a lost level > 11 the starter bundle first, then none within 20 minutes, then another offer; none at level <= 11
	public void J31_TimedOfferAfterLevelChoice() throws Exception
	{
		// Zero puts the last offer long in the past, so the 20-minute gap cannot hold back the
		// first one.
		SetField(OfferFactory.class, "_LastOfferTime", 0L);
		LoseLevel(StartLevel(10));
		// Level 10 is at or below 11, so the failed window stays in front and no offer opens.
		assertTrue(Front() instanceof WindowLevelFailed);
		LoseLevel(Replay(12));
		WaitForWindow(WindowStarterBundleOffer.class);
		Close(Front());
		LoseLevel(Replay(12));
		// This is still within 20 minutes of the starter bundle offer, so no offer opens.
		assertTrue(Front() instanceof WindowLevelFailed);
		// With the bundle bought and the last offer 21 minutes back, any of the three other offers
		// may be chosen, so all three are accepted.
		PlayerData.Get().SetBoughtStarterBundle();
		SetField(OfferFactory.class, "_LastOfferTime", System.currentTimeMillis() - 21 * 60_000L);
		LoseLevel(Replay(12));
		WaitFor("an offer", 120, () -> Front() instanceof WindowExplosiveSale || Front() instanceof WindowBonusChestOffer || Front() instanceof WindowDailyCoinsOffer);
	}

	@Test // J32: an unpaid purchase is canceled and credits nothing; an approved one credits, removes ads and thanks
	public void J32_PurchaseCanceledUnlessPaid()
	{
		ShopItemGold pack = Children(OpenGoldShop(), ShopItemGold.class).get(0);
		// Nothing was approved first, so billing reports the purchase canceled.
		phone.Tap((DisplayObject)Read(pack, "_ButtonBuy"));
		assertTrue(Text(WaitForWindow(WindowText.class)).contains("Purchase canceled"));
		// Nothing is credited: coins stay at the starting 300 and ads stay on.
		assertEquals(300, PlayerData.Get().GetCoins());
		assertFalse(PlayerData.Get().IsAdsDisabled());
		Close(Front());
		Buy("gold_3_dollars", Read(pack, "_ButtonBuy"));
		// 300 + 1000; the paid pack also turns ads off.
		assertEquals(1300, PlayerData.Get().GetCoins());
		assertTrue(Prefs().getBoolean("disable_ads", false));
	}

	@Test // J32: Settings -> Restore purchases credits a paid item that was never delivered
	public void J32_RestorePurchasesFromSettings()
	{
		ToMenu();
		// Paid in the store but never bought through the game, so only a restore can deliver it.
		PurchaseManagerGoogleBilling.approveForTest("starter_bundle");
		phone.Tap((DisplayObject)Read(CurrentScene(), "_ButtonAbout"));
		phone.Tap((DisplayObject)Read(WaitForWindow(WindowAuthors.class), "_ButtonSettings"));
		phone.Tap((DisplayObject)Read(WaitForWindow(WindowSettings.class), "_ButtonRestorePurchases"));
		assertTrue(Text(WaitForWindow(WindowText.class)).contains("Thank you"));
		// Starter bundle delivered: 300 + 300 coins, and booster 2 at 2 + 3 = 5.
		assertEquals(600, PlayerData.Get().GetCoins());
		assertEquals(5, PlayerData.Get().GetItemNum(2));
		assertTrue(Prefs().getBoolean("startbundle", false));
		assertTrue(Prefs().getBoolean("disable_ads", false));
	}

	@Test // J33: with no store price list the buy buttons show the game's own prices: USD in English, RUB in Russian
	public void J33_OwnPricesUsdAndRub()
	{
		WindowShop shop = OpenMenuShop();
		assertEquals("0.99$", Label(Read(shop, "_ButtonBuyBonusEnergy")));
		assertEquals("4.99$", Label(Read(shop, "_ButtonBuyBonusBundle")));
		// After the locale qualifier changes, the restart builds the game again so the shop picks
		// its Russian prices.
		RuntimeEnvironment.setQualifiers("+ru");
		phone.Restart();
		shop = OpenMenuShop();
		assertEquals("65\u0420", Label(Read(shop, "_ButtonBuyBonusEnergy")));
		assertEquals("299\u0420", Label(Read(shop, "_ButtonBuyBonusBundle")));
	}

	@Test // Rule: booster packs cost item cost x n x (1, 0.9, 0.8) rounded down to 5; exactly the cost buys, less opens the gold shop with "not enough gold"
	public void Rule_BoosterShopPricesAndNotEnoughGold()
	{
		SceneGame game = StartLevel(20);
		// Rows are boosters 1-3 and columns are packs of 1, 3 and 5. For example, 120 x 3 x 0.9 =
		// 324, rounded down to 320.
		String[][] prices = { { "100", "270", "400" }, { "120", "320", "480" }, { "200", "540", "800" } };
		List<Button> packs = null;
		for(int item = 1; item <= 3; item++)
		{
			// Each booster goes 2 - 2 = 0, so its button opens the shop.
			PlayerData.Get().ChangeItemNum(item, -2);
			phone.Tap(Booster(game, item));
			packs = Read(WaitForWindow(WindowBonusShop.class), "_BuyButtons");
			for(int i = 0; i < 3; i++){ assertEquals(prices[item - 1][i], Label(packs.get(i))); }
			// The last shop stays open, so packs holds booster 3's buttons.
			if(item < 3){ Close(Front()); }
		}
		// 300 + 240 = 540, exactly the x3 price.
		PlayerData.Get().AddCoins(240);
		phone.Tap(packs.get(1));
		phone.Frames(3);
		assertEquals(3, PlayerData.Get().GetItemNum(3));
		// Exactly enough coins buys the pack: 540 - 540 = 0, and booster 3 goes 0 + 3.
		assertEquals(0, PlayerData.Get().GetCoins());
		phone.Tap(packs.get(0));
		assertTrue(Text(WaitForWindow(WindowText.class)).contains("You don't have enough gold!"));
		// The gold shop opens under the message, as the second entry in the window list.
		assertTrue(Windows().get(1) instanceof WindowShopGold);
		assertEquals(3, PlayerData.Get().GetItemNum(3));
	}

	@Test // Rule: the regular reward is ready 4 hours after the last one (not a minute before), and daily coins are offered again on another day
	public void Rule_RegularRewardAndDailyCoinsTiming() throws Exception
	{
		ToMenu();
		DisplayObject reward = Find(CurrentScene(), ButtonRegularReward.class);
		// A minute short of 4 hours: the tap opens no window and gives no coins.
		SetField(PlayerData.Get(), "_LastRegularRewardTime", System.currentTimeMillis() - 4 * HOUR + 60_000L);
		phone.Tap(reward);
		phone.Frames(10);
		assertNull(Front());
		assertEquals(300, PlayerData.Get().GetCoins());
		// One second past 4 hours, the reward is ready.
		SetField(PlayerData.Get(), "_LastRegularRewardTime", System.currentTimeMillis() - 4 * HOUR - 1000L);
		phone.Tap(reward);
		Close(WaitForWindow(WindowRegularReward.class));
		// The reward gives +100 coins and +1 of booster 1 (2 to 3).
		assertEquals(400, PlayerData.Get().GetCoins());
		assertEquals(3, PlayerData.Get().GetItemNum(1));
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// This is yesterday's day of the year; on January 1 it is 365. Any value other than today
		// works.
		SetField(PlayerData.Get(), "_BoughtDailyCoinsDay", today == 1 ? 365 : today - 1);
		assertNotNull(Find(OpenMenuShop(), ButtonDailyCoinsOffer.class));
	}

	@Test // Rule: each product without a shop button credits its own effect (disable_ads +300, gold_1_dollar +300), and a restore credits none again
	public void Rule_PurchaseEffectsPerProductAndRestore()
	{
		ToMenu();
		// Bought straight through the in-app API, with no shop button.
		Pay("disable_ads");
		InAppApi.Get().BuyInApp("disable_ads");
		Close(WaitForWindow(WindowText.class));
		// disable_ads gives 300 + 300.
		assertEquals(600, PlayerData.Get().GetCoins());
		assertTrue(Prefs().getBoolean("disable_ads", false));
		Pay("gold_1_dollar");
		InAppApi.Get().BuyInApp("gold_1_dollar");
		Close(WaitForWindow(WindowText.class));
		// gold_1_dollar gives another 300.
		assertEquals(900, PlayerData.Get().GetCoins());
		// Whatever the restore returns was credited already, so coins stay at 900 and no thanks
		// window opens; the frames let the posted callback run.
		InAppApi.Get().RestoreBoughtPurchases();
		phone.Frames(30);
		assertNull(Front());
		assertEquals(900, PlayerData.Get().GetCoins());
	}

	// ---- helpers -------------------------------------------------------------------------------

	/** The menu as a returning player sees it: the first-run welcome (it has no close button) closed by its own Disappear, the sign-in prompt already asked. */
	private void ToMenu()
	{
		// Marked as already asked so the sign-in prompt does not open over the menu.
		SceneMenu.IsAskedToConnectPlayServices = true;
		if(Front() instanceof WindowWelcome){ WaitForWindow(WindowWelcome.class).Disappear(); }
		WaitFor("an empty menu", 100, () -> Front() == null);
	}

	private WindowShop OpenMenuShop()
	{
		ToMenu();
		phone.Tap((DisplayObject)Read(CurrentScene(), "_ButtonShop"));
		return WaitForWindow(WindowShop.class);
	}

	private WindowShopGold OpenGoldShop()
	{
		phone.Tap((DisplayObject)Read(Find(OpenMenuShop(), PanelCoins.class), "_ButtonAddGold"));
		return WaitForWindow(WindowShopGold.class);
	}

	/** Replays from the failed window with the given level set, and closes the goal window. */
	private SceneGame Replay(int id)
	{
		// Set before the tap, so the replay starts this level rather than the failed one.
		LevelSettings.Get().CurrentLevel = id;
		phone.Tap((DisplayObject)Read(WaitForWindow(WindowLevelFailed.class), "_ButtonReplay"));
		WaitForScene(1);
		Close(WaitForWindow(WindowText.class));
		return (SceneGame)CurrentScene();
	}

	/** Turns run out: the scene's own turns condition (type 2) set to 0, as the last move leaves it; the continue window is declined; waits past the offer's 1 s (real time) delay. */
	private void LoseLevel(SceneGame game)
	{
		((ConditionData)Read(game, "_ConditionData")).GetConditionOfType(2).SetValue(0);
		// Declining the continue offer is what leads on to the failed window.
		Close(WaitForWindow(WindowContinueLevel.class));
		WaitForWindow(WindowLevelFailed.class);
		Pass(1200);
	}

	private static Button Booster(SceneGame game, int type)
	{
		for(ButtonBonus button : ShopTest.<List<ButtonBonus>>Read(game, "_BonusButtons")){ if(button.GetBonusType() == type){ return button; } }
		// Fails the test, rather than returning null, when the scene has no button of that type.
		throw new AssertionError("no booster " + type);
	}

	/** Approves the product in the billing stand-in, taps the buy button, and waits for the thanks window and closes it. */
	private void Buy(String sku, Object button)
	{
		Pay(sku);
		phone.Tap((DisplayObject)button);
		WindowText thanks = WaitForWindow(WindowText.class);
		assertTrue(Text(thanks).contains("Thank you for your purchase!"));
		Close(thanks);
	}

	/**
	 * The player pays for the product in the store (the billing stand-in approves it). Paying takes
	 * the player seconds; here at least 150 ms of real time pass first, because the game drops a
	 * purchase callback that comes within 100 ms of the last one, and its clocks read real time
	 * while the phone's frames run faster than real time.
	 */
	private void Pay(String sku)
	{
		Pass(150);
		PurchaseManagerGoogleBilling.approveForTest(sku);
	}

	/** Lets the given real milliseconds pass, a frame every 20 ms (the game's own timers read the real clock). */
	private void Pass(long ms)
	{
		long end = System.currentTimeMillis() + ms;
		// Sleeps first, then runs one frame; an interrupt fails the test instead of being
		// swallowed.
		while(System.currentTimeMillis() < end){ try { Thread.sleep(20); } catch(InterruptedException ex) { throw new AssertionError(ex); } phone.Frame(); }
	}

	private List<Window> Windows() { return Read(com.jalrinor.darkness_match.objects.gui.WindowGui.Get(), "_WindowList"); }

	private static String Label(Object button) { return ((Label)Read(button, "_ButtonLabel")).GetText(); }

	/** Every label's text below root. */
	private static String Text(DisplayObject root)
	{
		// A label adds its own text and a newline, then its children's text in order.
		StringBuilder text = new StringBuilder(root instanceof Label ? ((Label)root).GetText() + "\n" : "");
		List<?> children = Read(root, "_Childs");
		if(children != null){ for(Object child : children.toArray()){ text.append(Text((DisplayObject)child)); } }
		return text.toString();
	}

	private static <T> List<T> Children(DisplayObject root, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		// Searches direct children only; deeper descendants are not searched.
		for(Object child : ((List<?>)Read(root, "_Childs")).toArray()){ if(type.isInstance(child)){ found.add(type.cast(child)); } }
		return found;
	}

	/** Sets a private field (static when target is a Class): a precondition a player would need hours for. */
	private static void SetField(Object target, String name, Object value) throws Exception
	{
		// A Class target means a static field of that class; otherwise it is a field declared on
		// the object's own class, since getDeclaredField skips inherited ones.
		Class<?> type = target instanceof Class ? (Class<?>)target : target.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// Static fields take a null receiver.
		field.set(target instanceof Class ? null : target, value);
	}
}
