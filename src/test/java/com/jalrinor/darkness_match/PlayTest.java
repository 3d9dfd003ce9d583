package com.jalrinor.darkness_match;

import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.levels.LevelData;
import com.jalrinor.darkness_match.logic.levels.conditions.Condition;
import com.jalrinor.darkness_match.logic.levels.conditions.ConditionData;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.animations.ParticleObject;
import com.jalrinor.darkness_match.objects.grid.Gem;
import com.jalrinor.darkness_match.objects.grid.GridCeil;
import com.jalrinor.darkness_match.objects.grid.GridObject;
import com.jalrinor.darkness_match.objects.grid.barriers.Block;
import com.jalrinor.darkness_match.objects.grid.barriers.Iron;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonRewardedVideo;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.objects.gui.windows.WindowContinueLevel;
import com.jalrinor.darkness_match.objects.gui.windows.WindowLevelCompleted;
import com.jalrinor.darkness_match.objects.gui.windows.WindowLevelFailed;
import com.jalrinor.darkness_match.objects.gui.windows.WindowPause;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.objects.gui.windows.WindowWelcome;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowBonusShop;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShopGold;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.scenes.game.SceneGame;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Jobs 15-27 (play) and the rules they rest on, played on the live board. Gems are arranged by
 * recolouring the game's own Gem objects: every plain gem gets colour (x + 2y) % 4, a board with no
 * match and no move, and the cells a test names get colour 4; then the test swaps as a player.
 * Level ids used (placeholder LevelData): 2 score with corner holes, 3 ice, 8 ice 3x3, 15 blocks,
 * 16 fall gems, 17 chains, 4439 iron, 4454 spiders.
 */
public class PlayTest extends GameTest
{
	/**
	 * The scene of the level last started by Start; tests keep the old one to compare after a
	 * restart.
	 */
	private SceneGame game;

	@Test // J15: level 3 is built from its data: the goal window shows score goal and turns, holes sit in the corners, the board has no match and a move, its baked background sits in the grid
	public void J15_LevelBuiltFromLevelData()
	{
		// Level id 2 is "Level 3", and scene 1 is the game scene.
		Start(2, 1);
		String goal = Texts(WaitForWindow(WindowText.class));
		assertTrue(goal, goal.contains("Level 3") && goal.contains("Reach 25000 score!") && goal.contains("You have " + Turns() + " moves."));
		assertEquals(25000, Condition(0).GetValue());
		assertNull(Condition(1));
		// Holes are null cells; (0, 0) and (8, 8) are opposite corners.
		assertNull(Cell(0, 0)); assertNull(Cell(8, 8)); assertNotNull(Cell(2, 0)); assertTrue(Cell(2, 0).ContainsGem());
		// Colours gives blocked cells distinct negative values, so holes never form a run.
		assertFalse(HasRun(Colours()));
		assertTrue(HasMove(Colours()));
		// The cached background must be a child of the grid sprite.
		assertSame(Read(game, "_SpriteGrid"), ((DisplayObject)Read(game, "_BGCache")).GetParent());
	}

	@Test // J16: a tapped swap without a match is swapped back and costs no turn; a dragged swap that matches costs one
	public void J16_SwapByTapAndDrag()
	{
		Play(2);
		int turns = Turns();
		Paint();
		Gem a = Gem(5, 6), b = Gem(6, 6);
		// Two taps on neighbours swap them. After Paint they make no match, so the swap is undone.
		phone.Tap(X(5), Y(6)); phone.Tap(X(6), Y(6));
		// Waiting for a to reach x 6 proves the swap happened before it was undone.
		WaitFor("swap", 60, () -> a.GetGridX() == 6);
		Settle();
		assertSame(a, Gem(5, 6)); assertSame(b, Gem(6, 6));
		assertEquals(turns, Turns());
		// (0, 4) is one of the three gems Match lines up.
		Gem c = Gem(0, 4);
		Match(); Settle();
		assertTrue(c.IsDisappearing());
		assertEquals(turns - 1, Turns());
	}

	@Test // J17: a match of 3 scores 3²·100 with particles; the gems falling after it match again and score at combo 2; the label shows the score
	public void J17_MatchesCascadesAndScore()
	{
		Play(2);
		// Dragging (2, 5) up lines colour 4 along row 4 at x 0..2.
		Paint(0, 4, 1, 4, 2, 5);
		// Once (0, 4) is collected, (0, 3) falls into it and lines up colour 1 with (0, 5) and (0,
		// 6).
		SetColour(0, 3, 1); SetColour(0, 5, 1); SetColour(0, 6, 1);
		Gem[] cascade = { Gem(0, 3), Gem(0, 5), Gem(0, 6) };
		Drag(2, 5, 2, 4);
		WaitFor("first step", 60, () -> Score() > 0);
		// Three gems score 3²·100 = 900.
		assertEquals(900, Score());
		assertTrue(((List<?>)Read(game, "_EffectList")).stream().anyMatch(e -> e instanceof ParticleObject));
		Settle();
		for(Gem g : cascade){ assertTrue(g.IsDisappearing()); }
		// The cascade at combo 2 must add at least 1800, twice the first match.
		assertTrue("score " + Score(), Score() >= 900 + 1800);
		assertEquals(Score() + "/25000", ((Label)Read(game, "_LabelScore")).GetText());
	}

