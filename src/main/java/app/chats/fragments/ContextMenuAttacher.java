package app.chats.fragments;

import android.view.View;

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
        Intrinsics.checkNotNullParameter(view, "it");
        view.setOnCreateContextMenuListener(this.fragment);
        return Unit.INSTANCE;
    }
}
