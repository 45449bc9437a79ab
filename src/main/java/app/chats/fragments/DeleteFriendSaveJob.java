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

    public DeleteFriendSaveJob(DeleteFriendHandler deleteFriendHandler, Continuation completion) {
        super(2, completion);
        this.handler = deleteFriendHandler;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        Unit unit = Unit.INSTANCE;
        Intrinsics.checkNotNullParameter(completion, "completion");
        DeleteFriendHandler deleteFriendHandler = this.handler;
        completion.getContext();
        ResultKt.throwOnFailure(unit);
        FriendFragment friendsFragment = deleteFriendHandler.fragment;
        friendsFragment.getMyApplication().getDatabase().applicationDao().saveUser(deleteFriendHandler.user);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        FriendFragment friendsFragment = this.handler.fragment;
        friendsFragment.getMyApplication().getDatabase().applicationDao().saveUser(this.handler.user);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new DeleteFriendSaveJob(this.handler, completion);
    }
}
