/*
 * Numeric tutorial ids plus two helpers that read and set each tutorial's completion flag in the
 * PlayerData singleton, looked up by id.
 */
package com.jalrinor.darkness_match.logic.game_logic.tutorials;

import com.jalrinor.darkness_match.logic.player_data.PlayerData;

public class Tutorials {
    //USE NUMERIC INDEXES TO SAVE PLAYER PROGRESS !!!
    public static final int NUM_OF_TUTORIALS = 10;
    /**
     * Changing an existing value would make saved progress refer to a different tutorial.
     */
    public static final int TUTORIAL_BASE = 0;
    public static final int TUTORIAL_BARRIERS = 1;
    public static final int TUTORIAL_WELCOME = 2;
    public static final int TUTORIAL_CHAIN = 3;
    public static final int TUTORIAL_FALL_GEM = 4;
    public static final int TUTORIAL_BLOCK = 5;
    public static final int TUTORIAL_BONUS_CRASH = 6;
    public static final int TUTORIAL_IRON = 7;
    public static final int TUTORIAL_SPIDER = 8;

    public static boolean CompletedTutorial(int t){
        return PlayerData.Get().GetTutorial(t);
    }

    public static void SetTutorialCompleted(int t){
        PlayerData.Get().SetTutorial(t);
    }

}
