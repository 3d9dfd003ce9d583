// Stand-in for the Firebase Realtime Database client (not served here): why a read was cancelled
// (the local database never cancels one).
package com.google.firebase.database;

public class DatabaseError
{
    private final String message;

    DatabaseError(String message) { this.message = message; }

    public String getMessage() { return message; }
}
