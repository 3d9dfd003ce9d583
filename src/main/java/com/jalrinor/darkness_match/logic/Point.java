package com.jalrinor.darkness_match.logic;

/**
 * Grid coordinates of a cell: x is the column, y the row.
 */
public class Point
{
	/**
	 * Fields are public and writable, so any holder of a shared Point can move it in place.
	 */
	public int x;
	public int y;

	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
