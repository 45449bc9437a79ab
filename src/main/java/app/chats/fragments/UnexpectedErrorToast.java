package app.chats.fragments;

import android.widget.Toast;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.User;

public final class UnexpectedErrorToast extends r.o.c.h implements r.o.b.a<r.k_2> {

    public final FriendsFragment fragment;

    public UnexpectedErrorToast(FriendsFragment friendsFragment, String str, User user) {
        super(0);
        this.fragment = friendsFragment;
    }

    @Override
    public r.k_2 invoke() {
        Toast.makeText(this.fragment.o(), this.fragment.B(R.string.unexpected_error), 0).show();
        return r.k_2.a;
    }
}