	@Test // J18: four in a row make a row bonus of the moved gem; matching it clears its row, scored 3²·100 + 8²·100 (match + bonus)
	public void J18_RowBonusMadeAndFired()
	{
		Play(2);
		Paint(0, 4, 1, 4, 3, 4, 2, 5);
		Gem bonus = Gem(2, 5);
		Drag(2, 5, 2, 4);
		WaitFor("bonus", 60, bonus::IsBonus);
		assertEquals(1, bonus.GetBonusType());
		Settle();
		// The bonus at (2, 4) keeps colour 4, since SetColour skips bonuses. Dragging (3, 5) to
		// (2, 5) then makes a column of colour 4 in rows 4..6.
		Paint(2, 6, 3, 5);
		List<Gem> row = Line(0, 4, 1, 0);
		int score = Score();
		Drag(3, 5, 2, 5);
		WaitFor("fired", 60, () -> Score() > score);
		// 900 for the three matched plus 8²·100 = 6400 for the other eight gems of row 4.
		assertEquals(score + 900 + 6400, Score());
		for(Gem g : row){ assertTrue(g.IsDisappearing()); }
	}

	@Test // J19: the ice level's goal window asks to destroy obstacles; collecting the gem on weak ice breaks it and the goal counts 13 → 12
	public void J19_IceBreaksAndGoalCountsDown()
	{
		assertTrue(Play(3).contains("Destroy all obstacles!"));
		assertEquals(13, Condition(1).GetValue());
		Paint(4, 0, 4, 1, 3, 2);
		Drag(3, 2, 4, 2); // a column match ending on the weak ice at (4, 2)
		Settle();
		// Object type 2 is ice.
		assertNull(Cell(4, 2).GetObjectOfType(2));
		assertEquals(12, Condition(1).GetValue());
	}

	@Test // J20: a returning player of difficulty group 1 gets adaptive turns (level 3: 21, not 30) and no-match refills; a board without a move is reshuffled under a tooltip
	public void J20_AdaptiveTurnsAndReshuffle()
	{
		// The difficulty group must be saved and reloaded before the level starts.
		Returning(1);
		Start(2, 1);
		Window goal = WaitForWindow(WindowText.class);
		assertTrue(Texts(goal).contains("You have 21 moves."));
		assertEquals(0.25f, (float)Read(game, "_ChanceToGenNotMatchingGem"), 0);
		assertTrue((boolean)Read(game, "_GenerateGemsToHaveBonuses"));
		// Paint leaves no move, so closing the goal window has to trigger the reshuffle.
		Paint();
		Gem old = Gem(4, 4);
		Close(goal);
		WaitFor("tooltip", 90, () -> Tooltips().contains("No available turns"));
		Settle();
		// A new Gem object at (4, 4) shows the board was refilled.
		assertNotSame(old, Gem(4, 4));
		assertTrue(HasMove(Colours()));
	}

	@Test // J21: after two seconds idle a new player sees the one possible move's two gems pulse
	public void J21_HintAfterIdleTime()
	{
		Play(2);
		// No hint exists before the board is painted.
		assertNull(Read(game, "_GemHintA"));
		Paint(0, 4, 1, 4, 2, 5);
		Gem a = Gem(2, 4), b = Gem(2, 5);
		// 300 frames leave room for the two idle seconds.
		WaitFor("hint", 300, () -> (boolean)Read(a, "_HintState") && (boolean)Read(b, "_HintState"));
	}

	@Test // J22: the winning move with all but one turn left saves 3 stars, fills the 15-star bar (13 + 3) and pays its reward; Play opens the next level
	public void J22_WinSavesStarsAndShowsResult()
	{
		// 13 + 3 = 16 stars fill the 15-star bar, leaving 1.
		PlayerData.Get().AddStarsCollected(13);
		Play(2);
		int coins = PlayerData.Get().GetCoins();
		Condition(0).SetValue(1); // one point short of the score goal
		Match();
		WindowLevelCompleted w = WaitForWindow(WindowLevelCompleted.class);
		assertEquals(3, PlayerData.Get().GetLevelRating(2));
		// The rating is saved under "levelZ" plus the level id.
		assertEquals(3, Prefs().getInt("levelZ2", -1));
		assertEquals(1, PlayerData.Get().GetStarsCollected());
		assertTrue(PlayerData.Get().GetCoins() >= coins + 15);
		TapField(w, "_ButtonPlay");
		WaitForScene(1);
		assertTrue(Texts(WaitForWindow(WindowText.class)).contains("Level 4"));
	}

