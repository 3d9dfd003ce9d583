package com.jalrinor.darkness_match.logic.game_logic;

/**
 * Game mode ids; 0 is the default held in LevelSettings.CurrentGameType.
 */
public class GameType {

    public static final int GAME_TYPE_STORY = 0;

}
