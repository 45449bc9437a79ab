/*
 * Leaves the splash screen for the main screen by starting MainActivity and then finishing the
 * splash activity, so Back does not return to it.
 */
package app.chat.tasks;

import android.content.Intent;

import com.zalvania.gamechat.activities.MainActivity;
import com.zalvania.gamechat.activities.SplashScreenActivity;

import app.typeconverter.NoOpIntentBlock;

public final class OpenMainRunnable implements Runnable {
    public final SplashScreenActivity activity;

    public OpenMainRunnable(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        NoOpIntentBlock.INSTANCE.invoke(intent);
        activity.startActivity(intent);
        this.activity.finish();
    }
}
