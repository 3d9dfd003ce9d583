/*
 * Runs the game under Robolectric as one JUnit test, driven by a command script in the play system
 * property, and prints a text snapshot of the screen after start and after every command. Play
 * splits the script and hands each command to the Phone. PrintScreen reads the scene, the front
 * window and any tutorial overlay through the reflective Read. PrintTree then lists labels and
 * buttons with their centres, and PrintBoard draws the grid through CellChar. Nothing is kept
 * between snapshots: each one reads the game's singletons afresh.
 */
package com.jalrinor.darkness_match;

import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.grid.GridCeil;
import com.jalrinor.darkness_match.objects.grid.GridObject;
import com.jalrinor.darkness_match.objects.grid.barriers.Block;
import com.jalrinor.darkness_match.objects.grid.barriers.Chain;
import com.jalrinor.darkness_match.objects.grid.barriers.FallGem;
import com.jalrinor.darkness_match.objects.grid.barriers.Ice;
import com.jalrinor.darkness_match.objects.grid.barriers.Iron;
import com.jalrinor.darkness_match.objects.grid.barriers.Spider;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialOverlay;
import com.jalrinor.darkness_match.phone.Phone;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.game.SceneGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The game's start: runs the game on the phone stand-in until the menu shows, then the commands of
 * -Dplay (separated by ';'): tap X Y, drag X1 Y1 X2 Y2, back, wait N, pause, resume, restart.
 * After the start and after each command it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
	@Test
	public void Play() throws Exception
	{
		Phone phone = Phone.Start(System.getProperty("play.locale", ""));
		PrintScreen("start");
		// A blank command, as from a trailing ';' or a doubled separator, reaches case "" and is
		// skipped without a snapshot.
		for(String command : System.getProperty("play", "").split(";"))
		{
			// words[0] names the command and the rest are its arguments, e.g. "drag 100 200 100
			// 300" gives four floats. A missing argument or a malformed number throws and ends the
			// test.
			String[] words = command.trim().split("\\s+");
			switch(words[0])
			{
				case "": continue;
				case "tap": phone.Tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
				case "drag": phone.Drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]), Float.parseFloat(words[4])); break;
				case "back": phone.Back(); break;
				case "wait": phone.Frames(Integer.parseInt(words[1])); break;
				case "pause": phone.Pause(); break;
				case "resume": phone.Resume(); break;
				case "restart": phone.Restart(); break;
				// Any other word stops the run at once rather than being skipped, so a typo never
				// passes silently.
				default: throw new IllegalArgumentException("unknown command: " + command);
			}
			PrintScreen(command.trim());
		}
		phone.Destroy();
	}

	private static void PrintScreen(String after) throws Exception
	{
		StringBuilder screen = new StringBuilder("screen: (after " + after + ")\n");
		DisplayObject scene = (DisplayObject)Read(SceneManager.Get(), "_CurrentScene");
		List<?> windows = (List<?>)Read(WindowGui.Get(), "_WindowList");
		// The first element of _WindowList is reported as the front window.
		DisplayObject front = windows.isEmpty() ? null : (DisplayObject)windows.get(0);
		DisplayObject tutorial = (DisplayObject)Read(WindowGui.Get(), "_Tutorial");
		screen.append("  scene ").append(SceneManager.Get().GetCurrentSceneType()).append(" ").append(scene == null ? "none" : scene.getClass().getSimpleName())
				.append(", window ").append(front == null ? "none" : front.getClass().getSimpleName())
				.append(tutorial == null ? "" : ", tutorial overlay").append("\n");
		// When a window is open, only its tree is printed, so the scene's own buttons under it are
		// not listed.
		PrintTree(front != null ? front : scene, screen);
		if(tutorial != null)
		{
			PrintTree((DisplayObject)Read(tutorial, "_TextWindow"), screen);
			DisplayObject target = ((TutorialOverlay)tutorial).GetCurrentTutorialObject();
			if(target != null){ screen.append(String.format("  tutorial points at %s (%.0f, %.0f)\n", target.getClass().getSimpleName(), target.GetCenterX(), target.GetCenterY())); }
		}
		if(scene instanceof SceneGame){ PrintBoard((SceneGame)scene, screen); }
		PlayerData data = PlayerData.Get();
		// The level is printed as CurrentLevel + 1, so level id 0 shows as level 1. The three
		// booster counts are item types 1, 2 and 3 in that order.
		screen.append("  coins ").append(data.GetCoins()).append(", boosters ").append(data.GetItemNum(1)).append(" ").append(data.GetItemNum(2)).append(" ").append(data.GetItemNum(3))
				.append(", level ").append(LevelSettings.Get().CurrentLevel + 1).append(", completed ").append(data.GetLevelCompletedCount());
		System.out.println(screen);
	}

	private static void PrintTree(DisplayObject object, StringBuilder screen) throws Exception
	{
		if(object == null){ return; }
		// Labels with empty text are left out of the listing.
		if(object instanceof Label && !((Label)object).GetText().isEmpty())
		{
			screen.append("  label \"").append(((Label)object).GetText().replace("\n", " ")).append("\"\n");
		}
		if(object instanceof Button)
		{
			screen.append(String.format("  button %s (%.0f, %.0f)\n", object.getClass().getSimpleName(), object.GetCenterX(), object.GetCenterY()));
		}
		List<?> children = (List<?>)Read(object, "_Childs");
		if(children == null){ return; }
		// toArray gives an array separate from the list, so the walk runs over the children as
		// they were when it started.
		for(Object child : children.toArray()){ PrintTree((DisplayObject)child, screen); }
	}

	private static void PrintBoard(SceneGame game, StringBuilder screen) throws Exception
	{
		GridCeil[][] grid = (GridCeil[][])Read(game, "_Grid");
		if(grid == null){ return; }
		float size = LevelSettings.Get().GemSize;
		// Reports the centre of cell (0, 0): with OffsetX 40 and a cell size of 80, x is 40 + 40 =
		// 80.
		screen.append(String.format("  board (cell 0,0 at %.0f, %.0f; cell size %.0f):\n", LevelSettings.Get().OffsetX + size / 2, LevelSettings.Get().OffsetY + size / 2, size));
		// Each printed line is one row y, with its characters running x = 0 to grid.length - 1,
		// because the grid is indexed [x][y].
		for(int y = 0; y < grid[0].length; y++)
		{
			screen.append("    ");
			for(int x = 0; x < grid.length; x++){ screen.append(CellChar(grid[x][y])); }
			screen.append("\n");
		}
	}

	/** A cell as LevelData writes it: '#' hole, obstacle characters, else the gem type, '.' empty. */
	private static char CellChar(GridCeil ceil) throws Exception
	{
		// A null cell is a hole.
		if(ceil == null){ return '#'; }
		char barrier = 0;
		boolean chain = false;
		// When several barriers share a cell, the last one in GetGridObjects sets the character. A
		// chain is tracked apart so that it can be combined with ice.
		for(GridObject object : ceil.GetGridObjects())
		{
			if(object instanceof Chain){ chain = true; }
			else if(object instanceof Ice){ barrier = (int)Read(object, "_Type") == 0 ? '1' : '2'; }
			else if(object instanceof Block){ barrier = "789".charAt((int)Read(object, "_Type")); }
			else if(object instanceof Iron){ barrier = (int)Read(object, "_Type") == 0 ? 'p' : 'b'; }
			else if(object instanceof Spider){ barrier = (int)Read(object, "_Type") == 0 ? 'n' : 'm'; }
			else if(object instanceof FallGem){ barrier = 'v'; }
		}
		// A chain takes precedence over the other barriers: chain over type-0 ice gives '4', over
		// other ice '5', and anything else '3'.
		if(chain){ return barrier == '1' ? '4' : barrier == '2' ? '5' : '3'; }
		if(barrier != 0){ return barrier; }
		// A gem prints as its type digit, e.g. type 2 gives '2'. A cell with neither gem nor
		// barrier prints '.'.
		return ceil.ContainsGem() ? (char)('0' + ceil.GetGem().GetGemType()) : '.';
	}

	private static Object Read(Object object, String name) throws Exception
	{
		// The walk climbs the superclasses because getDeclaredField sees only fields declared on
		// that exact class. The first match from the subclass upward wins, so a field redeclared
		// in a subclass hides the parent's.
		for(Class<?> type = object.getClass(); type != null; type = type.getSuperclass())
		{
			try
			{
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			}
			catch(NoSuchFieldException ex) { }
		}
		throw new NoSuchFieldException(name);
	}
}
