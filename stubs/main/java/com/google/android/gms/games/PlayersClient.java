// Stand-in for Google Play Games services (not served here): the player of the signed-in account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient
{
    private final Activity activity;
    private final GoogleSignInAccount account;

    PlayersClient(Activity activity, GoogleSignInAccount account) { this.activity = activity; this.account = account; }

    /** The player whose id is the account's; fails unless that account is the one signed in. */
    public Task<Player> getCurrentPlayer()
    {
        GoogleSignInAccount signedIn = GoogleSignIn.getLastSignedInAccount(activity);
        if(account == null || signedIn == null || !signedIn.getId().equals(account.getId()))
        {
            System.out.println("games: current player failed, not signed in");
            // Fails with a plain Exception here; the real client fails with an ApiException.
            return Tasks.forException(new Exception("4: SIGN_IN_REQUIRED"));
        }
        System.out.println("games: current player " + account.getId());
        return Tasks.forResult(new Player(account.getId()));
    }
}
