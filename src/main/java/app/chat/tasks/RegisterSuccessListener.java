/*
 * Finishes registration once the account-creation task completes. On success it asks Firebase to
 * send a verification email to the new current user. Only after that send succeeds does it show a
 * confirmation, store the username and email in preferences and close the register screen with the
 * close transition. A failed creation shows the generic error toast.
 */
package app.chat.tasks;

import android.widget.Toast;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.RegisterActivity;
import com.zalvania.gamechat.models.MyPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import app.typeconverter.TransitionUtils;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterSuccessListener implements OnCompleteListener<Object> {
    public final RegisterActivity activity;
    public final String username;
    public final String email;

    public RegisterSuccessListener(RegisterActivity registerActivity, String username, String email) {
        this.activity = registerActivity;
        this.username = username;
        this.email = email;
    }

    @Override
    public final void onComplete(Task<Object> task) {
        // A null task throws here, before any UI work.
        Intrinsics.checkNotNullParameter(task, "it");
        if (task.isSuccessful()) {
            FirebaseUser currentUser = this.activity.auth.getCurrentUser();
            // With no current user available nothing happens and no message is shown.
            if (currentUser != null) {
                // Only success is observed, so a failed verification send leaves the screen open
                // with nothing saved and no message.
                currentUser.sendEmailVerification().addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        RegisterActivity registerActivity = RegisterSuccessListener.this.activity;
                        Toast.makeText(registerActivity, registerActivity.getString(R.string.have_sent_an_email), Toast.LENGTH_SHORT).show();
                        MyPreferences preferences = MyPreferences.INSTANCE;
                        preferences.setMyUsername(registerActivity, RegisterSuccessListener.this.username);
                        preferences.setMyEmail(registerActivity, RegisterSuccessListener.this.email);
                        registerActivity.finish();
                        TransitionUtils.applyCloseTransition(registerActivity);
                    }
                });
            }
            // Returning here means the error toast below is reached only when the task is
            // unsuccessful.
            return;
        }
        RegisterActivity registerActivity = this.activity;
        Toast.makeText(registerActivity, registerActivity.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
    }
}
