// Stand-in for Google Sign-In (not served here): the one local Google account on this phone, and
// whether the player has signed in to the game with it. Lives as long as the process: it survives
// an activity restart, and nobody is signed in for a new Application.
package com.google.android.gms.auth.api.signin;

import android.app.ActivityThread;
import android.app.Application;

final class LocalAccount
{
    static final String ACCOUNT_ID = "player-1";
    static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_SCOPES = "scopes";

    private static Application owner;
    private static GoogleSignInAccount signedIn;

    private LocalAccount() {}

    static synchronized GoogleSignInAccount signedIn() { sync(); return signedIn; }

    static synchronized void setSignedIn(GoogleSignInAccount account) { sync(); signedIn = account; }

    private static void sync()
    {
        Application current = ActivityThread.currentApplication();
        if(current != owner) { owner = current; signedIn = null; }
    }
}
