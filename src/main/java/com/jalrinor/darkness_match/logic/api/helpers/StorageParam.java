/*
 * Shared string key constants, so every caller spells each key identically; BONUS alone ends in an
 * underscore, making it a stem rather than a complete key.
 */
package com.jalrinor.darkness_match.logic.api.helpers;

public class StorageParam {
    public static final String LEVEL_COUNT = "level_count";
    public static final String GOLD = "gold";
    public static final String BONUS = "bonus_";
    public static final String LEVELS = "levels";
    public static final String DISABLE_ADS = "disable_ads";
    public static final String STARTER_BUNDLE = "starter_bundle";
}
