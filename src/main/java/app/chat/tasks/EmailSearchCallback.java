package app.chat.tasks;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.AddFriendActivity;
import com.zalvania.gamechat.models.User;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Callback class executed as [FirebaseManager.searchUsersByEmailThenDo] callback parameter in [SearchButtonListener].
 */
public final class EmailSearchCallback extends Lambda<Unit> implements Function1<User, Unit> {
    /** Referenced activity.*/
    public final AddFriendActivity activity;

    /** Logged in user.*/
    public final User user;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     * @param user [user]
     */
    public EmailSearchCallback(AddFriendActivity activity, User user) { super(1); this.activity = activity; this.user = user; }

    /**
     * Checks the found user whether it should be excluded from the list and passes the list to the adapter then. It filters out
     * the own email, users that are already friends and users with an empty email. Hides the progress bar in the end.
     * @param it found user or null
     * @return the method returns nothing, Unit type is used to mimic of void
     */
    @Override public Unit invoke(User it) {
        // it is null when no user matched; the empty list still goes to the adapter and the
        // progress bar is still hidden.
        // Holds at most one user. The null check runs first, so the email comparisons never see a
        // null user.
        ArrayList<User> users = new ArrayList<>();
        Log.i(activity.getTAG(), "SearchByEmail user " + (it != null ? it.getName() : null));

        // adds the filtered user to the user arraylist
        if(it != null && !Intrinsics.areEqual(it.getEmail(), user.getEmail()) &&
                !user.getFriendsAndStatus().keySet().contains(it.getId()) &&
                it.getEmail().length() > 0)
                    users.add(it);
        Log.i(activity.getTAG(), "SearchByEmail");
        activity.adapter.updateUsers(users, (ConstraintLayout) activity.findCachedView(R.id.layoutNothingFound));
        ProgressBar progressBar = (ProgressBar) activity.findCachedView(R.id.progressBarSearch);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBarSearch");
        // Hidden only after the adapter has its list, whatever the search found.
        progressBar.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}
