package app.chats.fragments;

import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/** Removes the friendship on both sides and saves both users. */
public final class DeleteFriendHandler extends Lambda<Unit> implements Function1<User, Unit> {

    public final User user;
    public final FriendFragment fragment;
    public final String friendId;
    public final User currentUser;

    public DeleteFriendHandler(User user, FriendFragment friendsFragment, String friendId, User currentUser) {
        super(1);
        this.user = user;
        this.fragment = friendsFragment;
        this.friendId = friendId;
        this.currentUser = currentUser;
    }

    @Override
    public Unit invoke(User friend) {
        Intrinsics.checkNotNullParameter(friend, "friend");
        this.currentUser.getFriendsAndStatus().remove(this.friendId);
        this.fragment.getMyApplication().liveUser.setValue(this.currentUser);
        FirebaseManager firebaseManager = FirebaseManager.INSTANCE;
        firebaseManager.saveUser(this.currentUser);
        friend.getFriendsAndStatus().remove(this.currentUser.getId());
        firebaseManager.saveUser(friend);
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DeleteFriendSaveJob(this, null));
        return Unit.INSTANCE;
    }
}
