// Stand-in for the Yandex Mobile Ads SDK (not served here): a banner, a real View that takes its
// ad size once loaded; it draws no ad content.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class BannerAdView extends View
{
    private String adUnitId;
    private BannerAdSize adSize;
    private BannerAdEventListener listener;
    private boolean loaded, destroyed;

    public BannerAdView(Context context) { super(context); }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdSize(BannerAdSize adSize) { this.adSize = adSize; }

    public void setBannerAdEventListener(BannerAdEventListener listener) { this.listener = listener; }

    /** onAdLoaded then onImpression (or onAdFailedToLoad) on the main thread, after this call returns. */
    public void loadAd(AdRequest request)
    {
        // The request is ignored and nothing is fetched, unlike the real SDK; loading fails only
        // without an ad unit id or size.
        new Handler(Looper.getMainLooper()).post(() -> {
            if(destroyed) return;
            if(adUnitId == null || adUnitId.isEmpty() || adSize == null)
            {
                System.out.println("ads: banner failed to load: no ad unit id or size");
                if(listener != null) listener.onAdFailedToLoad(new AdRequestError("ad unit id and ad size must be set"));
                return;
            }
            loaded = true;
            requestLayout();
            System.out.println("ads: banner loaded " + adSize.getWidth() + "x" + adSize.getHeight() + "dp");
            if(listener != null) listener.onAdLoaded();
            // The impression follows the load at once, even off screen; the real SDK waits until
            // the banner is visible.
            if(listener != null && !destroyed) listener.onImpression(new ImpressionData());
        });
    }

    public void destroy()
    {
        destroyed = true;
        listener = null;
        System.out.println("ads: banner destroyed");
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        if(!loaded || destroyed) { setMeasuredDimension(0, 0); return; }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int)(adSize.getWidth() * density), widthSpec),
                             resolveSize((int)(adSize.getHeight() * density), heightSpec));
    }
}
