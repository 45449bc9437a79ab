package app.chats.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteFriendClickListener implements DialogInterface.OnClickListener {

    public final FriendFragment fragment;

    public final User friend;

    public DeleteFriendClickListener(FriendFragment friendsFragment, User user) {
        this.fragment = friendsFragment;
        this.friend = user;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
        if (!this.fragment.getMyApplication().isNetworkAvailable() || !MyApplication.isConnected) {
            Toast.makeText(this.fragment.getContext(), this.fragment.getContext().getString(R.string.not_allowed_while_offline), Toast.LENGTH_SHORT).show();
            return;
        }
        FriendFragment friendsFragment = this.fragment;
        String friendId = this.friend.getId();
        User user = friendsFragment.getMyApplication().liveUser.getValue();
        if (user != null) {
            FirebaseManager.INSTANCE.getUserByIdThenDo(friendId, new DeleteFriendHandler(user, friendsFragment, friendId, user), new UnexpectedErrorToast(friendsFragment, friendId, user));
        }
    }
}
