// Stand-in for Google Play Games services (not served here): loaded data and whether it is stale.
package com.google.android.gms.games;

public class AnnotatedData<T>
{
    private final T data;
    private final boolean stale;

    AnnotatedData(T data, boolean stale) { this.data = data; this.stale = stale; }

    public T get() { return data; }

    public boolean isStale() { return stale; }
}
