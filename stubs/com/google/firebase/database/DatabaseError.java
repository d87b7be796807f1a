// Replacement for Firebase Realtime Database's error (its server can't be had here): the store in
// this process never fails a read, so nothing makes one.
package com.google.firebase.database;

public class DatabaseError {
    public Exception toException() {
        // Fixed message, unlike Firebase's real errors.
        return new Exception("database error");
    }
}
