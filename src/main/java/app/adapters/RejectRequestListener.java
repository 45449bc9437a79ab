/*
 * Rejects a friend request when the dialog's button is pressed. onClick refuses to continue while
 * offline, while disconnected or with no loaded user, then fetches the other user through
 * FirebaseManager. RejectRequestUserCallback deletes the request remotely, removes its key from
 * the current user's requests and publishes the change. It then saves the current user on an IO
 * coroutine through RejectRequestSaveContinuation, and removes the key from the other user before
 * saving them. Neither friend map changes. RejectRequestFailureCallback only shows an error toast.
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

public final class RejectRequestListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String otherUserId;

    public RejectRequestListener(MainActivity activity, String otherUserId) {
        this.activity = activity;
        this.otherUserId = otherUserId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        final MutableLiveData<User> liveUser = this.activity.getApp().liveUser;
        final User currentUser;
        if (!this.activity.getApp().isNetworkAvailable() || !MyApplication.isConnected) {
            Toast.makeText(this.activity, this.activity.getString(R.string.not_allowed_while_offline), Toast.LENGTH_SHORT).show();
            return;
        }
        // Read only after the connectivity check has passed.
        currentUser = liveUser.getValue();
        if (currentUser == null) {
            Toast.makeText(this.activity, this.activity.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The success callback receives the fetched other user, and the failure callback takes no
        // argument.
        FirebaseManager.INSTANCE.getUserByIdThenDo(otherUserId, new RejectRequestUserCallback(currentUser, liveUser), new RejectRequestFailureCallback());
    }

    private final class RejectRequestFailureCallback extends Lambda<Unit> implements Function0<Unit> {
        RejectRequestFailureCallback() {
            super(0);
        }

        @Override
        public Unit invoke() {
            Toast.makeText(activity, activity.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }

    }

    final class RejectRequestUserCallback extends Lambda<Unit> implements Function1<User, Unit> {
        final RejectRequestListener listener;
        final User currentUser;
        private final MutableLiveData<User> liveUser;

        RejectRequestUserCallback(User currentUser, MutableLiveData<User> liveUser) {
            // Arity one: invoke takes the fetched User.
            super(1);
            this.listener = RejectRequestListener.this;
            this.currentUser = currentUser;
            this.liveUser = liveUser;
        }

        @Override
        public Unit invoke(User otherUser) {
            // The remote delete comes first, with the other user's id before the current user's,
            // as in the accept path.
            FirebaseManager.INSTANCE.deleteRequest(otherUserId, currentUser.getId());
            currentUser.getRequests().remove(otherUserId + "_" + currentUser.getId());
            // Observers see the request gone before any save runs.
            liveUser.setValue(currentUser);
            // The coroutine reads currentUser and the activity's database through this callback.
            // Completion is null because create supplies the real one.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new RejectRequestSaveContinuation(this, null));
            otherUser.getRequests().remove(otherUserId + "_" + currentUser.getId());

            // Called on the calling thread, independent of the coroutine's save of the current
            // user.
            FirebaseManager.INSTANCE.saveUser(otherUser);
            return Unit.INSTANCE;
        }
    }
}
