package com.jalrinor.darkness_match.logic.api;

/**
 * Holds request codes that tie a started activity to its result callback.
 */
public class ActivityResultId
{
    public static final int ID_SHARE = 1000;                // request code for the share activity
}
