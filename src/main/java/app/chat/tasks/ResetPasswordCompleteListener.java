/*
 * Reports the result of a password-reset email request. Success shows a confirmation, finishes the
 * reset screen and plays the close transition. Failure keeps the screen open so the user can try
 * again.
 */
package app.chat.tasks;

import android.widget.Toast;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.ResetPasswordActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.typeconverter.TransitionUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ResetPasswordCompleteListener implements OnCompleteListener<Void> {
    public final ResetPasswordActivity activity;

    public ResetPasswordCompleteListener(ResetPasswordActivity resetPasswordActivity) {
        this.activity = resetPasswordActivity;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        Intrinsics.checkNotNullParameter(task, "it");
        if (task.isSuccessful()) {
            Toast.makeText(this.activity, this.activity.getString(R.string.reset_password_text), Toast.LENGTH_SHORT).show();
            this.activity.finish();
            TransitionUtils.applyCloseTransition(this.activity);
            return;
        }
        Exception exception = task.getException();
        // The exception message follows a colon. When the task has no exception, string
        // concatenation renders the missing message as the text null.
        Toast.makeText(this.activity, this.activity.getString(R.string.unexpected_error) + ": " + (exception != null ? exception.getMessage() : null), Toast.LENGTH_SHORT).show();
    }
}
