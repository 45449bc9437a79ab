// Stand-in for com.google.firebase.database.DatabaseError, not the real library. The in-memory tree
// has no access rules, so no listener is ever cancelled with one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
