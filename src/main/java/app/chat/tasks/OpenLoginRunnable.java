/*
 * Leaves the splash screen for the login screen by starting LoginActivity and then finishing the
 * splash activity, so Back does not return to it.
 */
package app.chat.tasks;

import android.content.Intent;

import com.zalvania.gamechat.activities.LoginActivity;
import com.zalvania.gamechat.activities.SplashScreenActivity;

import app.typeconverter.NoOpIntentBlock;

public final class OpenLoginRunnable implements Runnable {
    public final SplashScreenActivity activity;

    public OpenLoginRunnable(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, LoginActivity.class);
        NoOpIntentBlock.INSTANCE.invoke(intent);
        activity.startActivity(intent);
        this.activity.finish();
    }
}