	@Test // J23: out of turns, 200 coins buy 10 turns; short of gold the gold shop opens under "not enough gold"; a video buys 4; cancel gives the failed window, whose Replay restarts the level
	public void J23_LoseContinueOrFail()
	{
		Play(2);
		// 100 coins left after paying 200 means the run starts with 300.
		TapField(LoseLastTurn(), "_ButtonContinueGold");
		WaitFor("continued", 60, () -> WindowGui.Get().IsEmpty());
		assertEquals(100, PlayerData.Get().GetCoins());
		assertEquals(10, Turns());
		// 100 coins are short of the 200 needed.
		TapField(LoseLastTurn(), "_ButtonContinueGold");
		assertTrue(Texts(WaitForWindow(WindowText.class)).contains("You don't have enough gold!"));
		// Closing the text reveals the gold shop; closing the shop returns to the continue window.
		Close(Front());
		Close(WaitForWindow(WindowShopGold.class));
		phone.Tap(Find(WaitForWindow(WindowContinueLevel.class), ButtonRewardedVideo.class));
		WaitFor("video", 120, () -> WindowGui.Get().IsEmpty());
		assertEquals(4, Turns());
		assertEquals(100, PlayerData.Get().GetCoins());
		// Closing the continue window declines to continue.
		Close(LoseLastTurn());
		TapField(WaitForWindow(WindowLevelFailed.class), "_ButtonReplay");
		SceneGame old = game;
		// -1 because Replay has already started the level.
		Start(-1, 1);
		assertNotSame(old, game);
	}

	@Test // J24: the pause button opens the pause window; sound and music switch off and on and are saved; Repeat restarts the level, Menu leaves it
	public void J24_PauseWindow()
	{
		Play(2);
		TapField(game, "_ButtonPause");
		WindowPause pause = WaitForWindow(WindowPause.class);
		TapField(pause, "_ButtonSound");
		// Both the live switch and the saved preference must be off.
		assertFalse(GameSound.IsSoundOn() || Prefs().getBoolean("sound", true));
		TapField(pause, "_ButtonMusic");
		assertFalse(GameSound.IsMusicOn() || Prefs().getBoolean("music", true));
		TapField(pause, "_ButtonRepeat");
		SceneGame old = game;
		Play(-1);
		assertNotSame(old, game);
		TapField(game, "_ButtonPause");
		pause = WaitForWindow(WindowPause.class);
		TapField(pause, "_ButtonSound"); TapField(pause, "_ButtonMusic");
		// The second taps turn both back on.
		assertTrue(GameSound.IsSoundOn() && Prefs().getBoolean("music", false));
		TapField(pause, "_ButtonMenu");
		WaitForScene(2);
	}

	@Test // J25: the hammer breaks a tapped gem for no turn; a cancelled bomb is refunded, a used one blasts around the gem; the swap booster swaps two far gems; with no bombs the booster shop opens
	public void J25_Boosters()
	{
		Play(2);
		Condition(0).SetValue(1_000_000); // the goal is far off
		int turns = Turns();
		Gem g = Gem(4, 4);
		Booster(1); phone.Tap(X(4), Y(4));
		WaitFor("hammer", 30, g::IsDisappearing);
		Settle();
		assertEquals(1, PlayerData.Get().GetItemNum(1));
		Booster(3);
		assertEquals(1, PlayerData.Get().GetItemNum(3));
		// Cancelling the armed bomb must return it.
		TapField(Read(game, "_PanelActiveBonus"), "_ButtonCancel");
		WaitFor("refund", 10, () -> PlayerData.Get().GetItemNum(3) == 2);
		// (4, 6) is two rows from the bombed gem and must be inside the blast.
		Gem near = Gem(4, 6);
		Booster(3); phone.Tap(X(4), Y(4));
		WaitFor("bomb", 30, near::IsDisappearing);
		Settle();
		Paint(2, 0, 3, 0, 4, 1); // a spare move keeps the board from a reshuffle
		Gem a = Gem(3, 3), b = Gem(6, 6);
		Booster(2); phone.Tap(X(3), Y(3)); phone.Tap(X(6), Y(6));
		Settle();
		assertSame(a, Gem(6, 6)); assertSame(b, Gem(3, 3));
		// The hammer, bomb and swap booster together cost no turn.
		assertEquals(turns, Turns());
		assertEquals(1, PlayerData.Get().GetItemNum(2));
		PlayerData.Get().ChangeItemNum(3, -1); // the last bomb is gone
		Booster(3);
		WaitForWindow(WindowBonusShop.class);
	}

