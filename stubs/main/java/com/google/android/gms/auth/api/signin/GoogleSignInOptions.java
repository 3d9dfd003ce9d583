// Stand-in for Google Sign-In (not served here): what a sign-in asks for (the games sign-in asks for games_lite).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions
{
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN =
        new GoogleSignInOptions(new Scope("https://www.googleapis.com/auth/games_lite"));

    private final Scope[] scopes;

    private GoogleSignInOptions(Scope... scopes) { this.scopes = scopes; }

    public Scope[] getScopeArray() { return scopes.clone(); }
}
