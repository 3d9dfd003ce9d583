// Stand-in for the RuStore review SDK (not served here): makes the review manager.
package ru.rustore.sdk.review;

import android.content.Context;

public final class RuStoreReviewManagerFactory
{
    public static final RuStoreReviewManagerFactory INSTANCE = new RuStoreReviewManagerFactory();

    private RuStoreReviewManagerFactory() {}

    public RuStoreReviewManager create(Context context) { return new RuStoreReviewManager(); }
}
