// Stand-in for com.google.firebase.database.FirebaseDatabase, not the real library: every instance
// reads and writes one in-memory tree (Tree) shared by the whole process.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() { }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        // The path is not validated here, whereas the real getReference throws on '.', '#', '$',
        // '[' or ']'.
        return new DatabaseReference(DatabaseReference.join("", path));
    }

    /** The tree is in memory: there is nothing to persist. */
    public void setPersistenceEnabled(boolean enabled) { }

    /** Drops the connection: the queued onDisconnect writes apply and ".info/connected" turns false. */
    public void goOffline() {
        Tree.setConnected(false);
    }

    /** Restores the connection: ".info/connected" turns true and writes made offline are acknowledged. */
    public void goOnline() {
        Tree.setConnected(true);
    }

    /** For tests: while true, the server refuses every write: its task fails and the tree stays as it was. */
    public static void setWritesDenied(boolean denied) {
        Tree.writesDenied = denied;
    }

    /** For tests: empties the tree, drops every listener and queued write, and reconnects. */
    public static void reset() {
        Tree.reset();
    }
}
