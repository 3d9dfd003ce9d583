// Stand-in for Google Sign-In (not served here): reads the sign-in screen's answer. The phone's
// screen offers its one local account, so an answered sign-in intent signs the player in with it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInApi
{
    public GoogleSignInApi() {}

    public GoogleSignInResult getSignInResultFromIntent(Intent data)
    {
        if(data == null || !LocalAccount.SIGN_IN_ACTION.equals(data.getAction()))
        {
            Status status = data == null ? new Status(12501, "Sign-in canceled: no answer")
                                         : new Status(12500, "Sign-in failed: not a sign-in answer");
            System.out.println("signin: sign-in failed " + status.getStatusCode() + " " + status.getStatusMessage());
            return new GoogleSignInResult(null, status);
        }
        Set<Scope> scopes = new HashSet<>();
        String[] uris = data.getStringArrayExtra(LocalAccount.EXTRA_SCOPES);
        if(uris != null) for(String uri : uris) scopes.add(new Scope(uri));
        GoogleSignInAccount account = new GoogleSignInAccount(LocalAccount.ACCOUNT_ID, scopes);
        LocalAccount.setSignedIn(account);
        System.out.println("signin: signed in " + account.getId());
        return new GoogleSignInResult(account, new Status(0, "Success"));
    }
}
