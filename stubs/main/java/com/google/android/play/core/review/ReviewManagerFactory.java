// Stand-in for Play In-App Review (not served here): makes the review manager.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory
{
    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) { return new ReviewManager(); }
}
