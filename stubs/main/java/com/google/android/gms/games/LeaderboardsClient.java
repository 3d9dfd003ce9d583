// Stand-in for Google Play Games services (not served here): leaderboards (the game calls none of them).
package com.google.android.gms.games;

public class LeaderboardsClient
{
    LeaderboardsClient() {}
}
