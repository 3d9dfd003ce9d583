package com.jalrinor.darkness_match;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.jalrinor.darkness_match.logic.api.RemoteConfigApi;
import com.jalrinor.darkness_match.logic.levels.conditions.Condition;
import com.jalrinor.darkness_match.logic.levels.conditions.ConditionData;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.logic.settings.AdSettings;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonRewardedVideo;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.windows.WindowContinueLevel;
import com.jalrinor.darkness_match.objects.gui.windows.WindowPause;
import com.jalrinor.darkness_match.objects.gui.windows.WindowRemoveAdsInfo;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.objects.gui.windows.WindowWelcome;
import com.jalrinor.darkness_match.objects.gui.windows.elements.ShopItemGold;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShop;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShopGold;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.scenes.SceneMenu;
import com.jalrinor.darkness_match.scenes.game.SceneGame;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 34-36 (banner, interstitial, rewarded video) and the start-up queue's timeouts. */
public class AdsTest extends GameTest
{
	@Test // J34: a banner at the bottom of the activity's layout while ads are on; a paid purchase removes it
	public void J34_BannerUntilAdsDisabled()
	{
		// The banner is waited for because it appears in the view tree some frames after launch.
		WaitFor("the banner", 100, () -> Banner(phone.GetActivity().getWindow().getDecorView()) != null);
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams)Banner(phone.GetActivity().getWindow().getDecorView()).getLayoutParams();
		// The placement is checked through the layout rule, not through pixel positions.
		assertEquals(RelativeLayout.TRUE, place.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		ToMenu();
		phone.Tap((DisplayObject)Read(CurrentScene(), "_ButtonRemoveAds"));
		phone.Tap((DisplayObject)Read(WaitForWindow(WindowRemoveAdsInfo.class), "_ButtonShop"));
		ShopItemGold pack = Find(WaitForWindow(WindowShopGold.class), ShopItemGold.class);
		// The purchase is approved before the buy tap, so the flow completes inside the test.
		PurchaseManagerGoogleBilling.approveForTest("gold_3_dollars");
		phone.Tap((DisplayObject)Read(pack, "_ButtonBuy"));
		// Once this text window is fully shown, the banner must already be gone and the flag
		// stored.
		WaitForWindow(WindowText.class);
		assertNull(Banner(phone.GetActivity().getWindow().getDecorView()));
		assertTrue(Prefs().getBoolean("disable_ads", false));
	}

	@Test // J35: no interstitial at level 3; one when level 4 starts; none at the next start within the cooldown (the remote delay, 5 minutes for a new player)
	public void J35_InterstitialFromLevel4WithCooldown()
	{
		Object application = Read(phone.GetActivity(), "_Application");
		// Level ids are 0-based: StartLevel(2) is the third level and StartLevel(3) the fourth.
		StartLevel(2);
		assertEquals(0, Count("ads: interstitial shown"));
		BackToMenu();
		StartLevel(3);
		assertEquals(1, Count("ads: interstitial shown"));
		// The cooldown is read right after the show. Its bounds show that the remote delay, not
		// TimerAdDelay, set it.
		float cooldown = Read(application, "_TimerInterstitial");
		assertTrue(cooldown > AdSettings.TimerAdDelay && cooldown <= RemoteConfigApi.Get().GetAdDelay());
		BackToMenu();
		StartLevel(3);
		// A second start within the cooldown must leave the timer counting down, not reset it to
		// the full delay.
		float left = Read(application, "_TimerInterstitial");
		assertEquals(1, Count("ads: interstitial shown"));
		assertTrue("cooldown not restarted: " + left, left > 0 && left < cooldown);
	}

	@Test // J36: the in-game shop's video button gives +50 gold; after the turns run out the continue window's video gives 4 turns
	public void J36_RewardedVideoGoldAndTurns()
	{
		SceneGame game = StartLevel(20);
		phone.Tap((DisplayObject)Read(game, "_ButtonShop"));
		phone.Tap(Find(WaitForWindow(WindowShop.class), ButtonRewardedVideo.class));
		assertTrue(Text(WaitForWindow(WindowText.class)).contains("Got 50 gold!"));
		// 350 is the 300 coins the player starts with plus the 50 from one video.
		assertEquals(350, PlayerData.Get().GetCoins());
		// The reward text is closed first and then the shop under it, so the continue window can
		// come to the front.
		Close(Front());
		Close(WaitForWindow(WindowShop.class));
		// Turns run out: the scene's own turns condition (type 2) set to 0, as the last move leaves it.
		Condition turns = ((ConditionData)Read(game, "_ConditionData")).GetConditionOfType(2);
		turns.SetValue(0);
		phone.Tap(Find(WaitForWindow(WindowContinueLevel.class), ButtonRewardedVideo.class));
		WaitFor("the game goes on", 100, () -> Front() == null);
		// The count was 0 before the tap, so it now equals the turns one video grants.
		assertEquals(4, turns.GetValue());
	}

