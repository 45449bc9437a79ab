package app.chat.tasks;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.AddFriendActivity;
import com.zalvania.gamechat.models.User;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Callback class executed as [FirebaseManager.searchUsersByUsernameThenDo] callback parameter in [SearchButtonListener].
 */
public final class NameSearchCallback extends Lambda<Unit> implements Function1<List<? extends User>, Unit> {
    /** Referenced activity.*/
    public final AddFriendActivity activity;

    /** Logged in user.*/
    public final User user;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     * @param user [user]
     */
    public NameSearchCallback(AddFriendActivity activity, User user) { super(1); this.activity = activity; this.user = user; }

    /**
     * Checks the returned [List] whether it should exclude the users from it or not.
     * @param it found users
     * @return the method returns nothing, Unit type is used to mimic of void
     */
    @Override public Unit invoke(List<? extends User> it) {
        // Unlike the email search, this receives a list and expects it non-null.
        Intrinsics.checkNotNullParameter(it, "it");
        ArrayList<User> userArrayList = new ArrayList<>();
        // Only users whose id is already a friend key are dropped; the result order is kept.
        for(User u : it) {
            // adds the user in the array if it is not friend
            if(!user.getFriendsAndStatus().keySet().contains(u.getId())) userArrayList.add(u);
        }
        Log.i(activity.getTAG(), "SearchByName");
        // An empty list is passed too, so a search with no matches still updates the adapter.
        activity.adapter.updateUsers(userArrayList, (ConstraintLayout) activity.findCachedView(R.id.layoutNothingFound));
        ProgressBar progressBar = (ProgressBar) activity.findCachedView(R.id.progressBarSearch);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBarSearch");
        progressBar.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}
