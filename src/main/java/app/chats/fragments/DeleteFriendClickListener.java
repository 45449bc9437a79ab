package app.chats.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;

public final class DeleteFriendClickListener implements DialogInterface.OnClickListener {

    public final FriendsFragment fragment;

    public final User friend;

    public DeleteFriendClickListener(FriendsFragment friendsFragment, User user) {
        this.fragment = friendsFragment;
        this.friend = user;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        r.o.c.g.e(dialogInterface, "<anonymous parameter 0>");
        if (!this.fragment.getMyApplication().isNetworkAvailable() || !MyApplication.statusSyncEnabled) {
            Toast.makeText(this.fragment.o(), this.fragment.o().getString(R.string.not_allowed_while_offline), 0).show();
            return;
        }
        FriendsFragment friendsFragment = this.fragment;
        String id2 = this.friend.getId();
        User user = friendsFragment.getMyApplication().liveUser.d();
        if (user != null) {
            FirebaseManager.INSTANCE.getUserByIdThenDo(id2, new DeleteFriendHandler(user, friendsFragment, id2, user), new UnexpectedErrorToast(friendsFragment, id2, user));
        }
    }
}
