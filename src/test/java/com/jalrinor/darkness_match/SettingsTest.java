package com.jalrinor.darkness_match;

import android.content.Intent;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.levels.conditions.ConditionData;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.grid.GridCeil;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonMusic;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonSound;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.elements.labels.LabelWrapped;
import com.jalrinor.darkness_match.objects.gui.windows.WindowAuthors;
import com.jalrinor.darkness_match.objects.gui.windows.WindowContinueLevel;
import com.jalrinor.darkness_match.objects.gui.windows.WindowLevelCompleted;
import com.jalrinor.darkness_match.objects.gui.windows.WindowLoginPlayServices;
import com.jalrinor.darkness_match.objects.gui.windows.WindowPause;
import com.jalrinor.darkness_match.objects.gui.windows.WindowSettings;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.objects.gui.windows.elements.ShopItemGold;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShopGold;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowStarterBundleOffer;
import com.jalrinor.darkness_match.resources.GameSound;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import io.appmetrica.analytics.AppMetrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 40-45: sound and music, crystal size, settings, analytics, review, share. */
public class SettingsTest extends GameTest
{
	// J40: the menu's music and sound buttons switch them off, the pause window's on again; each change is saved
	@Test
	public void J40_MusicAndSoundTogglesSaved()
	{
		// The cast fails the test at once if anything but the sign-in prompt is in front.
		Close((WindowLoginPlayServices)ReturnToMenu());     // the sign-in prompt
		phone.Tap(Find(CurrentScene(), ButtonMusic.class));
		phone.Tap(Find(CurrentScene(), ButtonSound.class));
		assertFalse(GameSound.MusicGameTheme.isPlaying());
		// The defaults are the opposite of the expected values, so a key that was never written
		// fails the check.
		assertFalse(Prefs().getBoolean("music", true));
		assertFalse(Prefs().getBoolean("sound", true));
		StartLevel(2);
		// Back in a level opens the pause window.
		phone.Back();
		WindowPause pause = WaitForWindow(WindowPause.class);
		phone.Tap(Read(pause, "_ButtonMusic"));
		phone.Tap(Read(pause, "_ButtonSound"));
		assertTrue(GameSound.MusicGameTheme.isPlaying());
		assertTrue(GameSound.IsSoundOn());
		// Here the defaults are false, so only a saved on state passes.
		assertTrue(Prefs().getBoolean("music", false));
		assertTrue(Prefs().getBoolean("sound", false));
	}

	// J41: the settings' crystal button cycles large, small, medium; the size is saved and new gems take it
	@Test
	public void J41_CrystalSizeCyclesSavedAndUsedByNewGems()
	{
		Close((WindowLoginPlayServices)ReturnToMenu());     // the sign-in prompt
		WindowSettings settings = OpenSettings();
		DisplayObject crystals = Read(settings, "_ButtonCrystalsSize");
		assertEquals("Large crystals", Find(crystals, Label.class).GetText());
		// Two taps from Large: first Small, then Medium.
		phone.Tap(crystals);
		phone.Tap(crystals);
		assertEquals("Medium crystals", Find(crystals, Label.class).GetText());
		// Medium is stored as 1.
		assertEquals(1, Prefs().getInt("gemsize", -1));
		StartLevel(2);
		GridCeil ceil = ((GridCeil[][])Read(CurrentScene(), "_Grid"))[4][4];
		// A new medium gem is 1.05 times LevelSettings' GemSize wide, within 0.001.
		assertEquals(1.05f, ceil.GetGem().GetW() / LevelSettings.Get().GemSize, 0.001f);
	}

	// J42: settings open the privacy page in the browser, show the game id, restore purchases and log out
	@Test
	public void J42_SettingsPrivacyGameIdRestoreLogout()
	{
		SignIn();
		WindowSettings settings = OpenSettings();
		phone.Tap(Read(settings, "_ButtonPrivacy"));
		// The privacy button starts an activity rather than a window, so the next intent started
		// from the activity is checked.
		Intent browser = phone.GetShadowActivity().getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.studio.example/privacy_policy/privacy_policy_castle.html", browser.getDataString());
		phone.Tap(Read(settings, "_ButtonGameId"));
		// The game id window shows the signed-in player's id.
		assertTrue(Find(WaitForWindow(WindowText.class), LabelWrapped.class).GetText().contains("player-1"));
		// The text window is closed so that the next taps reach the settings.
		Close(Front());
		// The purchase is approved before the tap, so the restore finds it.
		PurchaseManagerGoogleBilling.approveForTest("disable_ads");
		phone.Tap(Read(settings, "_ButtonRestorePurchases"));
		WaitFor("the restored purchase", 100, () -> PlayerData.Get().IsAdsDisabled());
		assertEquals(300, PlayerData.Get().GetCoins());    // a restore does not pay the 300 coins again
		phone.Tap(Read(settings, "_ButtonLogout"));
		// Logout closes the settings and leaves the Authors window in front.
		WaitFor("the settings closing", 100, () -> Front() instanceof WindowAuthors);
		assertNull(GoogleSignIn.getLastSignedInAccount(phone.GetActivity()));
		assertFalse(GoogleApi.Get().IsConnected());
	}

