package app.chats.fragments;

import android.view.View;

import java.util.Objects;

public final class ContextMenuAttacher extends r.o.c.h implements r.o.b.l_2<View, r.k_2> {

    public final ChatsFragment fragment;

    public ContextMenuAttacher(ChatsFragment chatsFragment) {
        super(1);
        this.fragment = chatsFragment;
    }

    @Override
    public r.k_2 c(View view) {
        View view2 = view;
        r.o.c.g.e(view2, "it");
        ChatsFragment chatsFragment = this.fragment;
        Objects.requireNonNull(chatsFragment);
        view2.setOnCreateContextMenuListener(chatsFragment);
        return r.k_2.a;
    }
}
