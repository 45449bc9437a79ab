// Stand-in for com.google.firebase.auth.FirebaseUser, not the real library: an account of the
// in-memory sign-in service (FirebaseAuth), read live.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    private final String uid;
    private final String email;
    String password;
    String displayName;
    String photoUrl;
    String idToken;
    volatile boolean emailVerified;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public boolean isEmailVerified() {
        // A change shows at once here, unlike on the real user, which needs reload() first.
        return emailVerified;
    }

    /** Records a verification code for this address (see FirebaseAuth.lastActionCode). */
    public Task<Void> sendEmailVerification() {
        FirebaseAuth.recordVerificationCode(email);
        return Tasks.forResult(null);
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        synchronized (FirebaseAuth.getInstance()) {
            // The real call also renews an expired token without forceRefresh, whereas tokens here
            // never expire.
            if (forceRefresh || idToken == null) idToken = UUID.randomUUID().toString();
            return Tasks.forResult(new GetTokenResult(idToken));
        }
    }
}
