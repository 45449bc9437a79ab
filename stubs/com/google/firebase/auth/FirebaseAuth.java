// Stand-in for com.google.firebase.auth.FirebaseAuth, not the real library: a plain sign-in service
// with its accounts in memory. Mail is not sent: each verification or reset mail records an action
// code for its address, which lastActionCode hands to tests in place of the mailbox.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.zalvania.gamechat.stubs.GoogleAccounts;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String VERIFY_EMAIL = "verifyEmail";
    private static final String RESET_PASSWORD = "resetPassword";
    private static final String NO_USER = "There is no user record corresponding to this identifier.";

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    /** action code -> {kind, email} */
    private final Map<String, String[]> actionCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() { }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+")) return failure("The email address is badly formatted.");
        if (password == null || password.length() < 6) {
            return failure("The given password is invalid. Password should be at least 6 characters.");
        }
        if (accounts.containsKey(key(email))) return failure("The email address is already in use by another account.");
        FirebaseUser user = new FirebaseUser(newUid(), email);
        user.password = password;
        accounts.put(key(email), user);
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = email == null ? null : accounts.get(key(email));
        if (user == null) return failure(NO_USER);
        if (user.password == null || !user.password.equals(password)) {
            return failure("The password is invalid or the user does not have a password.");
        }
        return signIn(user);
    }

    /** Signs in the Google account that the credential's id token names, creating it the first time. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] identity = GoogleAccounts.identity(credential.idToken);
        if (identity == null) return failure("The supplied auth credential is malformed or has expired.");
        FirebaseUser user = accounts.get(key(identity[0]));
        if (user == null) {
            user = new FirebaseUser(newUid(), identity[0]);
            accounts.put(key(identity[0]), user);
        }
        if (user.displayName == null) user.displayName = identity[1];
        if (user.photoUrl == null) user.photoUrl = identity[2];
        // Google has checked the address
        user.emailVerified = true;
        return signIn(user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (email == null || !accounts.containsKey(key(email))) return failure(NO_USER);
        recordActionCode(RESET_PASSWORD, email);
        return Tasks.forResult(null);
    }

    /** Marks the address of a verification code as verified. */
    public synchronized Task<Void> applyActionCode(String code) {
        String[] action = actionCodes.get(code);
        if (action == null || !action[0].equals(VERIFY_EMAIL)) return failure(invalidCode());
        actionCodes.remove(code);
        accounts.get(key(action[1])).emailVerified = true;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> confirmPasswordReset(String code, String newPassword) {
        String[] action = actionCodes.get(code);
        if (action == null || !action[0].equals(RESET_PASSWORD)) return failure(invalidCode());
        if (newPassword == null || newPassword.length() < 6) {
            return failure("The given password is invalid. Password should be at least 6 characters.");
        }
        actionCodes.remove(code);
        accounts.get(key(action[1])).password = newPassword;
        return Tasks.forResult(null);
    }

    /** For tests, as the mailbox: the last action code mailed to this address, or null. */
    public static String lastActionCode(String email) {
        synchronized (INSTANCE) {
            return INSTANCE.lastCodes.get(key(email));
        }
    }

    /** For tests: forgets every account and action code and signs out. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.accounts.clear();
            INSTANCE.actionCodes.clear();
            INSTANCE.lastCodes.clear();
            INSTANCE.currentUser = null;
        }
    }

    synchronized void recordActionCode(String kind, String email) {
        String code = UUID.randomUUID().toString();
        actionCodes.put(code, new String[] {kind, email});
        lastCodes.put(key(email), code);
    }

    static void recordVerificationCode(String email) {
        INSTANCE.recordActionCode(VERIFY_EMAIL, email);
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        user.idToken = UUID.randomUUID().toString();
        currentUser = user;
        // Every task here is already complete when returned, whereas the real client's task
        // completes only after the server answers.
        return Tasks.forResult(() -> user);
    }

    private static String key(String email) {
        return email.toLowerCase(Locale.ROOT);
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String invalidCode() {
        return "The action code is invalid. It may be malformed, expired, or already used.";
    }

    private static <T> Task<T> failure(String message) {
        // Every failure here is a plain FirebaseAuthException with no error code, whereas the real
        // client fails with subclasses such as FirebaseAuthInvalidUserException or
        // FirebaseAuthUserCollisionException that carry one.
        return Tasks.forException(new FirebaseAuthException(message));
    }
}
