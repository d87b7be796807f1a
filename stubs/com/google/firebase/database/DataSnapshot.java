// Replacement for Firebase Realtime Database's snapshot (its server can't be had here): the JSON
// stored at a path when it was read.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {
    private final String json;

    DataSnapshot(String json) {
        this.json = json;
    }

    public <T> T getValue(Class<T> valueType) {
        // Maps the JSON with Gson, not Firebase's own mapper.
        return json == null ? null : new Gson().fromJson(json, valueType);
    }
}
