package com.zalvania.gamechat.activities;

import android.os.Bundle;
import android.os.Handler;

import com.zalvania.gamechat.R;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.tasks.OpenLoginRunnable;
import app.chat.tasks.OpenMainRunnable;
import com.google.firebase.auth.FirebaseUser;

/**
 * Shows the splash layout, then opens either the main screen or the login screen after a fixed
 * delay.
 */
public final class SplashScreenActivity extends AppCompatActivity {
    public final long delayMillis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            // Only a current user with a verified email goes to the main screen. Everyone
            // else, including when no user is signed in, goes to login.
            if (user.isEmailVerified()) {
                (new Handler()).postDelayed(new OpenMainRunnable(this), this.delayMillis);
                return;
            }
        }

        new Handler().postDelayed(new OpenLoginRunnable(this), this.delayMillis);
    }

    public SplashScreenActivity() {
        // Both routes wait 500 ms.
        this.delayMillis = 500L;
    }
}
