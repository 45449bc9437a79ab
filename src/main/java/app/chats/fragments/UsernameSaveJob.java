package app.chats.fragments;

import com.zalvania.gamechat.models.User;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/** Stores the user with the changed name in the local database. */
@DebugMetadata(c = "com.demodev.gamechat.fragments.ProfileFragment$resetUsername$dialog$1$1$1", f = "ProfileFragment.kt", l = {}, m = "invokeSuspend")
public final class UsernameSaveJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final User user;
    public final UsernameChangeHandler handler;
    public final String text;

    public UsernameSaveJob(User user, Continuation completion, UsernameChangeHandler usernameChangeHandler, String text) {
        super(2, completion);
        this.user = user;
        this.handler = usernameChangeHandler;
        this.text = text;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        Unit unit = Unit.INSTANCE;
        Intrinsics.checkNotNullParameter(completion, "completion");
        User user = this.user;
        UsernameChangeHandler usernameChangeHandler = this.handler;
        completion.getContext();
        ResultKt.throwOnFailure(unit);
        ProfileFragment profileFragment = usernameChangeHandler.fragment;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(user);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ProfileFragment profileFragment = this.handler.fragment;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(this.user);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new UsernameSaveJob(this.user, completion, this.handler, this.text);
    }
}
