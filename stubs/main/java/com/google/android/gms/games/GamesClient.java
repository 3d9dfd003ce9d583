// Stand-in for Google Play Games services (not served here): where the games pop-ups would show.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient
{
    GamesClient() {}

    public void setViewForPopups(View view) { System.out.println("games: pop-ups over " + view.getClass().getSimpleName()); }
}
