// Stand-in for the Yandex Mobile Ads SDK (not served here): what the SDK reports about one ad impression.
package com.yandex.mobile.ads.common;

public final class ImpressionData
{
}
