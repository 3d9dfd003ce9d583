// Stand-in for the Firebase Realtime Database client (not served here): a read of one path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class Query
{
    final List<String> path;

    Query(List<String> path) { this.path = path; }

    /** Key order: the value is the same map (a HashMap has no order). */
    public Query orderByKey() { return new Query(path); }

    /** onDataChange with the value at this path as it is then, on the main thread, after this call returns. */
    public void addListenerForSingleValueEvent(ValueEventListener listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object value = LocalStore.read(path);
            System.out.println("firebase: read /" + String.join("/", path) + " -> " + value);
            listener.onDataChange(new DataSnapshot(value));
        });
    }
}
