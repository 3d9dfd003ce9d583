// Stand-in for Google Sign-In (not served here): the sign-in screen's intent, silent sign-in and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient
{
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) { this.options = options; }

    /** The sign-in screen; its answer goes to Auth.GoogleSignInApi.getSignInResultFromIntent. */
    public Intent getSignInIntent()
    {
        Scope[] scopes = options.getScopeArray();
        String[] uris = new String[scopes.length];
        for(int i = 0; i < scopes.length; i++) uris[i] = scopes[i].getScopeUri();
        return new Intent(LocalAccount.SIGN_IN_ACTION).putExtra(LocalAccount.EXTRA_SCOPES, uris);
    }

    /** Succeeds only for an account already signed in with these options' scopes. */
    public Task<GoogleSignInAccount> silentSignIn()
    {
        GoogleSignInAccount account = LocalAccount.signedIn();
        if(!GoogleSignIn.hasPermissions(account, options.getScopeArray()))
        {
            System.out.println("signin: silent sign-in failed, nobody signed in");
            // This stub fails with a plain Exception, whereas Google's task fails with an
            // ApiException carrying status code 4.
            return Tasks.forException(new Exception("4: SIGN_IN_REQUIRED"));
        }
        System.out.println("signin: silently signed in " + account.getId());
        return Tasks.forResult(account);
    }

    public Task<Void> signOut()
    {
        LocalAccount.setSignedIn(null);
        System.out.println("signin: signed out");
        return Tasks.forResult(null);
    }
}
