/*
 * Holds the SharedPreferences key names that PlayerData reads and writes; LEVEL, ITEM and TUTORIAL
 * are prefixes joined with an index, such as item0 for coins.
 */
package com.jalrinor.darkness_match.logic.player_data;

public class PlayerSaveParameter
{
    /**
     * LoadLocal restores nothing unless this key is true.
     */
    public static final String SAVE_EXISTS = "exists";
    public static final String VOTED = "voted";
    public static final String DISABLE_ADS = "disable_ads";
    public static final String RATED_IN_APP = "ratedinapp";
    public static final String EXPERIMENT_DIFFICULT = "expdiff120822";
    /**
     * Renaming this key loses every stored group, and CheckNewUserExperiments draws again only for
     * players with no completed level.
     */
    public static final String EXPERIMENT_DIFFICULT_B = "expdiffb051022";
    public static final String LEVEL_SKIP_INIT = "levskipinit";
    public static final String EXPERIMENT_ALTERNATIVE_LEVELS_II = "altlevii";
    public static final String LEVEL_FAILED_COUNT = "lvlflcnt";
    /**
     * Joined with each level index, giving levelZ0 up to levelZ5759.
     */
    public static final String LEVEL = "levelZ";
    public static final String ITEM = "item";
    public static final String TUTORIAL = "tutor";
    public static final String DAILY_REWARD_DAY = "drd";
    public static final String CHALLENGES_COUNT = "chcount";
    public static final String REGULAR_REWARD = "regreward";
    public static final String CURRENT_ENGAGEMENT = "cureng";
    public static final String FLAME_AVAILABLE = "flame";
    public static final String SAVED_ENGAGEMENT = "savedeng";
    public static final String STARS_COLLECTED = "starscollected";
    public static final String STARTER_BUNDLE = "startbundle";
    public static final String MUSIC = "music";
    public static final String SOUND = "sound";
    public static final String LOSES_COUNT = "losescount";
    public static final String ENERGY_BOOST_ENABLED = "enboostenabled";
    public static final String ENERGY_BOOST_TIME = "enboosttime";
    public static final String CAN_SHOW_BANNER = "canshowbanner2";
    public static final String DAILY_COINS_DAY = "dailycoins";
    public static final String GEM_SIZE = "gemsize";
    public static final String BOUGHT_FLAME = "boughtflame";
}
