/*
 * Function taking a View that registers the owning FriendFragment as that view's context-menu
 * creation listener and returns Unit, so it can be passed where a Kotlin (View) -> Unit block is
 * expected.
 */
package app.chats.fragments;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContextMenuBinder extends Lambda<Unit> implements Function1<View, Unit> {
    public final FriendFragment fragment;

    public ContextMenuBinder(FriendFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        // 为视图注册上下文菜单
        view.setOnCreateContextMenuListener(this.fragment);
        return Unit.INSTANCE;
    }
}
