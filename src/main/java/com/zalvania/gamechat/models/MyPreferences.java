package com.zalvania.gamechat.models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provides access to local SharedPreferences
 */
public final class MyPreferences {
    /**
     * Single shared instance; the class keeps no state, so every call reads or writes the
     * preference file afresh.
     */
    public static final MyPreferences INSTANCE = new MyPreferences();

    /**
     * All values live in one app-private file under this name; renaming it or any key below
     * orphans values already stored.
     */
    private static final String MY_PREF = "MyPref";
    private static final String USERNAME = "username";
    private static final String EMAIL = "email";
    private static final String TOKEN = "token";
    // The sign-in id token; kept apart from TOKEN, the push token that friends send
    // notifications to.
    private static final String TOKEN_ID = "tokenId";
    private static final String INTERLOCUTOR = "interlocutor";
    private static final String STATUS_HIDDEN = "isHidden";

    private MyPreferences() {

    }

    /**
     * Get username from SharedPreferences
     *
     * @param context The context
     * @return The username
     */
    public static String getMyUsername(Context context) {
        // A missing key yields the empty default, so callers get "" rather than null before
        // anything is saved.
        String username = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).getString(USERNAME, "");
        return (username == null ? "" : username);
    }

    /**
     * Save username in SharedPreferences
     *
     * @param context The context
     * @param userName The username
     */
    public static void setMyUsername(Context context, String userName) {
        SharedPreferences sharedPref = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        // apply() updates the in-memory value at once and writes to disk later; a null userName
        // removes the key.
        sharedPref.edit().putString(USERNAME, userName).apply();
    }

    /**
     * Get email from SharedPreferences
     *
     * @param context The context
     * @return The email
     */
    public static String getMyEmail(Context context) {
        String email = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).getString(EMAIL, "");
        return (email == null ? "" : email);
    }

    /**
     * Save email in SharedPreferences
     *
     * @param context The context
     * @param userEmail The email
     */
    public static void setMyEmail(Context context, String userEmail) {
        SharedPreferences sharedPref = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        sharedPref.edit().putString(EMAIL, userEmail).apply();
    }

    /**
     * Save token in SharedPreferences
     *
     * @param context The context
     * @param token The token
     */
    public static void setMyToken(Context context, String token) {
        SharedPreferences sharedPref = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        sharedPref.edit().putString(TOKEN, token).apply();
    }

    /**
     * Get token from SharedPreferences
     *
     * @param context The context
     * @return The token
     */
    public static String getMyToken(Context context) {
        String token = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).getString(TOKEN, "");
        return (token == null ? "" : token);
    }

    /**
     * Save the sign-in id token in SharedPreferences, under its own key
     *
     * @param context The context
     * @param tokenId The id token
     */
    public static void saveMyTokenId(Context context, String tokenId) {
        SharedPreferences sharedPref = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        sharedPref.edit().putString(TOKEN_ID, tokenId).apply();
    }

    /**
     * Save interlocutor ID in SharedPreferences
     *
     * @param context The context
     * @param id The interlocutor ID
     */
    public static void setInterlocutor(Context context, String id) {
        SharedPreferences sharedPref = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        sharedPref.edit().putString(INTERLOCUTOR, id).apply();
    }

    /**
     * Get interlocutor ID from SharedPreferences
     *
     * @param context The context
     * @return The interlocutor ID
     */
    public static String getInterlocutor(Context context) {
        String interlocutor = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).getString(INTERLOCUTOR, "");
        return (interlocutor == null ? "" : interlocutor);
    }

    /**
     * Defaults to false, so status counts as visible until setStatusHidden is called.
     */
    public static boolean isStatusHidden(Context context) {
        return context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).getBoolean(STATUS_HIDDEN, false);
    }

    /**
     * Takes no flag: this always stores true, and setStatusVisible always stores false.
     */
    public static void setStatusHidden(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean(STATUS_HIDDEN, true).apply();
    }

    public static void setStatusVisible(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean(STATUS_HIDDEN, false).apply();
    }
}
