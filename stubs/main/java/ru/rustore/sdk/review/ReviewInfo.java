// Stand-in for the RuStore review SDK (not served here): a granted review request, good for one launch.
package ru.rustore.sdk.review;

public final class ReviewInfo
{
    boolean used;

    ReviewInfo() {}
}
