package app.chat.tasks;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.typeconverter.TransitionUtils;
import app.util.text.TextHelper;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.AddFriendActivity;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** [View.OnClickListener] implementation for the onclick listener for the search [Button]. */
public final class SearchButtonListener implements View.OnClickListener {

    /** Referenced activity.*/
    public final AddFriendActivity activity;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public SearchButtonListener(AddFriendActivity activity) { this.activity = activity; }

    /**
     * Executes when the user clicks search [Button].
     * It shows an error if there is nothing to search for, otherwise it calls [FirebaseManager.searchUsersByEmailThenDo]
     * for an email address or [FirebaseManager.searchUsersByUsernameThenDo] for a username, or shows a toast while offline.
     * @param view invoked instance
     */
    @Override public final void onClick(View view) {
        // The text is read once, and the same value drives the empty, email and username checks.
        String query = TextHelper.readEditText((EditText)activity.findCachedView(R.id.editTextToSearch), "editTextToSearch");

        // shows an error on the text field if there is nothing to search for
        if (StringsKt.isBlank(query)) ((EditText)activity.findCachedView(R.id.editTextToSearch)).setError(activity.getString(R.string.text_no_empty));
        else if(TransitionUtils.isEmail(query)) {
            // With no live user the click does nothing: no toast and no progress bar.
            User user = activity.getMyApplication().liveUser.getValue();
            if (user != null) {
                // Needs both a network and isConnected; if either is missing, a toast is
                // shown and no search starts.
                if (activity.getMyApplication().isNetworkAvailable() && MyApplication.isConnected) {
                    ProgressBar progressBar = (ProgressBar) activity.findCachedView(R.id.progressBarSearch);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "progressBarSearch");
                    // Shown before the request starts; only EmailSearchCallback hides it again.
                    progressBar.setVisibility(View.VISIBLE);
                    // Email-shaped input searches by email, and at most one user comes back.
                    FirebaseManager.INSTANCE.searchUsersByEmailThenDo(query, new EmailSearchCallback(activity, user));
                } else Toast.makeText(activity, activity.getString(R.string.not_allowed_while_offline), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Same guards as the email branch, but any other non-empty text is treated as a
            // username.
            User user = activity.getMyApplication().liveUser.getValue();
            if (user != null) {
                if (activity.getMyApplication().isNetworkAvailable() && MyApplication.isConnected) {
                    ProgressBar progressBar = (ProgressBar) activity.findCachedView(R.id.progressBarSearch);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "progressBarSearch");
                    progressBar.setVisibility(View.VISIBLE);
                    // NameSearchCallback hides the progress bar once the list arrives.
                    FirebaseManager.INSTANCE.searchUsersByUsernameThenDo(query, new NameSearchCallback(activity, user));
                } else Toast.makeText(activity, activity.getString(R.string.not_allowed_while_offline), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