	@Test // J26: a bought energy boost adds 5 turns at level start under a tooltip; 25 hours after buying it no longer does
	public void J26_EnergyBoost()
	{
		PlayerData.Get().EnableEnergyBoost();
		Play(2);
		// Condition 2 holds the turns, so the boost is its start value plus 5.
		assertEquals(Condition(2).GetStartValue() + 5, Turns());
		assertTrue(Tooltips().contains("+ 5 turns!"));
		// Restart reloads the preferences, so the backdated buy time takes effect.
		Prefs().edit().putLong("enboosttime", System.currentTimeMillis() - 25 * 3600_000L).commit();
		phone.Restart();
		Play(2);
		assertEquals(Condition(2).GetStartValue(), Turns());
		// The expired boost also turns its saved flag off.
		assertFalse(Prefs().getBoolean("enboostenabled", true));
	}

	@Test // J27: the welcome's Play opens the guided first level, played frame by frame (text, two taps that match, text); all eight guided levels open their tutorial and are marked done; the bonus one gives 3 hammers
	public void J27_Tutorials()
	{
		TapField(WaitForWindow(WindowWelcome.class), "_ButtonPlay");
		// -1 because the welcome's Play has already started the level; scene 3 is the first
		// tutorial.
		Start(-1, 3);
		CloseTutorialText();
		WaitFor("first target", 60, () -> TutorialText() == null);
		// The two taps swap (5, 4) and (4, 4), the match the tutorial points at.
		phone.Tap(X(5), Y(4)); phone.Tap(X(4), Y(4));
		WaitFor("match", 60, () -> Score() > 0);
		CloseTutorialText();
		WaitFor("tutorial over", 60, () -> Read(WindowGui.Get(), "_Tutorial") == null);
		// Triples of {level id, scene type, "tutor" preference number}; level id 0's tutor0 is
		// checked last.
		int[][] levels = { {1, 4, 1}, {4, 7, 5}, {6, 6, 4}, {7, 8, 6}, {11, 5, 3}, {4433, 9, 7}, {4450, 10, 8} };
		for(int[] level : levels)
		{
			int hammers = PlayerData.Get().GetItemNum(1);
			Start(level[0], level[1]);
			assertTrue(Prefs().getBoolean("tutor" + level[2], false));
			// Only tutorial 6 (level id 7) gives 3 hammers.
			assertEquals(hammers + (level[2] == 6 ? 3 : 0), PlayerData.Get().GetItemNum(1));
		}
		assertTrue(Prefs().getBoolean("tutor0", false));
	}

	// ---------------------------------------------------------------------------------------
	// Rules

	@Test // Rules of InitLevelById: key 0 score (clamped to 50000), 3 obstacle grid (one goal per object), 4 turns, 5 refill chance (a bad value keeps the last); defaults 50000 score and 30 turns
	public void Rules_LevelParsingAndDefaults() throws Exception
	{
		Returning(2);
		Start(2, 1);
		// DESIGNS is static, so editing entry 2 changes what InitLevelById reads for level id 2.
		// The finally block restores it for later tests.
		Field field = LevelData.class.getDeclaredField("DESIGNS");
		field.setAccessible(true);
		String[] designs = (String[])field.get(null);
		String saved = designs[2];
		try
		{
			// The score 99999 is clamped to 50000, turns are 17, and 40 gives a chance of 0.4.
			Parse(designs, "0:99999:4:17:5:40");
			assertEquals(50000, Condition(0).GetValue()); assertEquals(17, Turns()); assertNull(Condition(1));
			assertEquals(0.4f, (float)Read(game, "_ChanceToGenNotMatchingGem"), 1e-6);
			// "x" is a bad refill value, so 0.4 from the last parse stays. 40 + 2 + 39 = 81 cells
			// make a 9x9 grid: '1' is one ice and '4' a chain over ice, so the goal is 1 + 2 = 3.
			// With no score or turns key there is no score goal and 30 turns.
			Parse(designs, "5:x:3:" + "0000000000000000000000000000000000000000" + "14" + "000000000000000000000000000000000000000");
			assertEquals(3, Condition(1).GetValue()); assertNull(Condition(0)); assertEquals(30, Turns());
			assertEquals(0.4f, (float)Read(game, "_ChanceToGenNotMatchingGem"), 1e-6);
			// Without key 0 the score goal defaults to 50000.
			Parse(designs, "4:12");
			assertEquals(50000, Condition(0).GetValue()); assertEquals(12, Turns());
		}
		finally { designs[2] = saved; }
	}

	@Test // Rules of bonus creation: 4 in a column → column bonus; 3+3 in an L → splash bonus; 5 in a row → colour bonus that no match takes
	public void Rules_BonusShapes()
	{
		FreshBoard();
		// (0, 4) moved to (1, 4) joins (1, 2), (1, 3) and (1, 5): four in column 1.
		assertEquals(2, MakeBonus(0, 4, 1, 4, 1, 2, 1, 3, 1, 5).GetBonusType());
		// (8, 4) moved to (7, 4) completes row 4 at x 5..7 and column 7 at rows 4..6: an L.
		assertEquals(5, MakeBonus(8, 4, 7, 4, 5, 4, 6, 4, 7, 5, 7, 6).GetBonusType());
		// (4, 3) moved to (4, 2) completes row 2 at x 2..6: five in a row.
		Gem colour = MakeBonus(4, 3, 4, 2, 2, 2, 3, 2, 5, 2, 6, 2);
		assertEquals(3, colour.GetBonusType());
		assertFalse(colour.CanBeMatched());
	}

