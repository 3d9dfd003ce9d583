// Stand-in for the Yandex Mobile Ads SDK (not served here): told when a rewarded ad has loaded or failed to.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdRequestError;

public interface RewardedAdLoadListener
{
    void onAdLoaded(RewardedAd rewardedAd);
    void onAdFailedToLoad(AdRequestError error);
}
