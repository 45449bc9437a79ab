// Stand-in for com.google.firebase.database.OnDisconnect, not the real library: the writes are queued
// in the in-memory tree (Tree) and applied when the connection goes down (FirebaseDatabase.goOffline).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class OnDisconnect {
    private final DatabaseReference reference;

    OnDisconnect(DatabaseReference reference) {
        this.reference = reference;
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return Tree.queueOnDisconnect(reference.relativeWrites(update));
    }
}
