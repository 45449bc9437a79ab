/*
 * Accepts a pending friend request when the dialog's button is pressed. onClick checks the network
 * and connection, reads the signed-in user from the application's LiveData and asks
 * FirebaseManager to fetch the other user. On success, AcceptRequestUserCallback does several
 * steps in order: it adds each user to the other's friend map, removes the request key from both
 * request maps and publishes the updated current user. It then saves the current user on an IO
 * coroutine, saves the other user, shows a toast and deletes the request. On failure,
 * AcceptRequestFailureCallback only shows an error toast.
 */
package app.adapters;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.MainActivity;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;

import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.MutableLiveData;

public final class AcceptRequestListener implements DialogInterface.OnClickListener {
    public AcceptRequestListener(MainActivity activity, String otherUserId) {
        this.activity = activity;
        this.otherUserId = otherUserId;
    }

    public final MainActivity activity;
    public final String otherUserId;


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        final MutableLiveData<User> liveUser = this.activity.getApp().liveUser;
        // No lookup or toast happens while offline or while the server is not connected.
        if (!this.activity.getApp().isNetworkAvailable() || !MyApplication.isConnected) {
            Toast.makeText(this.activity, this.activity.getString(R.string.not_allowed_while_offline), Toast.LENGTH_SHORT).show();
            return;
        }
        // A null value means no user is loaded, so there is no friend map to add to.
        final User currentUser = liveUser.getValue();
        if (currentUser == null) {
            Toast.makeText(this.activity, this.activity.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // The success callback receives the fetched other user, and the failure callback takes no
        // argument.
        FirebaseManager.INSTANCE.getUserByIdThenDo(otherUserId, new AcceptRequestUserCallback(currentUser, liveUser), new AcceptRequestFailureCallback());


    }

    private final class AcceptRequestFailureCallback extends Lambda<Unit> implements Function0<Unit> {

        @Override
        public Unit invoke() {
            Toast.makeText(activity, activity.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }

        AcceptRequestFailureCallback() {
            // The super argument is the lambda's arity, zero here because invoke takes no
            // parameters.
            super(0);
        }
    }

    /**
     * Captures the current user at click time, so the lookup result is applied to that object even
     * if liveUser holds a different one by then.
     */
    final class AcceptRequestUserCallback extends Lambda<Unit> implements Function1<User, Unit> {
        final AcceptRequestListener listener;
        final User currentUser;
        private final MutableLiveData<User> liveUser;

        @Override
        public Unit invoke(User otherUser) {
            // The friend map is keyed by user id and stores the friend's status. Because put
            // overwrites, accepting twice leaves one entry.
            currentUser.getFriendsAndStatus().put(otherUserId, otherUser.getStatus());
            currentUser.getRequests().remove(otherUserId + "_" + currentUser.getId());
            // setValue is LiveData's main-thread setter, so observers see the new friend before
            // any save starts.
            liveUser.setValue(currentUser);
            // The coroutine reads currentUser and, through listener, the activity's database from
            // this callback. Its completion is null because create supplies the real one.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new HandleRequestSaveContinuation(this, null));

            otherUser.getFriendsAndStatus().put(currentUser.getId(), currentUser.getStatus());
            otherUser.getRequests().remove(otherUserId + "_" + currentUser.getId());

            FirebaseManager.INSTANCE.saveUser(otherUser);
            // The toast and deleteRequest run only once the friendship is recorded; a failed
            // lookup keeps the request.
            final String message = activity.getString(R.string.congratulations_new_friend);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            // The other user's id comes first here, the same order used to build the removed key.
            FirebaseManager.INSTANCE.deleteRequest(otherUserId, currentUser.getId());
            return Unit.INSTANCE;
        }

        AcceptRequestUserCallback(User currentUser, MutableLiveData<User> liveUser) {
            super(1);
            this.listener = AcceptRequestListener.this;
            this.currentUser = currentUser;
            this.liveUser = liveUser;
        }
    }
}
