// Stand-in for com.google.firebase.auth.GoogleAuthProvider, not the real library.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() { }

    /** A credential for FirebaseAuth.signInWithCredential; the access token is not used. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
