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

    public UsernameSaveJob(User user, Continuation dVar, UsernameChangeHandler usernameChangeHandler, String str) {
        super(2, dVar);
        this.user = user;
        this.handler = usernameChangeHandler;
        this.text = str;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        Unit unit = Unit.INSTANCE;
        Continuation dVar = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(dVar, "completion");
        User user = this.user;
        UsernameChangeHandler usernameChangeHandler = this.handler;
        dVar.getContext();
        ResultKt.throwOnFailure(unit);
        ProfileFragment profileFragment = usernameChangeHandler.fragment;
        int i = ProfileFragment.INITIAL_VALUE;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(user);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ProfileFragment profileFragment = this.handler.fragment;
        int i = ProfileFragment.INITIAL_VALUE;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(this.user);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        Intrinsics.checkNotNullParameter(dVar, "completion");
        return (Continuation<Unit>) (Continuation) new UsernameSaveJob(this.user, dVar, this.handler, this.text);
    }
}
