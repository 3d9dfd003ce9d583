// Stand-in for Play In-App Review (not served here): the review flow is granted and completes.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager
{
    ReviewManager() {}

    public Task<ReviewInfo> requestReviewFlow()
    {
        System.out.println("review: play review flow granted");
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo)
    {
        System.out.println("review: play review flow shown");
        return Tasks.forResult(null);
    }
}
