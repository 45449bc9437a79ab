/*
 * Handles the register button. It reads the username, email and password from the form and marks
 * each invalid field with its own error message. Only when all three pass does it ask Firebase
 * Authentication to create the account. The result goes to a RegisterSuccessListener, which also
 * carries the username and email so they can be stored later.
 */
package app.chat.tasks;

import android.view.View;
import android.widget.EditText;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.RegisterActivity;
import com.google.android.gms.tasks.Task;

import app.typeconverter.TransitionUtils;
import app.util.text.TextHelper;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterClickListener implements View.OnClickListener {
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String username = TextHelper.readEditText((EditText) activity.findCachedView(R.id.editTextUsername), "editTextUsername");
        String email = TextHelper.readEditText((EditText) activity.findCachedView(R.id.editTextEmail), "editTextEmail");
        String password = TextHelper.readEditText((EditText) activity.findCachedView(R.id.editTextPassword), "editTextPassword");
        // The three checks run independently, so every invalid field gets its error at once
        // instead of stopping at the first.
        if (!TransitionUtils.isValidUsername(username)) {
            EditText editText = (EditText) activity.findCachedView(R.id.editTextUsername);
            Intrinsics.checkNotNullExpressionValue(editText, "editTextUsername");
            editText.setError(activity.getString(R.string.username_validation));
        }
        if (!TransitionUtils.isValidEmail(email)) {
            EditText editText = (EditText) activity.findCachedView(R.id.editTextEmail);
            Intrinsics.checkNotNullExpressionValue(editText, "editTextEmail");
            editText.setError(activity.getString(R.string.email_validation));
        }
        if (!TransitionUtils.isValidPassword(password)) {
            EditText editText = (EditText) activity.findCachedView(R.id.editTextPassword);
            Intrinsics.checkNotNullExpressionValue(editText, "editTextPassword");
            editText.setError(activity.getString(R.string.password_validation));
        }
        // The validators are called a second time rather than remembered; any failure above means
        // no account request is made.
        if (TransitionUtils.isValidUsername(username) && TransitionUtils.isValidEmail(email) && TransitionUtils.isValidPassword(password)) {
            Task task = activity.auth.createUserWithEmailAndPassword(email, password);
            // The username is not part of the auth request, so it travels with the listener
            // instead.
            task.addOnCompleteListener(new RegisterSuccessListener(activity, username, email));
        }
    }
}
