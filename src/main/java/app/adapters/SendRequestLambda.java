/*
 * Handles the friend-request callback for a chosen friend. It sends a FriendRequest built from
 * currentUser's id, the local user's id and the message, then records a key "<currentUser
 * id>_<local user id>" on both users. The request is sent on every call, but the key check decides
 * whether any saving happens. The change reaches the application's live user, the remote store
 * through the shared manager, and the local database on an IO coroutine.
 */
package app.adapters;

import android.util.Log;

import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.FriendRequest;
import com.zalvania.gamechat.models.User;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SendRequestLambda extends Lambda<Unit> implements Function1<User, Unit> {
    public final SendRequestPositiveAction owner;
    public final User currentUser;
    public final String message;

    public SendRequestLambda(SendRequestPositiveAction owner, User currentUser, String message) {
        super(1);
        this.owner = owner;
        this.currentUser = currentUser;
        this.message = message;
    }

    @Override
    public Unit invoke(User friend) {
        Log.i("send", "sendRequest");
        FirebaseManager manager = FirebaseManager.INSTANCE;
        manager.sendRequest(owner.activity, new FriendRequest(currentUser.getId(), owner.listener.localUser.getId(), message));
        // Example: ids "a" and "b" give the key "a_b". If currentUser already lists it, neither
        // user is updated or saved.
        if (!currentUser.getRequests().contains(currentUser.getId() + "_" + owner.listener.localUser.getId())) {
            currentUser.getRequests().add(currentUser.getId() + "_" + owner.listener.localUser.getId());
            owner.activity.getMyApplication().liveUser.setValue(currentUser);
            manager.saveUser(currentUser);
            // Launches SaveUserCoroutine on the IO dispatcher in the global scope, so the database
            // write does not block the caller and is not tied to the activity.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveUserCoroutine(this, null));
            // friend is checked only when currentUser lacked the key. A key already on currentUser
            // leaves friend untouched even if friend lacks it.
            if (!friend.getRequests().contains(currentUser.getId() + "_" + owner.listener.localUser.getId())) {
                friend.getRequests().add(currentUser.getId() + "_" + owner.listener.localUser.getId());
                manager.saveUser(friend);
            }
        }
        return Unit.INSTANCE;
    }
}
