// Stand-in for the AppMetrica analytics SDK (not served here): records the activation for this
// process (once per Application, as the real SDK ignores a second one) and prints it; no reports are sent.
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;

public final class AppMetrica
{
    private static Context activeFor;          // the Application (process) activated
    private static boolean autoTracking;

    private AppMetrica() {}

    public static synchronized void activate(Context context, AppMetricaConfig config)
    {
        Context application = context.getApplicationContext();
        if(application == activeFor)
        {
            System.out.println("appmetrica: already active");
            return;
        }
        activeFor = application;
        autoTracking = false;
        System.out.println("appmetrica: activated with key " + config.apiKey);
    }

    public static synchronized void enableActivityAutoTracking(Application application)
    {
        if(application != activeFor) { System.out.println("appmetrica: auto-tracking ignored, not activated"); return; }
        if(autoTracking) return;
        autoTracking = true;
        System.out.println("appmetrica: activity auto-tracking on");
    }
}
