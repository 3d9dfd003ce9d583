// Stand-in for the Google Play services Tasks API (not served here): the result of an asynchronous
// call. A task here is complete when handed out; its listeners still run on the main thread, after
// the call that adds them returns, as the real ones do.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T>
{
    private final T result;
    private final Exception exception;

    Task(T result, Exception exception) { this.result = result; this.exception = exception; }

    public boolean isSuccessful() { return exception == null; }

    public T getResult()
    {
        // The real Task throws RuntimeExecutionException instead.
        if(exception != null) throw new IllegalStateException("task failed", exception);
        return result;
    }

    public Exception getException() { return exception; }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener)
    {
        post(() -> listener.onComplete(this));
        return this;
    }

    /** As above, but not delivered once the activity is destroyed. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener)
    {
        // The real Task also drops activity-scoped listeners at onStop.
        post(() -> { if(!activity.isDestroyed()) listener.onComplete(this); });
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener)
    {
        if(exception == null) post(() -> listener.onSuccess(result));
        return this;
    }

    private static void post(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }
}
