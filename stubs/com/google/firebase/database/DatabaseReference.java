// Replacement for Firebase Realtime Database's reference (its server can't be had here): writes
// a value at its path through Gson, and reads it back once on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Stores at once and returns nothing, where Firebase's setValue returns a Task.
     */
    public void setValue(Object value) {
        if (value == null) database.store.remove(path);
        else database.store.put(path, new Gson().toJson(value));
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final String json = database.store.get(path);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(json));
            }
        });
    }
}