	// J43: AppMetrica is activated; banner, interstitial, level completed/failed and purchase events reach Firebase Analytics
	@Test
	public void J43_AnalyticsEventsAndAppMetrica() throws Exception
	{
		// activeFor is private, so it is read by reflection; it must hold the application context,
		// not the activity.
		Field activeFor = AppMetrica.class.getDeclaredField("activeFor");
		activeFor.setAccessible(true);
		assertSame(phone.GetActivity().getApplicationContext(), activeFor.get(null));
		WaitFor("show_banner", 100, () -> Printed().contains("analytics: show_banner {}"));
		WinLevel(3);
		// Winning a level shows an interstitial.
		assertTrue(Printed().contains("analytics: show_interstitial {}"));
		assertTrue(Printed().contains("analytics: level_completed {gold=300, level=3, version=70}"));
		StartLevel(5);
		((ConditionData)Read(CurrentScene(), "_ConditionData")).GetConditionOfType(2).SetValue(0);   // the last turn is used up
		WindowContinueLevel lost = WaitForWindow(WindowContinueLevel.class);
		// can_continue is true because the continue window was offered.
		assertTrue(Printed().contains("analytics: level_failed {can_continue=true, gold=300, level=5, version=70}"));
		// The purchase is approved before the buy tap, so it succeeds and logs its event.
		PurchaseManagerGoogleBilling.approveForTest("gold_3_dollars");
		phone.Tap(Read(lost, "_ButtonAddGold"));
		phone.Tap(Read(Find(WaitForWindow(WindowShopGold.class), ShopItemGold.class), "_ButtonBuy"));
		WaitFor("the purchase", 100, () -> Printed().contains("analytics: in_app_event {description=Buy successful, level=5}"));
	}

	// J44: a win on every sixth level asks for a RuStore review (RuStore build); other levels show Rate, which opens the store page
	@Test
	public void J44_InAppReviewEverySixthLevelAndRateButton()
	{
		WinLevel(12);
		WaitFor("the RuStore review", 100, () -> Printed().contains("review: rustore review flow shown"));
		// The review marks the player as rated in the app.
		assertTrue(Prefs().getBoolean("ratedinapp", false));
		WindowLevelCompleted won = WinLevel(10);
		// Rate opens the Play store page and saves voted.
		phone.Tap(Read(won, "_ButtonVote"));
		Intent store = phone.GetShadowActivity().getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.jalrinor.darkness_match", store.getDataString());
		assertTrue(Prefs().getBoolean("voted", false));
	}

	// J44: a Google Play build (Globals.ForRuStore off) asks for the review through Play In-App Review
	@Test
	public void J44_GooglePlayBuildUsesPlayReview()
	{
		// Switched off before the win so that the review goes through Play.
		Globals.ForRuStore = false;
		WinLevel(6 * 3);
		WaitFor("the Play review", 100, () -> Printed().contains("review: play review flow shown"));
		// No RuStore flow runs alongside the Play one.
		assertFalse(Printed().contains("review: rustore"));
	}

	// J45: the result window's share button opens the share chooser with the level's text
	@Test
	public void J45_ShareLevelResult()
	{
		WindowLevelCompleted won = WinLevel(10);
		phone.Tap(Read(won, "_ButtonShare"));
		Intent chooser = phone.GetShadowActivity().getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// WinLevel(10) completes level 11, the number in the text.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I passed 11 level"));
	}

	private void SignIn()
	{
		// Unlike the sign-in in SavingTest, this waits only for the connection, not for the cloud
		// read.
		phone.Tap(Read(ReturnToMenu(), "_ButtonLogin"));
		WaitForThreads("sign-in", () -> GoogleApi.Get().IsConnected());
		Close(WaitForWindow(WindowStarterBundleOffer.class));     // shown once to a signed-in player
	}

	/** Menu, Authors, Settings. */
	private WindowSettings OpenSettings()
	{
		phone.Tap(Read(CurrentScene(), "_ButtonAbout"));
		phone.Tap(Read(WaitForWindow(WindowAuthors.class), "_ButtonSettings"));
		return WaitForWindow(WindowSettings.class);
	}

	/** Waits for what the game's other threads do (sign-in): a frame every 10 ms, for up to 3 s. */
	private void WaitForThreads(String what, BooleanSupplier condition)
	{
		for(int i = 0; i < 300 && !condition.getAsBoolean(); i++){ phone.Frame(); LockSupport.parkNanos(10_000_000L); }
		assertTrue("waited for " + what, condition.getAsBoolean());
	}
}
