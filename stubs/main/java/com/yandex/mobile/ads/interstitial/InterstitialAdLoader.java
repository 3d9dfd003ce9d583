// Stand-in for the Yandex Mobile Ads SDK (not served here): loads interstitial ads, one per loadAd.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader
{
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {}

    public void setAdLoadListener(InterstitialAdLoadListener listener) { this.listener = listener; }

    /** onAdLoaded with a new ad (or onAdFailedToLoad) on the main thread, after this call returns. */
    public void loadAd(AdRequestConfiguration configuration)
    {
        String adUnitId = configuration.getAdUnitId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if(listener == null) return;
            if(adUnitId == null || adUnitId.isEmpty())
            {
                System.out.println("ads: interstitial failed to load: no ad unit id");
                listener.onAdFailedToLoad(new AdRequestError("ad unit id must be set"));
                return;
            }
            System.out.println("ads: interstitial loaded");
            // Any set ad unit id loads; the real SDK's request can fail.
            listener.onAdLoaded(new InterstitialAd());
        });
    }
}
