/*
 * Drawing-layer ids for grid objects; several names share a value, so an id does not identify a
 * single kind.
 */
package com.jalrinor.darkness_match.objects.grid;

public class GridObjectLayer {
	
	public static final int ID_GEM = 0;

	public static final int ID_FALL_GEM = 0;
	public static final int ID_ICE = 1;
	public static final int ID_BLOCK = 2;
	public static final int ID_CHAIN = 3;
	
	public static final int ID_IRON = 0;
	public static final int ID_SPIDER = 3;
}
