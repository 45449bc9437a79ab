package app.chats.fragments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/** Stores the user held by the delete handler in the local database. */
@DebugMetadata(c = "com.demodev.gamechat.fragments.FriendsFragment$deleteFriend$1$1$1", f = "FriendsFragment.kt", l = {}, m = "invokeSuspend")
public final class DeleteFriendSaveJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final DeleteFriendHandler handler;

    public DeleteFriendSaveJob(DeleteFriendHandler deleteFriendHandler, Continuation dVar) {
        super(2, dVar);
        this.handler = deleteFriendHandler;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        Unit unit = Unit.INSTANCE;
        Continuation dVar = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(dVar, "completion");
        DeleteFriendHandler deleteFriendHandler = this.handler;
        dVar.getContext();
        ResultKt.throwOnFailure(unit);
        FriendFragment friendsFragment = deleteFriendHandler.fragment;
        int i = FriendFragment.MENU_DELETE_ID;
        friendsFragment.getMyApplication().getDatabase().applicationDao().saveUser(deleteFriendHandler.user);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FriendFragment friendsFragment = this.handler.fragment;
        int i = FriendFragment.MENU_DELETE_ID;
        friendsFragment.getMyApplication().getDatabase().applicationDao().saveUser(this.handler.user);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        Intrinsics.checkNotNullParameter(dVar, "completion");
        return (Continuation<Unit>) (Continuation) new DeleteFriendSaveJob(this.handler, dVar);
    }
}
