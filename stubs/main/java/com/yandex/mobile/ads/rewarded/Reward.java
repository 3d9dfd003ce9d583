// Stand-in for the Yandex Mobile Ads SDK (not served here): the reward a watched rewarded ad grants.
package com.yandex.mobile.ads.rewarded;

/**
 * Holds no amount or type, unlike the SDK's reward.
 */
public final class Reward
{
}
