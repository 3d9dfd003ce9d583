// Stand-in for Google Sign-In (not served here): a signed-in account and the scopes it granted.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

public class GoogleSignInAccount
{
    private final String id;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String id, Set<Scope> grantedScopes)
    {
        this.id = id;
        this.grantedScopes = Collections.unmodifiableSet(grantedScopes);
    }

    public String getId() { return id; }

    public Set<Scope> getGrantedScopes() { return grantedScopes; }
}
