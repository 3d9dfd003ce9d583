// Stand-in for the Firebase Realtime Database client (not served here): hands out references into
// the in-memory database of this process (LocalStore).
package com.google.firebase.database;

public final class FirebaseDatabase
{
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {}

    public static FirebaseDatabase getInstance() { return INSTANCE; }

    public DatabaseReference getReference(String path) { return new DatabaseReference(LocalStore.split(path)); }
}
