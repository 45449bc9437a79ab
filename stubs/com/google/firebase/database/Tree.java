// Stand-in for the Firebase Realtime Database, not the real library: the in-memory tree that plays the
// server, shared by the whole process, with its value listeners, its connection state and the writes
// queued with onDisconnect().
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class Tree {
    /** Keys that are 32-bit integers come first, in numeric order, then the others in string order. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static final Object UNSET = new Object();

    /** A node is null (missing), a String, Boolean, Long, Double or a non-empty TreeMap of children. */
    private static Object root;
    private static boolean connected = true;
    private static final List<Registration> registrations = new ArrayList<>();
    private static final List<Map<String, Object>> onDisconnect = new ArrayList<>();
    private static final List<TaskCompletionSource<Void>> unacknowledged = new ArrayList<>();
    static volatile boolean writesDenied;

    private Tree() { }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        Object last = UNSET;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }

        void deliver(DataSnapshot snapshot) {
            if (!active) return;
            if (once) active = false;
            listener.onDataChange(snapshot);
        }
    }

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) return null;
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** Applies the writes (absolute path to stored value, null deletes) as one change. */
    static synchronized Task<Void> write(Map<String, Object> writes) {
        // Denied writes fail here at once and change nothing, while the real client first applies
        // a write locally, fires its listeners, and reverts the write only after the server
        // refuses it.
        if (writesDenied) return Tasks.forException(new DatabaseException("Permission denied"));
        apply(writes);
        dispatch();
        return acknowledgement();
    }

    static synchronized Task<Void> queueOnDisconnect(Map<String, Object> writes) {
        // writesDenied is not checked here, so queued writes are kept and acknowledged even while
        // plain writes are refused; the real server checks its rules when an onDisconnect write is
        // registered.
        onDisconnect.add(writes);
        return acknowledgement();
    }

    static synchronized void setConnected(boolean on) {
        if (on == connected) return;
        connected = on;
        if (on) {
            for (TaskCompletionSource<Void> pending : unacknowledged) pending.setResult(null);
            unacknowledged.clear();
        } else {
            for (Map<String, Object> writes : onDisconnect) apply(writes);
            onDisconnect.clear();
        }
        dispatch();
    }

    static synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        registrations.add(registration);
        refresh(registration);
    }

    static synchronized void unlisten(Query query, ValueEventListener listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && registration.query.path.equals(query.path)
                    && (query.isDefault() || registration.query.sameSpec(query))) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    static synchronized void reset() {
        for (Registration registration : registrations) registration.active = false;
        registrations.clear();
        root = null;
        connected = true;
        onDisconnect.clear();
        unacknowledged.clear();
        writesDenied = false;
    }

    /** A write is acknowledged while connected; otherwise when the connection comes back. */
    private static Task<Void> acknowledgement() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (connected) source.setResult(null);
        else unacknowledged.add(source);
        return source.getTask();
    }

    private static void apply(Map<String, Object> writes) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Object> write : writes.entrySet()) {
            root = with(root, segments(write.getKey()), 0, resolve(write.getValue(), now));
        }
    }

    /** Returns node with value put at path[i..], dropping maps left empty. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        TreeMap<String, Object> map = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>(KEY_ORDER);
        Object child = with(map.get(path[i]), path, i + 1, value);
        if (child == null) map.remove(path[i]);
        else map.put(path[i], child);
        return map.isEmpty() ? null : map;
    }

    /** Copies a stored value, turning ServerValue.TIMESTAMP into the given time. */
    @SuppressWarnings("unchecked")
    private static Object resolve(Object value, long now) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> map = (Map<String, Object>) value;
        // The time put in comes from this device's clock, whereas the real database writes its own
        // server time.
        if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) return now;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> child : map.entrySet()) copy.put(child.getKey(), resolve(child.getValue(), now));
        return copy;
    }

    /** The node at the path, shared with the tree: callers copy what they hand out. */
    @SuppressWarnings("unchecked")
    static Object get(Object node, String path) {
        for (String key : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    private static Object valueAt(String path) {
        if (path.equals(".info") || path.startsWith(".info/")) {
            Map<String, Object> info = new TreeMap<>(KEY_ORDER);
            // Only connected exists under .info here, so .info/serverTimeOffset reads as null,
            // while the real database also reports that offset there.
            info.put("connected", connected);
            return get(info, path.substring(".info".length()).replaceFirst("^/", ""));
        }
        return get(root, path);
    }

    private static void dispatch() {
        for (Registration registration : new ArrayList<>(registrations)) refresh(registration);
    }

    /** Queues an event for the registration if its view differs from the one it last got. */
    private static void refresh(Registration registration) {
        Object view = registration.query.view(valueAt(registration.query.path));
        if (registration.last != UNSET && Objects.equals(registration.last, view)) return;
        registration.last = view;
        if (registration.once) registrations.remove(registration);
        DataSnapshot snapshot = new DataSnapshot(registration.query.key(), view);
        new Handler(Looper.getMainLooper()).post(() -> registration.deliver(snapshot));
    }

    /** A deep copy of a stored value; maps keep their order. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> map = (Map<String, Object>) value;
        Map<String, Object> copy = map instanceof TreeMap ? new TreeMap<>(KEY_ORDER) : new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : map.entrySet()) copy.put(child.getKey(), copy(child.getValue()));
        return copy;
    }

    /** Orders values as queries do: missing, booleans, numbers, strings, then objects. */
    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }
}
