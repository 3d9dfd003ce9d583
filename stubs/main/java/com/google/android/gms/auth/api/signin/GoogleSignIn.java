// Stand-in for Google Sign-In (not served here): clients, and who is signed in on this phone.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

public final class GoogleSignIn
{
    private GoogleSignIn() {}

    /**
     * The activity is ignored in this stub.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) { return new GoogleSignInClient(options); }

    /** The account the player signed in with, until signOut(); null before that. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) { return LocalAccount.signedIn(); }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes)
    {
        return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
    }
}
