// Stand-in for the Firebase Realtime Database client (not served here): the value read at one path.
package com.google.firebase.database;

public class DataSnapshot
{
    private final Object value;

    DataSnapshot(Object value) { this.value = value; }

    /** null when absent; a node is a HashMap<String, Object>; whole numbers are Long. */
    public Object getValue() { return value; }
}