	@Test // Rules of bonus pairs swapped together (each on a fresh board, goal far off): colour + plain takes every gem of the plain colour; row + row clears a row and a column, each gem scored once; splash + splash clears radius 3
	public void Rules_BonusPairs()
	{
		FreshBoard();
		Gem(4, 4).SetBonusType(3);
		List<Gem> colour1 = new ArrayList<>();
		// A zero step walks the whole board. (5, 4), the swap partner, has colour (5 + 8) % 4 = 1.
		for(Gem g : Line(0, 0, 0, 0)){ if(g.GetGemType() == 1){ colour1.add(g); } }
		Drag(4, 4, 5, 4);
		WaitFor("colour", 60, () -> Score() > 0);
		for(Gem g : colour1){ assertTrue(g.IsDisappearing()); }
		FreshBoard();
		Gem(2, 4).SetBonusType(1); Gem(3, 4).SetBonusType(1);
		List<Gem> lines = Line(0, 4, 1, 0); lines.addAll(Line(2, 0, 0, 1));
		Drag(3, 4, 2, 4);
		WaitFor("lines", 60, () -> Score() > 0);
		for(Gem g : lines){ assertTrue(g.IsDisappearing()); }
		// Row 4 and column 2 share one cell, giving 9 + 9 − 1 = 17 cells. Less the 2 swapped
		// bonuses that leaves 15, so 22500 + 400 = 22900.
		assertEquals("each gem scored once: 15 by the bonuses, the 2 swapped", 15 * 15 * 100 + 2 * 2 * 100, Score());
		FreshBoard();
		Gem(4, 4).SetBonusType(5); Gem(4, 5).SetBonusType(5);
		// After the swap (4, 2) is three rows from (4, 5) and (4, 1) is four, so the blast must
		// reach the first and not the second.
		Gem far = Gem(4, 2), out = Gem(4, 1);
		Drag(4, 4, 4, 5);
		WaitFor("splash", 60, () -> Score() > 0);
		assertTrue(far.IsDisappearing()); assertFalse(out.IsDisappearing());
	}

	@Test // Rules of hits next to a cell: a hard block steps down hard → medium → weak → gone, one step per collected neighbour gem; hard iron → weak → gone; each counts off the goal when gone
	public void Rules_ObstacleHitsNextToThem()
	{
		// Eight extra hammers cover the Hammer calls below.
		PlayerData.Get().ChangeItemNum(1, 8);
		Play(15);
		// Object type 5 is the block, hit from its neighbour (4, 7).
		Block block = (Block)Cell(4, 8).GetObjectOfType(5);
		int goal = Condition(1).GetValue();
		Hammer(4, 7); assertEquals(1, (int)Read(block, "_Type"));
		Hammer(4, 7); assertEquals(0, (int)Read(block, "_Type"));
		// A block counts off the goal only when it is gone.
		assertEquals(goal, Condition(1).GetValue());
		Hammer(4, 7); assertNull(Cell(4, 8).GetObjectOfType(5));
		assertEquals(goal - 1, Condition(1).GetValue());
		Play(4439);
		// Object type 7 is iron, hit from its neighbour (0, 6).
		Iron iron = (Iron)Cell(1, 6).GetObjectOfType(7);
		Hammer(0, 6); assertEquals(0, (int)Read(iron, "_Type"));
		Hammer(0, 6); assertNull(Cell(1, 6).GetObjectOfType(7));
	}

