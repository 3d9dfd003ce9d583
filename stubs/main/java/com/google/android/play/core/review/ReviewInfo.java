// Stand-in for Play In-App Review (not served here): a granted review request.
package com.google.android.play.core.review;

public final class ReviewInfo
{
    ReviewInfo() {}
}
