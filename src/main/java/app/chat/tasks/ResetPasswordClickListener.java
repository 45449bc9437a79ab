/*
 * Handles the reset-password button. It validates the typed email and, if it is invalid, shows an
 * inline error and stops. Otherwise it asks Firebase Authentication to send a reset email and lets
 * ResetPasswordCompleteListener report the result.
 */
package app.chat.tasks;

import android.view.View;
import android.widget.EditText;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.ResetPasswordActivity;

import app.typeconverter.TransitionUtils;
import app.util.text.TextHelper;
import kotlin.jvm.internal.Intrinsics;

public final class ResetPasswordClickListener implements View.OnClickListener {
    public final ResetPasswordActivity activity;

    public ResetPasswordClickListener(ResetPasswordActivity resetPasswordActivity) {
        this.activity = resetPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        String email = TextHelper.readEditText((EditText) activity.findCachedView(R.id.editTextEmail), "editTextEmail");
        if (!TransitionUtils.isValidEmail(email)) {
            EditText editText = (EditText) activity.findCachedView(R.id.editTextEmail);
            Intrinsics.checkNotNullExpressionValue(editText, "editTextEmail");
            editText.setError(activity.getString(R.string.email_validation));
            // The early return keeps an invalid address from reaching the auth request.
            return;
        }
        activity.auth.sendPasswordResetEmail(email).addOnCompleteListener(new ResetPasswordCompleteListener(activity));
    }
}
