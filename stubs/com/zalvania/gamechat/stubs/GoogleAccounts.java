// Part of the stand-ins for Google Sign-In and Firebase Auth, not a real library: the Google account
// that the (absent) account chooser hands back, and the id token issued for it. The token is not
// signed: it carries the account's email, name and photo URL, which the Auth stand-in reads back.
package com.zalvania.gamechat.stubs;

import android.content.Intent;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class GoogleAccounts {
    /** Action of the intent that GoogleSignInClient.getSignInIntent() returns. */
    public static final String ACTION_SIGN_IN = "com.zalvania.gamechat.stubs.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID_TOKEN = "idToken";

    private static final String TOKEN_PREFIX = "google-id-token:";

    private GoogleAccounts() { }

    /** The result intent of the sign-in screen when the user picks this account (photoUrl may be null). */
    public static Intent chosen(String email, String displayName, String photoUrl) {
        return new Intent().putExtra(EXTRA_ID_TOKEN, idToken(email, displayName, photoUrl));
    }

    /** The id token of an account: its email, display name and photo URL, each encoded. */
    private static String idToken(String email, String displayName, String photoUrl) {
        // A real Google id token carries an expiry time; this one carries none and never goes
        // stale.
        return TOKEN_PREFIX + encode(email) + ":" + encode(displayName) + ":" + encode(photoUrl);
    }

    /** {email, displayName, photoUrl} of an id token made by idToken, or null for any other string. */
    public static String[] identity(String idToken) {
        if (idToken == null || !idToken.startsWith(TOKEN_PREFIX)) return null;
        String[] parts = idToken.substring(TOKEN_PREFIX.length()).split(":", -1);
        if (parts.length != 3 || parts[0].isEmpty() || parts[0].equals("~")) return null;
        return new String[] {decode(parts[0]), decode(parts[1]), decode(parts[2])};
    }

    private static String encode(String value) {
        // URLEncoder writes "~" as "%7E", so a bare "~" can only stand for null
        return value == null ? "~" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String decode(String value) {
        return value.equals("~") ? null : URLDecoder.decode(value, StandardCharsets.UTF_8);
    }
}
