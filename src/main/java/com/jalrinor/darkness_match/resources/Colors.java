/*
 * Packed integer color constants passed to GUI elements, as in SetColor.
 */
package com.jalrinor.darkness_match.resources;

public class Colors
{
	public static final int COLOR_RED = 0xFF6600FF;
	public static final int COLOR_ORANGE = 0xFFAA00FF;
	public static final int COLOR_WHITE = 0xFFFFFFFF;
}
