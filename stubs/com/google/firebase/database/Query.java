// Stand-in for com.google.firebase.database.Query, not the real library: reads and listens on the
// in-memory tree (Tree), ordered by a child's value and filtered by a range and a limit.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final String path;
    private final String orderBy;
    private final Object start;
    private final Object end;
    private final int limit;

    Query(String path, String orderBy, Object start, Object end, int limit) {
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        // A second orderBy call just replaces the first here, whereas the real Query throws.
        return new Query(path, DatabaseReference.join("", child), start, end, limit);
    }

    public Query startAt(String value) {
        // Calling startAt or equalTo twice just overwrites the bound here, whereas the real Query
        // throws.
        return new Query(path, orderBy, value, end, limit);
    }

    public Query endAt(String value) {
        return new Query(path, orderBy, start, value, limit);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value, value, limit);
    }

    public Query limitToFirst(int limit) {
        // A limit of zero or less and a second limit are both accepted here but rejected by the
        // real Query; here a negative limit means no limit.
        return new Query(path, orderBy, start, end, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Tree.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Tree.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        Tree.unlisten(this, listener);
    }

    /** Everything is in memory already: nothing to keep synced. */
    public void keepSynced(boolean keepSynced) { }

    boolean isDefault() {
        return orderBy == null && start == null && end == null && limit < 0;
    }

    boolean sameSpec(Query other) {
        return Objects.equals(orderBy, other.orderBy) && Objects.equals(start, other.start)
                && Objects.equals(end, other.end) && limit == other.limit;
    }

    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** What a listener of this query sees of the given node: a copy, its children ordered and filtered. */
    @SuppressWarnings("unchecked")
    Object view(Object node) {
        if (isDefault()) return Tree.copy(node);
        if (!(node instanceof Map)) return null;
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        children.sort((a, b) -> {
            int byValue = Tree.compare(orderValue(a.getValue()), orderValue(b.getValue()));
            return byValue != 0 ? byValue : Tree.KEY_ORDER.compare(a.getKey(), b.getKey());
        });
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            Object value = orderValue(child.getValue());
            if (start != null && Tree.compare(value, start) < 0) continue;
            if (end != null && Tree.compare(value, end) > 0) continue;
            if (limit >= 0 && result.size() >= limit) break;
            result.put(child.getKey(), Tree.copy(child.getValue()));
        }
        return result.isEmpty() ? null : result;
    }

    private Object orderValue(Object child) {
        return orderBy == null ? null : Tree.get(child, orderBy);
    }
}
