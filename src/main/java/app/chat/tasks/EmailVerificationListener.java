package app.chat.tasks;

import android.widget.Toast;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.LoginActivity;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.MyPreferences;
import com.zalvania.gamechat.models.User;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Callback executed when the task of the login activity is completed. It checks the result and whether the email is
 * verified, and shows a toast to the user if it cannot go on.
 */
public final class EmailVerificationListener implements OnCompleteListener<AuthResult> {
    /** Reference to the activity used getting the states of the verification and showing toast.*/
    public final LoginActivity activity;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public EmailVerificationListener(LoginActivity activity) { this.activity = activity; }

    /**
     * Executed method for the callback. It receives the task and if it is successful,
     * it gets the current user and checks its verification state. If the email is verified, it saves a just registered
     * user, clears the stored email and username and navigates on. Otherwise it shows the reason as a toast.
     * @param task received task
     */
    @Override final public void onComplete(Task<AuthResult> task) {
        Intrinsics.checkNotNullParameter(task, "it");
        String message;
        if (task.isSuccessful()) {
            FirebaseUser currentUser = LoginActivity.getFirebaseAuth(activity).getCurrentUser();
            Intrinsics.checkNotNull(currentUser);
            // goes on only if the email is verified
            if (currentUser.isEmailVerified()) {
                // Both fields must be set for the save. If either is null, nothing is saved, but
                // navigation still happens. The signed-in account must also be the stored email.
                if (LoginActivity.getUsername(activity) != null && LoginActivity.getEmail(activity) != null
                        && LoginActivity.getEmail(activity).equalsIgnoreCase(currentUser.getEmail())) {
                    // saves the user with firebase and the local database
                    String uid = LoginActivity.getFirebaseAuth(activity).getUid();
                    Intrinsics.checkNotNull(uid);
                    User user = new User(uid, LoginActivity.getUsername(activity), LoginActivity.getEmail(activity));
                    // The remote save is started first; SaveJustRegisteredUserTask writes the
                    // local copy.
                    FirebaseManager.INSTANCE.saveUser(user);
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveJustRegisteredUserTask(activity, user, null));
                    MyPreferences preferences = MyPreferences.INSTANCE;
                    // Cleared only after the User was built from the activity fields, so the
                    // stored values are not reused.
                    preferences.setMyEmail(activity, "");
                    preferences.setMyUsername(activity, "");
                }
                LoginActivity.navigateToMain(activity);
                // Returning here skips the toast at the end.
                return;
            }
            // Success without a verified email keeps the user here with this toast.
            message = activity.getString(R.string.must_verify_email);
        } else message = activity.getString(R.string.unexpected_error) + ": " +
                (task.getException() != null ? task.getException().getMessage() : null);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
