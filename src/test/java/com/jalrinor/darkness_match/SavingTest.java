package com.jalrinor.darkness_match;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.windows.WindowAuthors;
import com.jalrinor.darkness_match.objects.gui.windows.WindowLoginPlayServices;
import com.jalrinor.darkness_match.objects.gui.windows.WindowResetData;
import com.jalrinor.darkness_match.objects.gui.windows.WindowSettings;
import com.jalrinor.darkness_match.objects.gui.windows.WindowWelcome;
import com.jalrinor.darkness_match.resources.GameSound;

import org.junit.Test;


import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 37-39 (local save, cloud save, reset), the save keys and the cloud merge. */
public class SavingTest extends GameTest
{

	// J37: progress, coins, boosters, tutorials and the crystal size of a new player survive a restart
	@Test
	public void J37_LocalSaveSurvivesRestart()
	{
		WaitForWindow(WindowWelcome.class);
		PlayerData.Get().SetLevelRating(0, 3);
		PlayerData.Get().SetLevelRating(1, 2);
		PlayerData.Get().AddCoins(50);
		PlayerData.Get().SetGemSize(0);
		phone.Restart();
		// Levels 0 and 1 have ratings, so two levels count as completed.
		assertEquals(2, PlayerData.Get().GetLevelCompletedCount());
		assertEquals(2, PlayerData.Get().GetLevelRating(1));
		// 300 coins at start plus the 50 added.
		assertEquals(350, PlayerData.Get().GetCoins());
		assertEquals("hammer, swap, bomb", "2 2 2", PlayerData.Get().GetItemNum(1) + " " + PlayerData.Get().GetItemNum(2) + " " + PlayerData.Get().GetItemNum(3));
		assertTrue(PlayerData.Get().GetTutorial(2));
		// A player with saved progress is not shown the welcome window again after the restart.
		assertFalse(Front() instanceof WindowWelcome);
		assertEquals(0, PlayerData.Get().GetGemSize());
	}

