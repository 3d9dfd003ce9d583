// Stand-in for Google Play services (not served here): the stand-in services are always present on this phone.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability
{
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {}

    public static GoogleApiAvailability getInstance() { return INSTANCE; }

    /**
     * Always SUCCESS here, whatever the context; the real check looks at the device.
     */
    public int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }
}
