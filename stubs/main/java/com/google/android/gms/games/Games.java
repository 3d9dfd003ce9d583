// Stand-in for Google Play Games services (not served here): the clients for a signed-in account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games
{
    private Games() {}

    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) { return new PlayersClient(activity, account); }

    /**
     * Activity and account are ignored here; the real client is bound to both.
     */
    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) { return new GamesClient(); }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) { return new AchievementsClient(account.getId()); }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) { return new LeaderboardsClient(); }
}
