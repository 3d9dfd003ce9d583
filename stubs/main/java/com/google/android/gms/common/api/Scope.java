// Stand-in for Google Play services (not served here): one OAuth scope an account can grant.
package com.google.android.gms.common.api;

public final class Scope
{
    private final String uri;

    public Scope(String uri) { this.uri = uri; }

    public String getScopeUri() { return uri; }

    @Override public boolean equals(Object other) { return other instanceof Scope && ((Scope)other).uri.equals(uri); }

    @Override public int hashCode() { return uri.hashCode(); }

    @Override public String toString() { return uri; }
}
