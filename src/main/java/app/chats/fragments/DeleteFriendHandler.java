package app.chats.fragments;

import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;

/** Removes the friendship on both sides and saves both users. */
public final class DeleteFriendHandler extends r.o.c.h implements r.o.b.l_2<User, r.k_2> {

    public final User user;
    public final FriendsFragment fragment;
    public final String friendId;
    public final User currentUser;

    public DeleteFriendHandler(User user, FriendsFragment friendsFragment, String str, User user2) {
        super(1);
        this.user = user;
        this.fragment = friendsFragment;
        this.friendId = str;
        this.currentUser = user2;
    }

    @Override
    public r.k_2 c(User user) {
        User user2 = user;
        r.o.c.g.e(user2, "friend");
        this.currentUser.getFriendsAndStatus().remove(this.friendId);
        this.fragment.getMyApplication().liveUser.i(this.currentUser);
        FirebaseManager firebaseManager = FirebaseManager.INSTANCE;
        firebaseManager.saveUser(this.currentUser);
        user2.getFriendsAndStatus().remove(this.currentUser.getId());
        firebaseManager.saveUser(user2);
        n.d.b.c.a.S(k.a.u0.f, k.a.l0.b_3, null, new DeleteFriendSaveJob(this, null), 2, null);
        return r.k_2.a;
    }
}
