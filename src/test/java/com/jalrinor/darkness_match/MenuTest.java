package com.jalrinor.darkness_match;

import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonLevel;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonRegularReward;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.objects.gui.windows.WindowAllLevelsCompleted;
import com.jalrinor.darkness_match.objects.gui.windows.WindowAuthors;
import com.jalrinor.darkness_match.objects.gui.windows.WindowLoginPlayServices;
import com.jalrinor.darkness_match.objects.gui.windows.WindowRegularReward;
import com.jalrinor.darkness_match.objects.gui.windows.WindowRemoveAdsInfo;
import com.jalrinor.darkness_match.objects.gui.windows.WindowSettings;
import com.jalrinor.darkness_match.objects.gui.windows.WindowWelcome;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShopGold;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowStarterBundleOffer;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.jalrinor.darkness_match.scenes.SceneManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 6-14: the level menu and what it opens. */
public class MenuTest extends GameTest
{
	// J06: arrows page 16 levels, up to one page past the next level; locked levels are dimmed and dead; stars show
	@Test
	public void J06_LevelPagesLockedLevelsAndStars()
	{
		// Level ids are zero-based. Rating ids 0..19 makes id 20 (label "21") the next to play,
		// and id 1 gets one star so page 0 shows a rating other than 3.
		for(int i = 0; i < 20; i++){ PlayerData.Get().SetLevelRating(i, i == 1 ? 1 : 3); }
		CloseLoginPrompt(ReturnToMenu());
		// With 16 levels a page, id 20 sits on page 20 / 16 = 1.
		assertEquals(1, Page());                           // the page of level 21, the next to play
		assertEquals("21", Find(Button(20), Label.class).GetText());
		assertEquals(3, Stars(Button(19)));
		assertEquals(0, Stars(Button(20)));
		assertFalse(Read(Button(20), "_IsDisabled"));
		assertTrue(Read(Button(21), "_IsDisabled"));
		// A locked button is drawn with its red channel at 0.5.
		assertEquals(0.5f, (float)Read(Button(21), "_R"), 0.001f);
		phone.Tap(Button(21));
		// The locked tap schedules no scene: the next scene type stays 0.
		assertEquals(0, (int)Read(SceneManager.Get(), "_NextSceneType"));
		phone.Tap(Read(CurrentScene(), "_ButtonLeft"));
		assertEquals(0, Page());
		assertEquals(1, Stars(Button(1)));
		// Three taps right from page 0 stop at page 2, one page past the next level's page.
		for(int i = 0; i < 3; i++){ phone.Tap(Read(CurrentScene(), "_ButtonRight")); }
		assertEquals(2, Page());
	}

	// J07: a level button starts the game scene (after its fade, even when tapped twice), or the tutorial scene for levels 1, 2, 5, 7, 8, 12, 4434, 4451
	@Test
	public void J07_LevelButtonStartsGameOrTutorialScene()
	{
		// Pairs of {level id, scene type}. Scene 1 is the game and the others are tutorial scenes,
		// so id 0 (level 1) opens scene 3.
		int[][] levelToScene = { {0, 3}, {1, 4}, {2, 1}, {4, 7}, {6, 6}, {7, 8}, {11, 5}, {4433, 9}, {4450, 10} };
		CloseLoginPrompt(ReturnToMenu());
		phone.Tap(Button(0));
		phone.Tap(Button(0));                              // a double tap: the second comes while the fade runs
		assertEquals("the fade goes on", 2, Scene());
		WaitForScene(3);
		for(int[] pair : levelToScene)
		{
			// Rating every id below pair[0] makes pair[0] the next level, so the menu opens on its
			// page and Button can find it.
			for(int i = 0; i < pair[0]; i++){ PlayerData.Get().SetLevelRating(i, 3, false); }
			ReturnToMenu();                                // opens on the page of the next level
			phone.Tap(Button(pair[0]));
			WaitFor("scene " + pair[1] + " for level id " + pair[0], 100, () -> Scene() == pair[1]);
			assertEquals(pair[0], LevelSettings.Get().CurrentLevel);
		}
	}

	// J08: the first run shows the welcome window, which has no close button; Play starts the first level's tutorial
	@Test
	public void J08_FirstRunWelcomePlayStartsFirstLevel()
	{
		WindowWelcome welcome = WaitForWindow(WindowWelcome.class);
		assertNull(Read(welcome, "_ButtonClose"));
		phone.Tap(Read(welcome, "_ButtonPlay"));
		WaitForScene(3);
		assertEquals(0, LevelSettings.Get().CurrentLevel);
		assertTrue(Prefs().getBoolean("tutor2", false));
	}

	// J09: with every level completed the menu offers a random level (51..5759), and Play starts it
	@Test
	public void J09_AllLevelsCompletedPlaysRandomLevel()
	{
		// Ids 0..5759 cover every level, so the menu shows the all-completed window instead of a
		// next level.
		for(int i = 0; i < 5760; i++){ PlayerData.Get().SetLevelRating(i, 3, false); }
		CloseLoginPrompt(ReturnToMenu());
		phone.Tap(Read(WaitForWindow(WindowAllLevelsCompleted.class), "_ButtonRandomPlay"));
		// Any scene but the menu (2) counts, since a random level may open the game scene or a
		// tutorial scene.
		WaitFor("a game scene", 100, () -> Scene() != 2);
		int level = LevelSettings.Get().CurrentLevel;
		// Levels 51..5759 are ids 50..5758.
		assertTrue("level id " + level, level >= 50 && level <= 5758);
	}

