// Stand-in for the Yandex Mobile Ads SDK (not served here): why an ad could not be loaded.
package com.yandex.mobile.ads.common;

public final class AdRequestError
{
    private final String description;

    public AdRequestError(String description) { this.description = description; }

    public String getDescription() { return description; }
}
