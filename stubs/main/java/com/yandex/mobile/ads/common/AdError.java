// Stand-in for the Yandex Mobile Ads SDK (not served here): why an ad could not be shown.
package com.yandex.mobile.ads.common;

public final class AdError
{
    private final String description;

    public AdError(String description) { this.description = description; }

    public String getDescription() { return description; }
}
