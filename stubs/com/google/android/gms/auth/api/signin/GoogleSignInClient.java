// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient, not the real library.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.zalvania.gamechat.stubs.GoogleAccounts;

public class GoogleSignInClient {
    GoogleSignInClient() { }

    /** The intent of the account chooser; its result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        // The real intent opens Google's sign-in screen, whereas this one only names
        // ACTION_SIGN_IN.
        return new Intent(GoogleAccounts.ACTION_SIGN_IN);
    }

    /** No account is remembered between sign-ins, so there is nothing to forget. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