	// J38: a new cloud player's first sign-in writes the record; a win stores the progress; a fresh install signed in to that account loads it
	@Test
	public void J38_CloudSaveAfterWinLoadsIntoFreshInstall() throws Exception
	{
		for(int i = 0; i < 10; i++){ PlayerData.Get().SetLevelRating(i, 3); }
		// 300 coins at start plus these 77 give the 377 checked after the reload.
		PlayerData.Get().AddCoins(77);
		SignIn();
		// This update line shows that a new cloud player's record is written at the first sign-in.
		assertTrue(Printed().contains("firebase: update /users/player-1 {"));
		StoreDelayOver();                                       // five minutes later
		WinLevel(10);                                           // stores 11 levels and 377 coins
		// a fresh install: no local data, nobody signed in to the game
		Prefs().edit().clear().commit();
		// The Google account is signed out too, so the restart cannot read the cloud by itself;
		// the values below come only through the sign-in that follows.
		GoogleSignIn.getClient(phone.GetActivity(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
		phone.Restart();
		SignIn();
		assertEquals(11, PlayerData.Get().GetLevelCompletedCount());
		assertEquals(377, PlayerData.Get().GetCoins());
		// Coins are saved locally under item0, so the cloud load also reached the preferences.
		assertEquals(377, Prefs().getInt("item0", 0));
	}

	// J38: a player still signed in when the game starts reads the cloud at start, and a win then stores to it
	@Test
	public void J38_CloudSaveForPlayerSignedInAtStart() throws Exception
	{
		SignIn();
		phone.Restart();
		// The game signs in at start with no tap; this waits until that read sets _IsLoaded.
		WaitForThreads("the cloud read at start", () -> (boolean)Read(Read(PlayerData.Get(), "_FirebaseApi"), "_IsLoaded"));
		StoreDelayOver();
		// Output is checked only from this mark, since the sign-in above already printed an update
		// for player-1; only a later line shows that the win stored.
		int start = Printed().length();
		WinLevel(10);
		assertTrue(Printed().substring(start).contains("firebase: update /users/player-1 {"));
	}

	// J39: with more than 5184 levels done, Settings' Reset and Confirm set the progress back to level 20 and report reset_data
	@Test
	public void J39_ResetProgressToLevelTwenty()
	{
		// 5185 levels, one more than 5184, so the reset applies.
		for(int i = 0; i < 5185; i++){ PlayerData.Get().SetLevelRating(i, 3, false); }
		Close(ReturnToMenu());
		phone.Tap(Read(CurrentScene(), "_ButtonAbout"));
		phone.Tap(Read(WaitForWindow(WindowAuthors.class), "_ButtonSettings"));
		phone.Tap(Read(WaitForWindow(WindowSettings.class), "_ButtonResetData"));
		phone.Tap(Read(WaitForWindow(WindowResetData.class), "_ButtonConfirm"));
		// Scene 2 is the menu, the same scene the pause window's Menu button leads to.
		WaitForScene(2);
		assertNull(Front());
		assertEquals(20, PlayerData.Get().GetLevelCompletedCount());
		// Each default is the opposite of the expected value, so a missing key at 19 or a leftover
		// one at 20 fails.
		assertEquals(3, Prefs().getInt("levelZ19", -1));
		assertEquals(-1, Prefs().getInt("levelZ20", 3));
		assertEquals(1, (int)Read(CurrentScene(), "_CurrentPage"));
		assertTrue(Printed().contains("analytics: reset_data {}"));
	}

	// Save keys: what each setter stores is what LoadLocal reads back on the next launch
	@Test
	public void SaveKeysReadBackAfterRestart()
	{
		PlayerData data = PlayerData.Get();
		data.SetLevelRating(0, 3);                     // a returning player keeps the experiment group
		int group = data.GetExperimentDifficultState();
		data.DisableVote();
		data.SetRatedInApp();
		data.DisableAds();
		data.SetBoughtStarterBundle();
		data.AddStarsCollected(7);
		data.SetLosesCount(4);
		data.EnableEnergyBoost();
		data.SetBoughtDailyCoins();
		data.AddRegularReward();
		// Read before the restart so the stored time can be compared exactly.
		long rewardTime = data.GetLastRegularRewardTime();
		// The off state is saved first; the check after the restart expects off, so the second
		// call must not replace what was saved.
		GameSound.SetSoundState(false, true);
		GameSound.SetSoundState(true, false);          // a new process starts with the sound on
		phone.Restart();
		data = PlayerData.Get();
		assertEquals(group, data.GetExperimentDifficultState());
		assertTrue(data.IsVoted());
		assertTrue(data.IsRatedInApp());
		assertTrue(data.IsAdsDisabled());
		assertTrue(data.HasBoughtStarterBundle());
		assertEquals(7, data.GetStarsCollected());
		// The losses in a row come back through LevelSettings, not PlayerData.
		assertEquals(4, LevelSettings.Get().CountOfLosesInARow);
		assertTrue(data.IsEnergyBoostEnabled());
		assertTrue(data.HasBoughtDailyCoins());
		assertEquals(rewardTime, data.GetLastRegularRewardTime());
		assertFalse(GameSound.IsSoundOn());
	}

	// Cloud merge: an older cloud record is not loaded; a newer one replaces counts and levels, and its flags only switch on
	@Test
	public void CloudMergeLoadsOnlyNewerRecordsAndOnlySwitchesFlagsOn() throws Exception
	{
		for(int i = 0; i < 8; i++){ PlayerData.Get().SetLevelRating(i, 2); }
		PlayerData.Get().DisableAds();
		// This cloud record has 5 levels against the 8 done locally, so it counts as older: coins
		// stay 300 and its starter bundle is not taken.
		FirebaseDatabase.getInstance().getReference("users/player-1").updateChildren(Record(5, 999, 0, 1));
		SignIn();
		assertEquals(8, PlayerData.Get().GetLevelCompletedCount());
		assertEquals(300, PlayerData.Get().GetCoins());
		assertFalse(PlayerData.Get().HasBoughtStarterBundle());
		// 12 levels beat the local 8, so this record is loaded.
		PlayerData.Get().ParseData(Record(12, 500, 0, 1));
		assertEquals(12, PlayerData.Get().GetLevelCompletedCount());
		// Loaded levels get rating 3, replacing the local 2.
		assertEquals(3, PlayerData.Get().GetLevelRating(0));
		assertEquals(500, PlayerData.Get().GetCoins());
		// Booster 3 is 3 + 3, as Record builds it.
		assertEquals(6, PlayerData.Get().GetItemNum(3));
		// disable_ads is 0 in the record, yet ads stay disabled, because flags only switch on.
		assertTrue(PlayerData.Get().IsAdsDisabled());
		assertTrue(PlayerData.Get().HasBoughtStarterBundle());
		assertEquals(3, Prefs().getInt("levelZ11", -1));
		assertEquals(500, Prefs().getInt("item0", 0));
		assertTrue(Prefs().getBoolean("startbundle", false));
	}

	/** A cloud record as StorePlayerData writes it (boosters 4, 5, 6). */
	private static HashMap<String, Object> Record(long levels, long gold, long disableAds, long starterBundle)
	{
		// Values are longs, the type Firebase Realtime Database returns for whole numbers, so
		// ParseData gets what a real read hands it.
		HashMap<String, Object> record = new HashMap<>();
		record.put("level_count", levels);
		record.put("gold", gold);
		for(int i = 1; i <= 3; i++){ record.put("bonus_" + i, 3L + i); }
		record.put("disable_ads", disableAds);
		record.put("starter_bundle", starterBundle);
		return record;
	}

	/** Signs in through the menu's prompt and waits for the player's cloud record to be read. */
	private void SignIn()
	{
		phone.Tap(Read((WindowLoginPlayServices)ReturnToMenu(), "_ButtonLogin"));
		// Both are needed: the connection comes before the cloud read, and the tests rely on the
		// loaded data.
		WaitForThreads("sign-in and the cloud read", () -> GoogleApi.Get().IsConnected() && (boolean)Read(Read(PlayerData.Get(), "_FirebaseApi"), "_IsLoaded"));
	}

	/** Waits for what the game's other threads do (sign-in, cloud read): a frame every 10 ms, for up to 3 s. */
	private void WaitForThreads(String what, BooleanSupplier condition)
	{
		// The condition is checked once more after the loop, so a timeout fails with the name of
		// what was awaited.
		for(int i = 0; i < 300 && !condition.getAsBoolean(); i++){ phone.Frame(); LockSupport.parkNanos(10_000_000L); }
		assertTrue("waited for " + what, condition.getAsBoolean());
	}
}