	@Test // Rules of hits inside a cell: a chained gem cannot be moved; collecting it breaks the chain first, then medium ice → weak → gone; spiders step to a neighbour at turn end, a hit medium spider weakens, then goes
	public void Rules_ObstacleHitsInsideCells()
	{
		PlayerData.Get().ChangeItemNum(1, 8);
		Play(17);
		Paint(4, 8, 3, 7, 5, 7);
		Gem chained = Gem(4, 8);
		int turns = Turns();
		Drag(4, 8, 4, 7); // would match in row 7 if the chain let it move
		Settle();
		assertSame(chained, Gem(4, 8)); assertEquals(turns, Turns());
		Hammer(4, 8);
		// The hit removes the chain (type 3) first and leaves the ice at medium (1).
		assertNull(Cell(4, 8).GetObjectOfType(3)); assertEquals(1, (int)Read(Cell(4, 8).GetObjectOfType(2), "_Type"));
		Hammer(4, 8); assertEquals(0, (int)Read(Cell(4, 8).GetObjectOfType(2), "_Type"));
		Hammer(4, 8); assertNull(Cell(4, 8).GetObjectOfType(2));
		Play(4454);
		int[][] was = { {2, 2}, {6, 2}, {4, 4}, {2, 6}, {6, 6} };
		List<GridObject> spiders = new ArrayList<>();
		for(int[] at : was){ spiders.add(Cell(at[0], at[1]).GetObjectOfType(6)); }
		Paint(8, 6, 8, 8, 7, 7);
		Drag(7, 7, 8, 7); // a turn away from the spiders
		Settle();
		for(int i = 0; i < 5; i++)
		{
			GridObject s = spiders.get(i);
			// A Manhattan distance of 1 means each spider stepped to exactly one neighbour, and
			// the cell it reached must hold it.
			assertEquals(1, Math.abs(s.GetGridX() - was[i][0]) + Math.abs(s.GetGridY() - was[i][1]));
			assertSame(s, Cell(s.GetGridX(), s.GetGridY()).GetObjectOfType(6));
		}
		// The spider that was at (4, 4) is the medium one.
		GridObject medium = spiders.get(2);
		Hammer(medium.GetGridX(), medium.GetGridY());
		assertEquals(0, (int)Read(medium, "_Type"));
		Hammer(medium.GetGridX(), medium.GetGridY());
		assertTrue(medium.IsDisappearing());
		// One of the five spiders is gone, leaving 4 on the goal.
		assertEquals(4, Condition(1).GetValue());
	}

	@Test // Rules of the fall gem: swapped to the bottom row (swap booster) it leaves the board at the next collection and counts off the goal
	public void Rules_FallGemLeavesAtTheBottom()
	{
		Play(16);
		// Object type 4 is the fall gem.
		GridObject fallGem = Cell(4, 2).GetObjectOfType(4);
		Paint(6, 0, 7, 0, 8, 1);
		// The swap booster moves it straight to the bottom row, 8.
		Booster(2); phone.Tap(X(4), Y(2)); phone.Tap(X(4), Y(8));
		Settle();
		assertSame(fallGem, Cell(4, 8).GetObjectOfType(4));
		// The hammer on (0, 0) is the collection that lets it leave.
		Hammer(0, 0);
		assertNull(Cell(4, 8).GetObjectOfType(4));
		assertEquals(2, Condition(1).GetValue());
	}

	@Test // Rules of CalculateRating: 3 stars when 9000·turns left + score ≥ 2500·start turns, 2 at 1500·start, else 1; a worse win never lowers the saved rating or adds stars
	public void Rules_StarRating() throws Exception
	{
		Play(2);
		Method rating = SceneGame.class.getDeclaredMethod("CalculateRating");
		rating.setAccessible(true);
		Condition turns = Condition(2);
		turns.SetStartValue(30);
		int[][] leftToStars = { {9, 3}, {8, 2}, {5, 2}, {4, 1} };
		// With 30 start turns and a score of 0: 3 stars need 75000, so 9·9000 = 81000 passes. 2
		// stars need 45000, which 5 and 8 reach, and 4 turns left give 36000, so 1 star.
		for(int[] c : leftToStars){ turns.SetValue(c[0]); assertEquals("left " + c[0], c[1], (int)rating.invoke(game)); }
		Match();
		WaitFor("first step", 60, () -> Score() > 0);
		turns.SetStartValue(29); turns.SetValue(8);
		assertEquals(3, (int)rating.invoke(game)); // 72000 + 900 ≥ 72500
		Settle();
		// A saved 3 makes the one-turn win below a worse one.
		PlayerData.Get().SetLevelRating(2, 3);
		turns.SetStartValue(30); turns.SetValue(1); Condition(0).SetValue(1);
		Match();
		WaitForWindow(WindowLevelCompleted.class);
		assertEquals(3, PlayerData.Get().GetLevelRating(2));
		assertEquals(0, PlayerData.Get().GetStarsCollected());
	}

	@Test // Rules of the goals: an obstacle level is won once its last obstacle is gone (a double splash clears the 3x3 ice); out of turns without the goal is a loss counted once, and the failed window's Menu leaves
	public void Rules_WinAndLoseConditions()
	{
		Play(8);
		Paint();
		// Two splash bonuses swapped together clear the 3x3 ice.
		Gem(4, 3).SetBonusType(5); Gem(4, 4).SetBonusType(5);
		Drag(4, 3, 4, 4);
		WaitFor("won", 900, () -> Front() instanceof WindowLevelCompleted);
		assertEquals(0, Condition(1).GetValue());
		Play(2);
		Close(LoseLastTurn());
		WaitForWindow(WindowLevelFailed.class);
		// The loss must be counted exactly once.
		assertEquals(1, Prefs().getInt("losescount", 0));
		TapField(Front(), "_ButtonMenu");
		WaitForScene(2);
	}

	// ---------------------------------------------------------------------------------------
	// Helpers

