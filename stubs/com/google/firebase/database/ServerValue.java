// Stand-in for com.google.firebase.database.ServerValue, not the real library: the in-memory tree
// (Tree) puts the current time in milliseconds where this marker is written.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() { }
}
