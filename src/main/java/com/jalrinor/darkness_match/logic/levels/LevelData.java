package com.jalrinor.darkness_match.logic.levels;

///////////////////////////////////////////////////////////////////////////////////////////////////
// LevelData description:
// PLACEHOLDER LEVEL SET. The game's own 5760 level designs are not in the repository; this is a
// handful of short designs that every level id maps onto.
//
// Format (read by SceneGame.InitLevelById and AdaptiveDifficult), "key:value:key:value...",
// keys from LevelDataParam: 0 - score target, 3 - barrier grid, 4 - turns, 5 - generation chance.
// The barrier grid has 81 chars, row by row: the cell at column x, row y is char y * 9 + x.
// Cell chars are those of BarrierId: 1/2 ice, 3 chain, 4/5 ice with chain, 6 hole,
// 7/8/9/o block, p/b iron, n/m spider, v fall gem, 0 empty.
//
// Blocks and chains sit in the bottom row, because cells under them are not refilled.
// The tutorial levels get the cells their tutorial scenes (scenes/tutorials) point at.
///////////////////////////////////////////////////////////////////////////////////////////////////
public class LevelData
{
	/** Designs, by index */
	private static final int SCORE_TUTORIAL = 0;
	/**
	 * Indexes into DESIGNS. Each must equal the position of its design string in that array.
	 */
	private static final int SCORE = 1;
	private static final int SCORE_HOLES = 2;
	private static final int ICE_TUTORIAL = 3;
	private static final int ICE = 4;
	private static final int BLOCK_TUTORIAL = 5;
	private static final int BLOCK = 6;
	private static final int FALL_GEM_TUTORIAL = 7;
	private static final int FALL_GEM = 8;
	private static final int CHAIN_TUTORIAL = 9;
	private static final int CHAIN = 10;
	private static final int IRON = 11;
	private static final int SPIDER = 12;

	/**
	 * Where key 3 is present, its value must be all 81 grid chars. Each quoted line below is one
	 * 9-char row of that grid.
	 */
	private static final String[] DESIGNS = new String[]
	{
		// SCORE_TUTORIAL, level 0: "Reach 20000 score to pass the level!"
		"0:20000",

		// SCORE
		"0:25000:4:30",

		// SCORE_HOLES
		"0:25000:4:30:3:"
			+ "660000066"
			+ "600000006"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "600000006"
			+ "660000066",

		// ICE_TUTORIAL, level 1: ice at (4,4)
		"4:25:3:"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000111000"
			+ "000111000"
			+ "000111000"
			+ "000000000"
			+ "000000000"
			+ "000000000",

		// ICE
		"4:30:3:"
			+ "000000000"
			+ "000000000"
			+ "000010000"
			+ "000121000"
			+ "001222100"
			+ "000121000"
			+ "000010000"
			+ "000000000"
			+ "000000000",

		// BLOCK_TUTORIAL, level 4: weak crates
		"4:25:3:"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "007777700",

		// BLOCK
		"4:30:3:"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "778o9o877",

		// FALL_GEM_TUTORIAL, level 6: fall gem at (4,5)
		"4:25:3:"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000v00"
			+ "0000v0000"
			+ "000000000"
			+ "000000000"
			+ "000000000",

		// FALL_GEM
		"4:30:3:"
			+ "000000000"
			+ "000000000"
			+ "0000v0000"
			+ "00v000v00"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000",

		// CHAIN_TUTORIAL, level 11
		"4:25:3:"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "003333300",

		// CHAIN
		"4:30:3:"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "034353430",

		// IRON, level 4433
		"4:30:3:"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "000000000"
			+ "00p000p00"
			+ "000000000"
			+ "0b00p00b0"
			+ "000000000"
			+ "000000000",

		// SPIDER, level 4450
		"4:30:3:"
			+ "000000000"
			+ "000000000"
			+ "00n000n00"
			+ "000000000"
			+ "0000m0000"
			+ "000000000"
			+ "00n000m00"
			+ "000000000"
			+ "000000000",
	};

	/** Designs the other levels cycle through, each from the first level id it may appear at */
	private static final int[] CYCLE_DESIGNS = new int[] { SCORE, ICE_TUTORIAL, SCORE_HOLES, ICE, BLOCK_TUTORIAL, FALL_GEM_TUTORIAL, BLOCK, FALL_GEM, CHAIN, IRON, SPIDER };
	/**
	 * Must stay in ascending order and as long as CYCLE_DESIGNS, because GetLevel counts the
	 * entries not above the id.
	 */
	private static final int[] CYCLE_FIRST_ID = new int[] { 0, 1, 2, 3, 4, 6, 8, 9, 12, 4433, 4450 };

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Level description of a level id (0..5759); never null
	public static String GetLevel(int id)
	{
		// Tutorial and fixed ids are matched first, so each gets the design its scene expects
		// whatever the cycle would pick.
		switch (id)
		{
			case 0: return DESIGNS[SCORE_TUTORIAL];
			case 1: return DESIGNS[ICE_TUTORIAL];
			case 4: return DESIGNS[BLOCK_TUTORIAL];
			case 6: return DESIGNS[FALL_GEM_TUTORIAL];
			case 7: return DESIGNS[ICE];
			case 11: return DESIGNS[CHAIN_TUTORIAL];
			case 4433: return DESIGNS[IRON];
			case 4450: return DESIGNS[SPIDER];
		}

		// A barrier is met only from its tutorial level on
		int count = 0;

		// count is the number of designs unlocked at this id. It is at least 1 for any id >= 0,
		// since the first entry is 0. A negative id leaves it at 0, and id % count then throws
		// ArithmeticException.
		while (count < CYCLE_FIRST_ID.length && CYCLE_FIRST_ID[count] <= id)
		{
			count++;
		}

		// id % count is below count, so only unlocked designs are picked. For id 10, eight entries
		// are <= 10, and 10 % 8 = 2 gives SCORE_HOLES.
		return DESIGNS[CYCLE_DESIGNS[id % count]];
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
}
