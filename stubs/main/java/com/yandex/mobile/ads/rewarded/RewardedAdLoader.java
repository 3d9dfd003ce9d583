// Stand-in for the Yandex Mobile Ads SDK (not served here): loads rewarded ads, one per loadAd.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAdLoader
{
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {}

    public void setAdLoadListener(RewardedAdLoadListener listener) { this.listener = listener; }

    /** onAdLoaded with a new ad (or onAdFailedToLoad) on the main thread, after this call returns. */
    public void loadAd(AdRequestConfiguration configuration)
    {
        String adUnitId = configuration.getAdUnitId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if(listener == null) return;
            if(adUnitId == null || adUnitId.isEmpty())
            {
                System.out.println("ads: rewarded failed to load: no ad unit id");
                listener.onAdFailedToLoad(new AdRequestError("ad unit id must be set"));
                return;
            }
            System.out.println("ads: rewarded loaded");
            // Any set ad unit id loads; the SDK's request can fail.
            listener.onAdLoaded(new RewardedAd());
        });
    }
}
