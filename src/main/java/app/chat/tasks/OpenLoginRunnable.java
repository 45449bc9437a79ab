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
        SplashScreenActivity splashScreenActivity = this.activity;
        Intent intent = new Intent(splashScreenActivity, LoginActivity.class);
        NoOpIntentBlock.INSTANCE.invoke(intent);
        splashScreenActivity.startActivity(intent);
        this.activity.finish();
    }
}
