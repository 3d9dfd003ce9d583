package com.jalrinor.darkness_match.logic.game_logic;

/**
 * Gem size ids from 0 to 2.
 */
public class GemSize {

    public static final int SMALL = 0;
    public static final int MEDIUM = 1;
    public static final int LARGE = 2;

}
