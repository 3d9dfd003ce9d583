// Stand-in for the Yandex Mobile Ads SDK (not served here): starts the ad service.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds
{
    private MobileAds() {}

    /** Reports completion on the main thread, after this call returns. */
    public static void initialize(Context context, InitializationListener listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            System.out.println("ads: initialized");
            if(listener != null) listener.onInitializationCompleted();
        });
    }
}
