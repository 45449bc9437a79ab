// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions, not the real library: the
// stand-in sign-in always hands back the email and an id token, so the options change nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() { }

    public static final class Builder {
        /**
         * The given options are ignored, whereas the real Builder starts from a copy of them.
         */
        public Builder(GoogleSignInOptions options) { }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
