package app.chats.fragments;

import android.view.View;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContextMenuAttacher extends Lambda<Unit> implements Function1<View, Unit> {

    public final ChatsFragment fragment;

    public ContextMenuAttacher(ChatsFragment chatsFragment) {
        super(1);
        this.fragment = chatsFragment;
    }

    @Override
    public Unit invoke(View view) {
        View view2 = view;
        Intrinsics.checkNotNullParameter(view2, "it");
        ChatsFragment chatsFragment = this.fragment;
        Objects.requireNonNull(chatsFragment);
        view2.setOnCreateContextMenuListener(chatsFragment);
        return Unit.INSTANCE;
    }
}
