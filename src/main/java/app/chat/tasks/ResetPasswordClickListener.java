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
        ResetPasswordActivity resetPasswordActivity = this.activity;
        String email = TextHelper.readEditText((EditText) resetPasswordActivity.findCachedView(R.id.editTextEmail), "editTextEmail");
        if (!TransitionUtils.isValidEmail(email)) {
            EditText editText = (EditText) resetPasswordActivity.findCachedView(R.id.editTextEmail);
            Intrinsics.checkNotNullExpressionValue(editText, "editTextEmail");
            editText.setError(resetPasswordActivity.getString(R.string.email_validation));
            return;
        }
        resetPasswordActivity.auth.sendPasswordResetEmail(email).addOnCompleteListener(new ResetPasswordCompleteListener<>(resetPasswordActivity));
    }
}
