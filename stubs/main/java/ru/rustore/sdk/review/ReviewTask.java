// Stand-in for the RuStore review SDK (not served here): the result of a review call. It is
// complete when handed out; its listeners run on the main thread, after the call that adds them returns.
package ru.rustore.sdk.review;

import android.os.Handler;
import android.os.Looper;

public final class ReviewTask<T>
{
    public interface OnSuccessListener<T> { void onSuccess(T result); }

    public interface OnFailureListener { void onFailure(Throwable throwable); }

    private final T result;
    private final Throwable error;

    ReviewTask(T result, Throwable error) { this.result = result; this.error = error; }

    public ReviewTask<T> addOnSuccessListener(OnSuccessListener<T> listener)
    {
        if(error == null) new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    public ReviewTask<T> addOnFailureListener(OnFailureListener listener)
    {
        if(error != null) new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(error));
        return this;
    }
}
