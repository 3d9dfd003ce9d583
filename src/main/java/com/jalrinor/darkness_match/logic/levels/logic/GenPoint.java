package com.jalrinor.darkness_match.logic.levels.logic;

import com.jalrinor.darkness_match.logic.Point;

/**
 * A cell of a generation template and the gem type to spawn there (-1 means any type).
 */
public class GenPoint extends Point
{
	/**
	 * Public and writable like x and y, so a template can retype a cell in place.
	 */
	public int type;

	public GenPoint(int x, int y, int type)
	{
		super(x, y);

		this.type = type;
	}
}
