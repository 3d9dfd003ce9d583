// Stand-in for the Yandex Mobile Ads SDK (not served here): one loaded interstitial ad, shown at most once.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public class InterstitialAd
{
    private InterstitialAdEventListener listener;
    private boolean shown;

    InterstitialAd() {}

    public void setAdEventListener(InterstitialAdEventListener listener) { this.listener = listener; }

    /** onAdShown, onAdImpression, onAdDismissed on the main thread, after this call returns. */
    public void show(Activity activity)
    {
        boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if(again)
            {
                System.out.println("ads: interstitial not shown: already shown once");
                if(listener != null) listener.onAdFailedToShow(new AdError("this ad has already been shown"));
                return;
            }
            System.out.println("ads: interstitial shown");
            if(listener != null) listener.onAdShown();
            if(listener != null) listener.onAdImpression(new ImpressionData());
            if(listener != null) listener.onAdDismissed();
        });
    }
}
