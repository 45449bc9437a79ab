// Stand-in for com.google.firebase.auth.FirebaseAuthException, not the real library: the exception
// that failed sign-in tasks carry.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    /**
     * The real constructor also takes an error code.
     */
    public FirebaseAuthException(String message) {
        super(message);
    }
}
