// Stand-in for Google Play services (not served here): availability result codes.
package com.google.android.gms.common;

public final class ConnectionResult
{
    public static final int SUCCESS = 0;

    private ConnectionResult() {}
}
