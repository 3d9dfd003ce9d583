// Stand-in for the Firebase Realtime Database client (not served here): a path that can be read and written.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query
{
    DatabaseReference(List<String> path) { super(path); }

    /** Merges: each key (a relative path) is set, null removes it, other children stay. */
    public void updateChildren(Map<String, Object> update)
    {
        synchronized(LocalStore.class)
        {
            for(Map.Entry<String, Object> entry : update.entrySet())
            {
                List<String> childPath = new ArrayList<>(path);
                childPath.addAll(LocalStore.split(entry.getKey()));
                LocalStore.write(childPath, entry.getValue());
            }
        }
        System.out.println("firebase: update /" + String.join("/", path) + " " + new TreeMap<>(update));
    }
}
