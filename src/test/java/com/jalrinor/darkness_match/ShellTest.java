package com.jalrinor.darkness_match;

import com.jalrinor.darkness_match.logic.Tools;
import com.jalrinor.darkness_match.logic.api.InAppApi;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.windows.WindowPause;
import com.jalrinor.darkness_match.objects.gui.windows.WindowWelcome;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.SceneMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 1-5: start, language, back key, lifecycle, ANR watchdog. */
public class ShellTest extends GameTest
{
	/**
	 * TestName gives the running method's name, which Locale uses to pick the phone's language.
	 */
	@Rule
	public TestName test = new TestName();

	/** J02 runs on a Russian phone, the others on an English one. */
	@Override
	protected String Locale() { return test.getMethodName().startsWith("J02") ? "ru" : ""; }

	// J01: the launch ends in the level menu with the music on, every start-up step done and the API queue drained
	@Test
	public void J01_LaunchReachesMenuWithMusic() throws Exception
	{
		assertTrue(CurrentScene() instanceof SceneMenu);
		assertEquals(10, (int)Read(Read(phone.GetActivity(), "_Application"), "_State"));
		assertTrue(GameSound.MusicGameTheme.isPlaying());
		assertNotNull(Tools.GetPreferences());
		assertEquals(300, PlayerData.Get().GetCoins());
		// The start-up queue is set to null once every step has run.
		WaitFor("the start-up queue", 300, () -> Read(phone.GetActivity(), "_Initializers") == null);
		assertTrue(((InAppApi)Static(InAppApi.class, "_Instance")).IsInitialized());
		assertTrue(PlayerData.Get().IsFirebaseApiInitialized());
		assertNotNull(Read(phone.GetActivity(), "_YandexBanner"));
		assertEquals("Tutorial", Find(Front(), Label.class).GetText());
	}

	// J02: a Russian phone gets the Russian texts
	@Test
	public void J02_RussianPhoneGetsRussianTexts()
	{
		assertEquals(1, Vocab.Lang);
		WindowWelcome welcome = WaitForWindow(WindowWelcome.class);
		assertEquals("Обучение", Find(welcome, Label.class).GetText());
		assertEquals("Начать", Find((DisplayObject)Read(welcome, "_ButtonPlay"), Label.class).GetText());
	}

	// J03: back opens and closes the pause window in a game, and leaves the app from the menu
	@Test
	public void J03_BackPausesGameAndLeavesFromMenu()
	{
		LevelSettings.Get().CurrentLevel = 2;          // in a game: level 3 started as its menu button does
		LevelSettings.Get().StartGame(0);
		// Scene 1 is a level; scene 2 further down is the menu.
		WaitForScene(1);
		phone.Back();
		WaitForWindow(WindowPause.class);
		phone.Back();
		// Closing takes frames, so the check waits instead of looking at once.
		WaitFor("the pause window closing", 100, () -> !(Front() instanceof WindowPause));
		phone.Back();
		phone.Tap(Read(WaitForWindow(WindowPause.class), "_ButtonMenu"));
		WaitForScene(2);
		// The menu is reached but the app still runs; only the next back leaves it.
		assertFalse(phone.GetActivity().isFinishing());
		phone.Back();
		assertTrue(phone.GetActivity().isFinishing());
	}

	// J04: leaving pauses the music and coming back resumes it; billing is set up again after an hour away; destroy disposes the game
	@Test
	public void J04_LifecyclePausesResumesAndDisposes() throws Exception
	{
		Object billing = Read(InAppApi.Get(), "_PurchaseManager");
		phone.Pause();
		assertFalse(GameSound.MusicGameTheme.isPlaying());
		phone.Resume();
		assertTrue(GameSound.MusicGameTheme.isPlaying());
		// Within the hour the same purchase manager is kept.
		assertSame(billing, Read(InAppApi.Get(), "_PurchaseManager"));
		// an hour passes while the game is in the background
		Write(InAppApi.Get(), "_LastInitTime", System.currentTimeMillis() - 3600_000L - 1000);
		phone.Pause();
		phone.Resume();
		assertNotSame(billing, Read(InAppApi.Get(), "_PurchaseManager"));
		assertTrue(InAppApi.Get().IsInitialized());
		phone.Destroy();
		phone = null;
		assertNull(Static(SceneManager.class, "_Instance"));
		assertNull(Static(PlayerData.class, "_Instance"));
		assertNull(Static(InAppApi.class, "_Instance"));
		assertNull(GameSound.MusicGameTheme);
	}

	// J05: a main thread blocked past the watchdog's 10 s stores ANR_DETECTED_5, and the next launch reads it
	@Test
	public void J05_AnrIsStoredAndReadOnNextLaunch() throws Exception
	{
		assertFalse(Prefs().getBoolean("ANR_DETECTED_5", false));
		// The main thread handles nothing now. The watchdog posts a tick every 10 s and reports one
		// still unhandled 10 s later, so the report comes 10 to 20 s after the launch.
		for(int i = 0; i < 300 && !Prefs().getBoolean("ANR_DETECTED_5", false); i++){ Thread.sleep(100); }
		assertTrue(Prefs().getBoolean("ANR_DETECTED_5", false));
		phone.Restart();
		// With ANR_DETECTED_5 stored, the next launch restricts ads.
		assertTrue(Read(phone.GetActivity(), "_IsAdsRestricted"));
	}

	private static Object Static(Class<?> type, String name) throws Exception
	{
		// getDeclaredField finds only fields declared on this exact class; get(null) reads the
		// field as a static one.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static void Write(Object object, String name, Object value) throws Exception
	{
		// getDeclaredField looks only at the object's own runtime class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}
}
