// Stand-in for the Yandex Mobile Ads SDK (not served here): one loaded rewarded ad, shown at most once;
// it is watched to the end, so it always rewards.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public class RewardedAd
{
    private RewardedAdEventListener listener;
    private boolean shown;

    RewardedAd() {}

    public void setAdEventListener(RewardedAdEventListener listener) { this.listener = listener; }

    /** onAdShown, onAdImpression, onRewarded, onAdDismissed on the main thread, after this call returns. */
    public void show(Activity activity)
    {
        boolean again = shown;
        shown = true;
        // The activity is ignored; the SDK shows its ad over it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if(again)
            {
                System.out.println("ads: rewarded not shown: already shown once");
                if(listener != null) listener.onAdFailedToShow(new AdError("this ad has already been shown"));
                return;
            }
            System.out.println("ads: rewarded shown");
            if(listener != null) listener.onAdShown();
            if(listener != null) listener.onAdImpression(new ImpressionData());
            if(listener != null) listener.onRewarded(new Reward());
            if(listener != null) listener.onAdDismissed();
        });
    }
}
