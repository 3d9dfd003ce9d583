// Stand-in for the Yandex Mobile Ads SDK (not served here): what the SDK reports about one ad impression.
package com.yandex.mobile.ads.common;

public final class ImpressionData
{
    private final String rawData;

    public ImpressionData(String adUnitId) { this.rawData = "{\"adUnitId\":\"" + adUnitId + "\"}"; }

    public String getRawData() { return rawData; }
}
