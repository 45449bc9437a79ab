/*
 * Applies each update of the signed-in user on the main screen. It publishes the user to the app's
 * live value, refreshes the requests tab title, loads the profile image and syncs the device push
 * token. Last, it caches the user in the local database off the main thread. The token step reads
 * back the live value set at the start, so that step must come first.
 */
package app.chat.tasks;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.MainActivity;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.MyPreferences;
import com.zalvania.gamechat.models.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class UserUpdateHandler extends Lambda<Unit> implements Function1<User, Unit> {
    public final MainActivity activity;

    public UserUpdateHandler(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke(User user) {
        Intrinsics.checkNotNullParameter(user, "it");
        // Published first so that every step below sees the new user.
        this.activity.getApp().liveUser.setValue(user);
        Collection<?> requests = user.getRequests();
        List<String> titles;
        String title;
        // The third tab title shows the number of pending requests
        if (requests == null || requests.isEmpty()) {
            titles = activity.getTabTitles();
            title = activity.getString(R.string.requests);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.requests)");
        } else {
            titles = activity.getTabTitles();
            // For example, three pending requests give the requests label followed by (3).
            title = activity.getString(R.string.requests) + "(" + user.getRequests().size() + ")";
        }
        // Index 2 is fixed, so the titles list must already hold at least three entries or this
        // throws.
        titles.set(2, title);
        ViewPager viewPager = (ViewPager) activity.findCachedView(R.id.viewPager);
        Intrinsics.checkNotNullExpressionValue(viewPager, "viewPager");
        // The adapter re-reads titles only when notified; with no adapter the refresh is skipped.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // An empty image URL leaves the current image untouched.
        if (user.getImageUrl().length() > 0) {
            Picasso.get().load(user.getImageUrl()).into((CircleImageView) this.activity.findCachedView(R.id.circleImageViewMyImage), null);
        }
        // Normally this is the user set above, so its token is compared with the one stored in
        // preferences.
        User currentUser = activity.getApp().liveUser.getValue();
        if (currentUser != null) {
            String myToken = MyPreferences.INSTANCE.getMyToken(activity);
            // Only a differing token is written back, both to the live value and to the remote
            // user's token property, so unchanged updates cause no remote write.
            if (!Intrinsics.areEqual(currentUser.getToken(), myToken)) {
                currentUser.setToken(myToken);
                activity.getApp().liveUser.setValue(currentUser);
                FirebaseManager.INSTANCE.saveUserProperty(currentUser.getId(), "token", myToken);
            }
        }
        // GlobalScope ties the save to no lifecycle, so it is not cancelled when the activity
        // finishes.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveUserCoroutine(this, user, null));
        return Unit.INSTANCE;
    }
}
