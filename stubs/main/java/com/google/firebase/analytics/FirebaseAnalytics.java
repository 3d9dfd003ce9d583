// Stand-in for Firebase Analytics (not served here): the analytics server can't be had, so each
// event and user property goes to the log, checked against Firebase's naming limits.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.TreeMap;

public final class FirebaseAnalytics
{
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }

    /** Prints e.g. "analytics: level_completed {gold=300, level=3}" (parameters sorted by name). */
    public void logEvent(String name, Bundle params)
    {
        // Names with the reserved prefixes firebase_, google_ or ga_ pass here, though Firebase
        // rejects them.
        if(name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}"))
        {
            System.out.println("analytics: event dropped, invalid name " + name);
            return;
        }
        TreeMap<String, Object> values = new TreeMap<>();
        if(params != null) for(String key : params.keySet()) values.put(key, params.get(key));
        System.out.println("analytics: " + name + " " + values);
    }

    public void setUserProperty(String name, String value)
    {
        if(name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,23}") || (value != null && value.length() > 36))
        {
            System.out.println("analytics: user property dropped, invalid " + name + "=" + value);
            return;
        }
        System.out.println("analytics: user property " + name + "=" + value);
    }
}
