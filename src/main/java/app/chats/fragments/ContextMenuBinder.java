package app.chats.fragments;

import android.view.View;

import r.Unit;
import r.o.b.Function1;
import r.o.c.Intrinsics;
import r.o.c.Lambda;

/**
 * Makes the given view take its context menu from the fragment, which must therefore be a
 * View.OnCreateContextMenuListener.
 */
public final class ContextMenuBinder extends Lambda implements Function1<View, Unit> {
    public final FriendFragment fragment;

    public ContextMenuBinder(FriendFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        View view = (View) value;
        Intrinsics.e(view, "it");
        // 为视图注册上下文菜单
        view.setOnCreateContextMenuListener(this.fragment);
        return Unit.INSTANCE;
    }
}