	@Test // Rule: a start-up step that never reports initialized (the banner, when ads are removed) gives way after its 10 s timeout; the next steps, which report, follow at once
	public void Rule_StartupQueueStepTimeout()
	{
		// commit, not apply, so the flag is written before the restart reads it.
		Prefs().edit().putBoolean("disable_ads", true).commit();
		phone.Restart();
		GameSound.SetMusicState(false, false);
		WaitFor("the banner step", 10, () -> Head() != null && "Banner".equals(Read(Head(), "_Title")));
		Object banner = Head();
		// _InitTimer is compared against System.currentTimeMillis, so the wait below must use real
		// time.
		long started = Read(banner, "_InitTimer"), stillWaiting = started;
		// Real frames run for up to 15 s, past the 10 s timeout, while the banner step stays at
		// the head of the queue.
		while(Head() == banner && System.currentTimeMillis() < started + 15000)
		{
			stillWaiting = System.currentTimeMillis();
			Pass(20);
		}
		// The lower bound is 10 s less 100 ms of slack.
		assertTrue("moved on after " + (stillWaiting - started) + " ms", Head() != banner && stillWaiting - started >= 9900);
		// The queue field becomes null once every step has run.
		WaitFor("the rest of the queue", 30, () -> Read(phone.GetActivity(), "_Initializers") == null);
		assertNull(Banner(phone.GetActivity().getWindow().getDecorView()));
		assertTrue(AdSettings.CheckRewardedVideo());
	}

	// ---- helpers -------------------------------------------------------------------------------

	private Object Head()
	{
		List<?> queue = Read(phone.GetActivity(), "_Initializers");
		// A null queue and an empty queue both mean no step is waiting.
		return queue == null || queue.isEmpty() ? null : queue.get(0);
	}

	private static BannerAdView Banner(View view)
	{
		// Depth-first search through the view tree; the first banner found is returned.
		if(view instanceof BannerAdView){ return (BannerAdView)view; }
		if(!(view instanceof ViewGroup)){ return null; }
		for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
		{
			BannerAdView found = Banner(((ViewGroup)view).getChildAt(i));
			if(found != null){ return found; }
		}
		return null;
	}

	/**
	 * A limit of -1 keeps trailing empty parts, so a match at the very end still counts. For
	 * example, "a x b x" split on "x" gives 3 parts, so the count is 2. Pattern.quote makes the
	 * line match literally.
	 */
	private int Count(String line) { return Printed().split(java.util.regex.Pattern.quote(line), -1).length - 1; }

	/** The menu as a returning player sees it: the first-run welcome (it has no close button) closed by its own Disappear, the sign-in prompt already asked. */
	private void ToMenu()
	{
		// Marked as asked so the sign-in prompt is not opened over the menu.
		SceneMenu.IsAskedToConnectPlayServices = true;
		if(Front() instanceof WindowWelcome){ WaitForWindow(WindowWelcome.class).Disappear(); }
		WaitFor("an empty menu", 100, () -> Front() == null);
	}

	private void BackToMenu()
	{
		phone.Tap((DisplayObject)Read(CurrentScene(), "_ButtonPause"));
		phone.Tap((DisplayObject)Read(WaitForWindow(WindowPause.class), "_ButtonMenu"));
		// Scene type 2 is the menu, as ReturnToMenu uses it.
		WaitForScene(2);
	}

	/** Lets the given real milliseconds pass, a frame every 20 ms (the game's own timers read the real clock). */
	private void Pass(long ms)
	{
		long end = System.currentTimeMillis() + ms;
		// An interrupted sleep fails the test instead of cutting the wait short.
		while(System.currentTimeMillis() < end){ try { Thread.sleep(20); } catch(InterruptedException ex) { throw new AssertionError(ex); } phone.Frame(); }
	}

	private static String Text(DisplayObject root)
	{
		// A Label adds its text and a newline, then the children follow in list order.
		StringBuilder text = new StringBuilder(root instanceof Label ? ((Label)root).GetText() + "\n" : "");
		List<?> children = Read(root, "_Childs");
		// toArray walks a copy, so windows that change their children during the walk cannot break
		// the loop.
		if(children != null){ for(Object child : children.toArray()){ text.append(Text((DisplayObject)child)); } }
		return text.toString();
	}
}
