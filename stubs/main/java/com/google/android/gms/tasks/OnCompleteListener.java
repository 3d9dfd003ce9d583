// Stand-in for the Google Play services Tasks API (not served here): told when a task is done, either way.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T>
{
    void onComplete(Task<T> task);
}
