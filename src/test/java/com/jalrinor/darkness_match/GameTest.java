package com.jalrinor.darkness_match;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.api.FirebaseApi;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.levels.conditions.Condition;
import com.jalrinor.darkness_match.logic.levels.conditions.ConditionData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.objects.gui.windows.WindowLevelCompleted;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.phone.Phone;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.game.SceneGame;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: every test starts the game on the phone stand-in and reaches the menu,
 * and the activity is destroyed afterwards so that the game's singletons start clean.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	protected Phone phone;

	/** What the game and the stand-ins print (one line a call), from the launch on. */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream console = System.out;

	@Before
	public void StartGame() throws Exception
	{
		// The game's process-wide settings as a new process has them (the test JVM is one process).
		GameSound.SetSoundState(true, false);
		GameSound.SetMusicState(true, false);
		// Everything here is set before Phone.Start, so the launch already sees these values.
		Globals.ForRuStore = true;
		StoreDelayOver();
		// Output goes both to the console and into the buffer. Autoflush pushes each println
		// through at once, so Printed() is current after every call.
		System.setOut(new PrintStream(new OutputStream()
		{
			@Override public void write(int b) { console.write(b); printed.write(b); }
			@Override public void write(byte[] b, int off, int len) { console.write(b, off, len); printed.write(b, off, len); }
		}, true));
		// Started last, so the launch output is already captured.
		phone = Phone.Start(Locale());
	}

	@After
	public void CloseGame()
	{
		// phone is null if StartGame failed before the launch. System.out is restored either way.
		if(phone != null){ phone.Destroy(); }
		System.setOut(console);
	}

	protected String Printed() { return printed.toString(); }

	/** The cloud store's five-minute wait runs out, as it has in a new process. */
	protected static void StoreDelayOver() throws ReflectiveOperationException
	{
		Field lastStore = FirebaseApi.class.getDeclaredField("_LastStoreTime");
		lastStore.setAccessible(true);
		// 0 makes the last store look long past, whatever ran earlier in this JVM.
		lastStore.set(null, 0L);
	}

	/** The phone's language for this test class ("" keeps English). */
	protected String Locale() { return ""; }

	protected int Scene() { return SceneManager.Get().GetCurrentSceneType(); }

	protected SharedPreferences Prefs() { return phone.GetActivity().getPreferences(Context.MODE_PRIVATE); }

	/** The front window, or null. */
	protected Window Front()
	{
		List<?> windows = Read(WindowGui.Get(), "_WindowList");
		// Index 0 is the front window. The list itself must not be null.
		return windows.isEmpty() ? null : (Window)windows.get(0);
	}

	/** Runs frames until the condition holds, and fails after the given number of frames. */
	protected void WaitFor(String what, int frames, BooleanSupplier condition)
	{
		// The condition is checked before each frame, so one that already holds costs no frame.
		// The final check supplies the failure message.
		for(int i = 0; i < frames && !condition.getAsBoolean(); i++){ phone.Frame(); }
		assertTrue("waited for " + what, condition.getAsBoolean());
	}

	/** Waits until a window of the type is in front and fully shown. */
	protected <T extends Window> T WaitForWindow(Class<T> type)
	{
		// Alpha 1 means the window's appear fade has finished. One more frame runs before the
		// window is returned.
		WaitFor(type.getSimpleName(), 300, () -> type.isInstance(Front()) && Front().GetOwnAlpha() >= 1);
		phone.Frame();
		return type.cast(Front());
	}

	/** Waits until the scene of the type is shown and its fade is over. */
	protected void WaitForScene(int sceneType)
	{
		// _NextSceneType 0 means no scene switch is pending. Read returns a boxed value, hence
		// equals instead of ==.
		WaitFor("scene " + sceneType, 600, () -> Scene() == sceneType && Read(SceneManager.Get(), "_NextSceneType").equals(0)
				&& ((DisplayObject)Read(SceneManager.Get(), "_Fade")).GetAlpha() <= 0);
	}

	/** Taps the window's close button and waits until the window is gone. */
	protected void Close(Window window)
	{
		phone.Tap((DisplayObject)Read(window, "_ButtonClose"));
		// The check uses list membership instead of Front, because another window may come to the
		// front meanwhile.
		WaitFor("closing " + window.getClass().getSimpleName(), 100, () -> !((List<?>)Read(WindowGui.Get(), "_WindowList")).contains(window));
	}

	/** Back in the menu, as after a level (the first-run welcome is over); returns its front window. */
	protected Window ReturnToMenu()
	{
		SceneManager.Get().SetScene(2);
		WaitForScene(2);
		return Front();
	}

	/** Starts a level as its menu button does, and closes its goal window. */
	protected SceneGame StartLevel(int levelId)
	{
		LevelSettings.Get().CurrentLevel = levelId;
		LevelSettings.Get().StartGame(0);
		WaitForScene(1);
		// The goal window is closed, so the level is left ready for play.
		Close(WaitForWindow(WindowText.class));
		return (SceneGame)CurrentScene();
	}

	/**
	 * Starts the level and wins it: its goals are marked reached through the level's own condition
	 * objects (as matches count them down), and the game's own UpdateConditions finds them met and
	 * runs its win (OnLevelComplete).
	 */
	protected WindowLevelCompleted WinLevel(int levelId)
	{
		StartLevel(levelId);
		for(Condition goal : ((ConditionData)Read(CurrentScene(), "_ConditionData")).GetConditions())
		{
			// Only goals marked as to-complete are zeroed. Other conditions, such as turns, keep
			// their values.
			if(goal.IsToComplete()){ goal.SetValue(0); }
		}
		return WaitForWindow(WindowLevelCompleted.class);
	}

	/** The first object of the type below root (depth first), or null. */
	protected static <T> T Find(DisplayObject root, Class<T> type)
	{
		if(root == null){ return null; }
		if(type.isInstance(root)){ return type.cast(root); }
		List<?> children = Read(root, "_Childs");
		if(children == null){ return null; }
		// Walks a copy of the children list, as in AdsTest.Text.
		for(Object child : children.toArray())
		{
			T found = Find((DisplayObject)child, type);
			if(found != null){ return found; }
		}
		return null;
	}

	/** The current scene object. */
	protected static DisplayObject CurrentScene() { return Read(SceneManager.Get(), "_CurrentScene"); }

	/** A private field of the game's own code, read as the screen dump reads it. */
	@SuppressWarnings("unchecked")
	protected static <T> T Read(Object object, String name)
	{
		// Walks up the superclass chain, so a field declared in a parent is found from a subclass
		// instance. The nearest class declaring the name wins.
		for(Class<?> type = object.getClass(); type != null; type = type.getSuperclass())
		{
			try
			{
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T)field.get(object);
			}
			catch(NoSuchFieldException ex) { }
			catch(IllegalAccessException ex) { throw new AssertionError(ex); }
		}
		// A misspelt or renamed field fails the test here instead of returning null.
		throw new AssertionError("no field " + name);
	}
}
