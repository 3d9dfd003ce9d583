/*
 * Integer codes for a level's passing state: skip is 0, one to three are 1–3, none is -1.
 */
package com.jalrinor.darkness_match.logic.levels;

//Level score state of passing
public class LevelState
{
	public static final int STATE_SKIP = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	public static final int STATE_NONE = -1;
}