	// J10: the sign-in prompt's "Log in" signs the player in and loads the player id
	@Test
	public void J10_SignInPromptLogsInAndLoadsPlayerId()
	{
		Window prompt = ReturnToMenu();
		assertFalse(GoogleApi.Get().IsConnected());
		phone.Tap(Read(prompt, "_ButtonLogin"));
		// Sign-in completes on another thread, so both frames and real time must pass.
		WaitForThreads("sign-in", () -> GoogleApi.Get().IsConnected());
		assertEquals("player-1", GoogleApi.Get().GetPlayerId());
	}

	// J11: signed in without the starter bundle, the menu offers it once a session
	@Test
	public void J11_StarterBundleOfferOncePerSession()
	{
		phone.Tap(Read(ReturnToMenu(), "_ButtonLogin"));
		WaitForThreads("sign-in", () -> GoogleApi.Get().IsConnected());
		Close(WaitForWindow(WindowStarterBundleOffer.class));
		ReturnToMenu();
		// Sixty frames give the menu the chance to show the offer again; none may appear.
		phone.Frames(60);
		assertNull(Front());
	}

	// J12: the regular reward gives 100 coins and a hammer, then counts 4 hours down; after them it is ready again
	@Test
	public void J12_RegularRewardEveryFourHours() throws Exception
	{
		CloseLoginPrompt(ReturnToMenu());
		ButtonRegularReward button = Find(CurrentScene(), ButtonRegularReward.class);
		int coins = PlayerData.Get().GetCoins(), hammers = PlayerData.Get().GetItemNum(1);
		phone.Tap(button);
		Close(WaitForWindow(WindowRegularReward.class));
		assertEquals(coins + 100, PlayerData.Get().GetCoins());
		assertEquals(hammers + 1, PlayerData.Get().GetItemNum(1));
		// "3:59:ss" shows the countdown started at four hours and under a minute has passed.
		assertTrue(((Label)Read(button, "_Label")).GetText().matches("3:59:[0-5][0-9]"));
		phone.Tap(button);
		// A tap during the countdown must open no window.
		phone.Frames(30);
		assertNull(Front());
		Field time = PlayerData.class.getDeclaredField("_LastRegularRewardTime");   // four hours pass
		time.setAccessible(true);
		// Backdating by four hours plus one second puts the last reward just past the wait.
		time.set(PlayerData.Get(), System.currentTimeMillis() - 4 * 3600_000L - 1000);
		// One frame lets the button see the elapsed time before it is tapped.
		phone.Frame();
		phone.Tap(button);
		WaitForWindow(WindowRegularReward.class);
		assertEquals(coins + 200, PlayerData.Get().GetCoins());
	}

	// J13: the menu button opens the Authors window, and its Settings button the settings window
	@Test
	public void J13_AuthorsWindowOpensSettings()
	{
		CloseLoginPrompt(ReturnToMenu());
		phone.Tap(Read(CurrentScene(), "_ButtonAbout"));
		phone.Tap(Read(WaitForWindow(WindowAuthors.class), "_ButtonSettings"));
		Close(WaitForWindow(WindowSettings.class));
		// Closing Settings leaves the Authors window below it in front.
		assertTrue(Front() instanceof WindowAuthors);
	}

	// J14: the remove-ads button explains how to remove the ads, and the window's Shop button opens the gold shop
	@Test
	public void J14_RemoveAdsInfoShopOpensGoldShop()
	{
		CloseLoginPrompt(ReturnToMenu());
		phone.Tap(Read(CurrentScene(), "_ButtonRemoveAds"));
		phone.Tap(Read(WaitForWindow(WindowRemoveAdsInfo.class), "_ButtonShop"));
		WaitForWindow(WindowShopGold.class);
	}

	/** The sign-in prompt, shown in the menu once a session, closed. */
	private void CloseLoginPrompt(Window prompt)
	{
		assertTrue(prompt instanceof WindowLoginPlayServices);
		Close(prompt);
	}

	/** Waits for what the game's other threads do (sign-in): a frame every 10 ms, for up to 3 s. */
	private void WaitForThreads(String what, BooleanSupplier condition)
	{
		// 300 rounds of 10 ms give about 3 s. Frames keep the game running while the park lets
		// real time pass for the other threads.
		for(int i = 0; i < 300 && !condition.getAsBoolean(); i++){ phone.Frame(); LockSupport.parkNanos(10_000_000L); }
		// The check is repeated after the loop so a timeout fails with the message.
		assertTrue("waited for " + what, condition.getAsBoolean());
	}

	private int Page() { return Read(CurrentScene(), "_CurrentPage"); }

	private ButtonLevel Button(int levelId)
	{
		// Only buttons in the scene's _LevelButtons are searched; any other id fails with the
		// current page in the message.
		for(ButtonLevel button : GameTest.<List<ButtonLevel>>Read(CurrentScene(), "_LevelButtons"))
		{
			if((int)Read(button, "_LevelId") == levelId){ return button; }
		}
		throw new AssertionError("no button for level id " + levelId + " on page " + Page());
	}

	/** Filled stars on a level button: a star drawn over each empty one. */
	private static int Stars(DisplayObject button)
	{
		int stars = 0;
		// Each child of the button is an empty star. A filled star is a TexStar child of it, and a
		// child with no children adds none.
		for(Object empty : GameTest.<List<?>>Read(button, "_Childs"))
		{
			List<?> filled = Read(empty, "_Childs");
			for(Object star : filled == null ? List.of() : filled){ if(((DisplayObject)star).GetTexture() == TextureInterface.TexStar){ stars++; } }
		}
		return stars;
	}
}