	/** Starts a level as its menu button does (id -1: one already started) and waits for its scene. */
	private void Start(int id, int scene)
	{
		// An id below 0 skips starting, for levels a button has already started.
		if(id >= 0){ LevelSettings.Get().CurrentLevel = id; LevelSettings.Get().StartGame(0); }
		WaitForScene(scene);
		game = (SceneGame)CurrentScene();
	}

	/** Starts a level (id -1: one already started), closes its goal window (returning its text) and waits for the board to rest. */
	private String Play(int id)
	{
		Start(id, 1);
		Window goal = WaitForWindow(WindowText.class);
		Close(goal);
		Settle();
		return Texts(goal);
	}

	/** Level 3 started anew, its score goal far off, its board painted. */
	private void FreshBoard()
	{
		Play(2);
		Condition(0).SetValue(1_000_000);
		Paint();
	}

	/** Restarts the game as a returning player (level 1 done) of the given difficulty group. */
	private void Returning(int group)
	{
		// "exists" and a rating on "levelZ0" mark a returning player. Restart makes the game read
		// them anew.
		Prefs().edit().putBoolean("exists", true).putInt("levelZ0", 3).putInt("expdiffb051022", group).commit();
		phone.Restart();
	}

	private void Parse(String[] designs, String design) throws Exception
	{
		designs[2] = design;
		// Reparses design 2 into the running scene without a restart.
		Method init = SceneGame.class.getDeclaredMethod("InitLevelById", int.class);
		init.setAccessible(true);
		init.invoke(game, 2);
	}

	private Condition Condition(int type) { return ((ConditionData)Read(game, "_ConditionData")).GetConditionOfType(type); }

	private int Turns() { return Condition(2).GetValue(); }

	private int Score() { return Read(game, "_Score"); }

	private GridCeil Cell(int x, int y) { return ((GridCeil[][])Read(game, "_Grid"))[x][y]; }

	private Gem Gem(int x, int y) { return Cell(x, y).GetGem(); }

	/** The gems from (x, y) on in steps (dx, dy); a zero step means the whole board. */
	private List<Gem> Line(int x, int y, int dx, int dy)
	{
		List<Gem> gems = new ArrayList<>();
		// 81 rounds cover every cell of the 9x9 board.
		for(int i = 0; i < 81; i++)
		{
			// A zero step walks the board row by row (x = i % 9, y = i / 9); otherwise it moves
			// along the line.
			int cx = dx == 0 && dy == 0 ? i % 9 : x + dx * i, cy = dx == 0 && dy == 0 ? i / 9 : y + dy * i;
			// Only the far edges are checked, so a negative step would index outside the grid.
			if(cx > 8 || cy > 8){ break; }
			if(Cell(cx, cy) != null && Cell(cx, cy).ContainsGem()){ gems.add(Gem(cx, cy)); }
		}
		return gems;
	}

	/**
	 * The centre of column x in screen coordinates.
	 */
	private static float X(int x) { return LevelSettings.Get().OffsetX + LevelSettings.Get().GemSize * (x + .5f); }

	private static float Y(int y) { return LevelSettings.Get().OffsetY + LevelSettings.Get().GemSize * (y + .5f); }

	private void Drag(int x1, int y1, int x2, int y2) { phone.Drag(X(x1), Y(y1), X(x2), Y(y2)); }

	private void TapField(Object owner, String button) { phone.Tap((DisplayObject)Read(owner, button)); }

	/** Taps the booster button of the type (1 hammer, 2 swap, 3 bomb). */
	private void Booster(int type) { phone.Tap(((List<DisplayObject>)Read(game, "_BonusButtons")).get(type - 1)); }

	/** Breaks the gem at (x, y) with a hammer and waits for the board to rest. */
	private void Hammer(int x, int y)
	{
		Paint(6, 0, 7, 0, 8, 1); // no cascade, and a spare move
		Booster(1);
		phone.Tap(X(x), Y(y));
		Settle();
	}

	/** Waits until nothing moves and the game has no match or move check pending. */
	private void Settle()
	{
		WaitFor("board at rest", 900, () -> {
			// A pending check means the board may still change.
			if((boolean)Read(game, "_NeedCheckMatches") || (boolean)Read(game, "_NeedToCheckAvailableTurns")){ return false; }
			for(int x = 0; x < 9; x++){ for(int y = 0; y < 9; y++){ if(Cell(x, y) != null && Cell(x, y).NeedToWait()){ return false; } } }
			return true;
		});
	}

	/** Repaints every plain gem to colour (x + 2y) % 4 (no match, no move), then the given cells (x, y pairs) to colour 4. */
	private void Paint(int... cells)
	{
		// Row 0 reads 0 1 2 3 0… and row 1 reads 2 3 0 1…. No three in a line match, and no swap
		// makes a run.
		for(int x = 0; x < 9; x++){ for(int y = 0; y < 9; y++){ SetColour(x, y, (x + 2 * y) % 4); } }
		// Colour 4 lies outside 0..3, so only painted cells can match one another.
		for(int i = 0; i < cells.length; i += 2){ SetColour(cells[i], cells[i + 1], 4); }
	}

