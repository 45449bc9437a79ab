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

    public RegisterClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity registerActivity = this.activity;
        String username = TextHelper.readEditText((EditText) registerActivity.findCachedView(R.id.editTextUsername), "editTextUsername");
        String email = TextHelper.readEditText((EditText) registerActivity.findCachedView(R.id.editTextEmail), "editTextEmail");
        String password = TextHelper.readEditText((EditText) registerActivity.findCachedView(R.id.editTextPassword), "editTextPassword");
        if (!TransitionUtils.isValidUsername(username)) {
            EditText editText = (EditText) registerActivity.findCachedView(R.id.editTextUsername);
            Intrinsics.checkNotNullExpressionValue(editText, "editTextUsername");
            editText.setError(registerActivity.getString(R.string.username_validation));
        }
        if (!TransitionUtils.isValidEmail(email)) {
            EditText editText2 = (EditText) registerActivity.findCachedView(R.id.editTextEmail);
            Intrinsics.checkNotNullExpressionValue(editText2, "editTextEmail");
            editText2.setError(registerActivity.getString(R.string.email_validation));
        }
        if (!TransitionUtils.isValidPassword(password)) {
            EditText editText3 = (EditText) registerActivity.findCachedView(R.id.editTextPassword);
            Intrinsics.checkNotNullExpressionValue(editText3, "editTextPassword");
            editText3.setError(registerActivity.getString(R.string.password_validation));
        }
        if (TransitionUtils.isValidUsername(username) && TransitionUtils.isValidEmail(email) && TransitionUtils.isValidPassword(password)) {
            Task task = registerActivity.auth.createUserWithEmailAndPassword(email, password);
            task.addOnCompleteListener(new RegisterSuccessListener<>(registerActivity, username, email));
        }
    }
}
