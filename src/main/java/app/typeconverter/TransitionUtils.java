/*
 * Static helpers: the slide animations used when screens open and close, and the checks that
 * decide whether typed emails, usernames, passwords and search queries are accepted. The email
 * login rule is narrower than isEmail, which only routes a search.
 */
package app.typeconverter;

import android.app.Activity;
import android.util.Patterns;

import com.zalvania.gamechat.R;

import kotlin.text.StringsKt;

/**
 * Screen transitions and input checks shared by the activities, listeners and dialogs.
 * A screen that opens slides in from the right while the current one slides out to the left;
 * a screen that closes slides out to the right while the one below slides back in from the left.
 */
public final class TransitionUtils {
    /** Shortest password that Firebase accepts. */
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private TransitionUtils() { }

    /** Open transition, applied right after startActivity. */
    public static void applyOpenTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** Close transition, applied right after finish() (or, from login, after opening the main screen). */
    public static void applyCloseTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The address rule of the email login: not empty, no whitespace, exactly one '@', ending with
     * ".com". A registered or reset address passes it, so the login accepts it too.
     */
    public static boolean isValidEmail(String email) {
        if (email.isEmpty() || !email.matches("\\S+") || !email.endsWith(".com")) return false;
        return email.indexOf('@') >= 0 && email.indexOf('@') == email.lastIndexOf('@');
    }

    /** A username is held as a profile name, so it follows the same rule as the profile's name. */
    public static boolean isValidUsername(String username) { return isValid(username); }

    /** Firebase refuses passwords shorter than six characters. */
    public static boolean isValidPassword(String password) {
        // "short" has 5 characters and fails; "secret1" has 7 and passes.
        return password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * True for a search query shaped like an email address, which is searched by email; other text
     * is searched by name. Stored addresses also come from Google accounts, so any address shape counts.
     */
    public static boolean isEmail(String query) {
        return Patterns.EMAIL_ADDRESS.matcher(query).matches();
    }

    /** Profile text (a name or a description) must hold something other than whitespace. */
    public static boolean isValid(String text) {
        // isBlank is true for an empty string or for whitespace only, so "" and " " both fail.
        return !StringsKt.isBlank(text);
    }
}
