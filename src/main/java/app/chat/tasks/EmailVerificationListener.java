package app.chat.tasks;

import android.widget.Toast;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.LoginActivity;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.MyPreferences;
import com.zalvania.gamechat.models.User;

import r.o.c.g;

/**
 * Callback executed when the task of the login activity is completed. It checks the result and whether the email is
 * verified, and shows a toast to the user if it cannot go on.
 */
public final class EmailVerificationListener<TResult> implements n.d.b.b.k.e<Object> {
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
    @Override final public void a(n.d.b.b.k.j<Object> task) {
        g.e(task, "it");
        // Stays null; it is used only when a failed task carries no exception.
        String errorMessage = null;
        String message;
        if (task.r()) {
            n.d.d.k.p_2 currentUser = activity.firebaseAuth.f;
            g.c(currentUser);
            // goes on only if the email is verified
            if (((n.d.d.k.d0.c0) currentUser).g.m) {
                // Both fields must be set for the save. If either is null, nothing is saved, but
                // navigation still happens.
                if (activity.username != null && activity.email != null) {
                    // saves the user with firebase and the local database
                    String uid = activity.firebaseAuth.c();
                    g.c(uid);
                    User user = new User(uid, activity.username, activity.email, null, null, null, null, null, null, null, null, 2040, null);
                    // The remote save is started first; SaveJustRegisteredUserTask writes the
                    // local copy.
                    FirebaseManager.INSTANCE.saveUser(user);
                    n.d.b.c.a.S(k.a.u0.f, k.a.l0.b_3, null, new SaveJustRegisteredUserTask(activity, user, null), 2, null);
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
                (task.m() != null ? task.m().getMessage() : errorMessage);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
