// Stand-in for com.google.firebase.auth.AuthCredential, not the real library: holds the Google id token.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