	private void SetColour(int x, int y, int colour)
	{
		// Holes, empty cells and bonuses are left as they are.
		if(Cell(x, y) == null || !Cell(x, y).ContainsGem() || Gem(x, y).IsBonus()){ return; }
		try
		{
			Method set = Gem.class.getDeclaredMethod("SetGemType", int.class);
			set.setAccessible(true);
			set.invoke(Gem(x, y), colour);
		}
		catch(ReflectiveOperationException ex) { throw new AssertionError(ex); }
	}

	/** A three-gem match in row 4 (x 0-2) by a drag up from (2, 5). */
	private void Match()
	{
		Paint(0, 4, 1, 4, 2, 5);
		Drag(2, 5, 2, 4);
	}

	/** Plays the last turn without reaching the goal, and returns the continue window. */
	private WindowContinueLevel LoseLastTurn()
	{
		Settle();
		// One turn left makes the match below the last one, far short of the goal.
		Condition(2).SetValue(1);
		Match();
		return WaitForWindow(WindowContinueLevel.class);
	}

	/** Paints colour 4 on the cells and the gem at (fx, fy), drags it to (tx, ty), and returns it once it is a bonus and the board rests. */
	private Gem MakeBonus(int fx, int fy, int tx, int ty, int... cells)
	{
		Paint(cells);
		// The moved gem is painted too, so it completes the shape.
		SetColour(fx, fy, 4);
		Gem moved = Gem(fx, fy);
		Drag(fx, fy, tx, ty);
		WaitFor("bonus", 60, moved::IsBonus);
		Settle();
		return moved;
	}

	private void CloseTutorialText()
	{
		// The text is closed only once it is fully shown.
		WaitFor("tutorial text", 300, () -> TutorialText() != null && TutorialText().GetOwnAlpha() >= 1);
		phone.Frame();
		Close(TutorialText());
	}

	private Window TutorialText()
	{
		Object tutorial = Read(WindowGui.Get(), "_Tutorial");
		return tutorial == null ? null : Read(tutorial, "_TextWindow");
	}

	private String Tooltips()
	{
		StringBuilder out = new StringBuilder();
		// A toArray copy keeps the walk independent of later changes to the list.
		for(Object o : ((List<?>)Read(WindowGui.Get(), "_InterfaceObjectsList")).toArray()){ out.append(Texts((DisplayObject)o)); }
		return out.toString();
	}

	/** Colours of matchable, movable gems; every other cell gets its own negative value. */
	private int[][] Colours()
	{
		int[][] colours = new int[9][9];
		for(int x = 0; x < 9; x++){ for(int y = 0; y < 9; y++){
			// -1 − x − 9y gives each blocked cell its own value (−1..−81), so blocked cells never
			// compare equal.
			colours[x][y] = Cell(x, y) != null && Cell(x, y).ContainsMatchingGem() && Cell(x, y).IsAllowToControl() ? Gem(x, y).GetGemType() : -1 - x - 9 * y;
		} }
		return colours;
	}

	private static boolean HasRun(int[][] c)
	{
		for(int x = 0; x < 9; x++){ for(int y = 0; y < 9; y++){
			// x < 7 keeps x + 2 within the board.
			if(x < 7 && c[x][y] == c[x + 1][y] && c[x][y] == c[x + 2][y]){ return true; }
			if(y < 7 && c[x][y] == c[x][y + 1] && c[x][y] == c[x][y + 2]){ return true; }
		} }
		return false;
	}

	/** True when swapping two neighbouring gems makes a run. */
	private static boolean HasMove(int[][] c)
	{
		for(int x = 0; x < 9; x++){ for(int y = 0; y < 9; y++){ for(int d = 0; d < 2; d++){
			// d 0 pairs a cell with its right neighbour, d 1 with the one below.
			int x2 = x + 1 - d, y2 = y + d;
			// Negative values are cells that cannot be moved.
			if(x2 > 8 || y2 > 8 || c[x][y] < 0 || c[x2][y2] < 0){ continue; }
			int t = c[x][y]; c[x][y] = c[x2][y2]; c[x2][y2] = t;
			boolean run = HasRun(c);
			// Swapping back leaves c as it was for the next try.
			c[x2][y2] = c[x][y]; c[x][y] = t;
			if(run){ return true; }
		} } }
		return false;
	}

	/** All label texts below an object, one a line. */
	private static String Texts(DisplayObject root)
	{
		StringBuilder out = new StringBuilder();
		if(root instanceof Label){ out.append(((Label)root).GetText()).append('\n'); }
		List<?> children = Read(root, "_Childs");
		if(children != null){ for(Object child : children.toArray()){ out.append(Texts((DisplayObject)child)); } }
		return out.toString();
	}
}
