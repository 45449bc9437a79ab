package app.chats.fragments;

import android.widget.Toast;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.User;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnexpectedErrorToast extends Lambda<Unit> implements Function0<Unit> {

    public final FriendFragment fragment;

    public UnexpectedErrorToast(FriendFragment friendsFragment, String friendId, User user) {
        super(0);
        this.fragment = friendsFragment;
    }

    @Override
    public Unit invoke() {
        Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
