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

    public DeleteFriendHandler(User user, FriendFragment friendsFragment, String str, User user2) {
        super(1);
        this.user = user;
        this.fragment = friendsFragment;
        this.friendId = str;
        this.currentUser = user2;
    }

    @Override
    public Unit invoke(User user) {
        User user2 = user;
        Intrinsics.checkNotNullParameter(user2, "friend");
        this.currentUser.getFriendsAndStatus().remove(this.friendId);
        this.fragment.getMyApplication().liveUser.setValue(this.currentUser);
        FirebaseManager firebaseManager = FirebaseManager.INSTANCE;
        firebaseManager.saveUser(this.currentUser);
        user2.getFriendsAndStatus().remove(this.currentUser.getId());
        firebaseManager.saveUser(user2);
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DeleteFriendSaveJob(this, null));
        return Unit.INSTANCE;
    }
}
