// Stand-in for the RuStore review SDK (not served here): the review flow is granted and completes.
package ru.rustore.sdk.review;

/**
 * Requests never fail here, unlike RuStore, whose requests can fail.
 */
public class RuStoreReviewManager
{
    RuStoreReviewManager() {}

    public ReviewTask<ReviewInfo> requestReviewFlow()
    {
        System.out.println("review: rustore review flow granted");
        return new ReviewTask<>(new ReviewInfo(), null);
    }

    public ReviewTask<Void> launchReviewFlow(ReviewInfo reviewInfo)
    {
        if(reviewInfo == null || reviewInfo.used)
        {
            System.out.println("review: rustore review flow refused, review info missing or used");
            return new ReviewTask<>(null, new IllegalStateException("review info missing or already used"));
        }
        reviewInfo.used = true;
        System.out.println("review: rustore review flow shown");
        return new ReviewTask<>(null, null);
    }
}
