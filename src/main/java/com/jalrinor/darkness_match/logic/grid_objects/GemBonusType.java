/*
 * Integer ids for gem bonus kinds: 0 means no bonus, and 1 to 5 are horizontal, vertical, color,
 * cross and splash.
 */
package com.jalrinor.darkness_match.logic.grid_objects;

//All possible bonus types for gems
public class GemBonusType {

    /**
     * A default-initialized int field therefore reads as no bonus.
     */
    public static final int BONUS_TYPE_NONE = 0;
    public static final int BONUS_TYPE_HORIZONTAL = 1;
    public static final int BONUS_TYPE_VERTICAL = 2;
    public static final int BONUS_TYPE_COLOR = 3;
    public static final int BONUS_TYPE_CROSS = 4;
    public static final int BONUS_TYPE_SPLASH = 5;

}
