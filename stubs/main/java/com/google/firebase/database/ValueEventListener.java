// Stand-in for the Firebase Realtime Database client (not served here): receives a read's result.
package com.google.firebase.database;

public interface ValueEventListener
{
    void onDataChange(DataSnapshot snapshot);
    void onCancelled(DatabaseError error);
}
