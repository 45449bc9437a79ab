// Stand-in for com.google.firebase.database.DatabaseReference, not the real library: a path in the
// in-memory tree (Tree) that the whole process shares.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null, null, -1);
    }

    /** Joins paths, dropping empty segments: join("a", "/b//c/") is "a/b/c". */
    static String join(String base, String relative) {
        StringBuilder joined = new StringBuilder(base);
        for (String segment : relative.split("/")) {
            if (segment.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(segment);
        }
        return joined.toString();
    }

    public DatabaseReference child(String pathString) {
        // Unlike the real child(), nothing here rejects '.', '#', '$', '[' or ']' in the path.
        return new DatabaseReference(join(path, pathString));
    }

    public Task<Void> setValue(Object value) {
        return Tree.write(Collections.singletonMap(path, ClassMapper.toStored(value)));
    }

    /** Keys are paths relative to this reference; a null value deletes; all apply as one change. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        return Tree.write(relativeWrites(update));
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(this);
    }

    Map<String, Object> relativeWrites(Map<String, Object> update) {
        Map<String, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            writes.put(join(path, entry.getKey()), ClassMapper.toStored(entry.getValue()));
        }
        return writes;
    }
}
