// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn, not the real library: the account
// comes from the result intent of the sign-in screen (see com.zalvania.gamechat.stubs.GoogleAccounts).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.zalvania.gamechat.stubs.GoogleAccounts;

public final class GoogleSignIn {
    /** The status code of a sign-in that the user backed out of. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() { }

    /**
     * The activity and options are ignored here, whereas the real client is configured by the
     * options.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The account that the result intent carries, or an ApiException when it carries none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(GoogleAccounts.EXTRA_ID_TOKEN);
        if (idToken == null) return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
