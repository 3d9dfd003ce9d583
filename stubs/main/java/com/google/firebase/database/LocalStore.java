// Stand-in for the Firebase Realtime Database server (not served here): the data of this process,
// a tree of HashMap<String, Object> nodes with String, Boolean, Long and Double leaves. It lives as
// long as the process: it survives an activity restart and starts empty for a new Application.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LocalStore
{
    private static Application owner;
    private static HashMap<String, Object> root = new HashMap<>();

    private LocalStore() {}

    private static HashMap<String, Object> root()
    {
        Application current = ActivityThread.currentApplication();
        if(current != owner) { owner = current; root = new HashMap<>(); }
        return root;
    }

    static List<String> split(String path)
    {
        List<String> keys = new ArrayList<>();
        if(path != null) for(String key : path.split("/")) if(!key.isEmpty()) keys.add(key);
        return keys;
    }

    /** A copy of the value at path, or null when there is none. */
    static synchronized Object read(List<String> path)
    {
        Object node = root();
        for(String key : path)
        {
            if(!(node instanceof Map)) return null;
            node = ((Map<?, ?>)node).get(key);
        }
        return normalize(node);
    }

    /** Sets the value at path; null (or an empty node) removes it, with any parents left empty. */
    @SuppressWarnings("unchecked")
    static synchronized void write(List<String> path, Object value)
    {
        value = normalize(value);
        List<HashMap<String, Object>> parents = new ArrayList<>();
        HashMap<String, Object> node = root();
        for(int i = 0; i < path.size() - 1; i++)
        {
            parents.add(node);
            Object child = node.get(path.get(i));
            if(!(child instanceof HashMap)) { child = new HashMap<String, Object>(); node.put(path.get(i), child); }
            node = (HashMap<String, Object>)child;
        }
        if(path.isEmpty()) { node.clear(); if(value instanceof Map) node.putAll((Map<String, Object>)value); return; }
        if(value != null) { node.put(path.get(path.size() - 1), value); return; }
        node.remove(path.get(path.size() - 1));
        for(int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--)
        {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    /** A deep copy as the real client stores it: whole numbers as Long, no empty nodes. */
    private static Object normalize(Object value)
    {
        if(value == null || value instanceof String || value instanceof Boolean) return value;
        if(value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte)
            return ((Number)value).longValue();
        if(value instanceof Float || value instanceof Double)
        {
            double d = ((Number)value).doubleValue();
            return (d == Math.rint(d) && Math.abs(d) < 9.0e18) ? (Object)(long)d : (Object)d;
        }
        if(value instanceof Map)
        {
            HashMap<String, Object> copy = new HashMap<>();
            for(Map.Entry<?, ?> entry : ((Map<?, ?>)value).entrySet())
            {
                Object child = normalize(entry.getValue());
                // Keys are not checked for the characters . # $ [ ], which Firebase rejects.
                if(child != null) copy.put(String.valueOf(entry.getKey()), child);
            }
            return copy.isEmpty() ? null : copy;
        }
        // Lists and other objects throw here; the real client also stores lists and bean fields.
        throw new IllegalArgumentException("Firebase stand-in cannot store a " + value.getClass().getName());
    }
}
