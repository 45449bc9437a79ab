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

/** Stores the user with the changed description in the local database. */
@DebugMetadata(c = "com.demodev.gamechat.fragments.ProfileFragment$resetDescription$dialog$1$1$1", f = "ProfileFragment.kt", l = {}, m = "invokeSuspend")
public final class DescriptionSaveJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final User user;
    public final DescriptionChangeHandler handler;
    public final String text;

    public DescriptionSaveJob(User user, Continuation dVar, DescriptionChangeHandler descriptionChangeHandler, String str) {
        super(2, dVar);
        this.user = user;
        this.handler = descriptionChangeHandler;
        this.text = str;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        Unit unit = Unit.INSTANCE;
        Continuation dVar = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(dVar, "completion");
        User user = this.user;
        DescriptionChangeHandler descriptionChangeHandler = this.handler;
        dVar.getContext();
        ResultKt.throwOnFailure(unit);
        ProfileFragment profileFragment = descriptionChangeHandler.fragment;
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
        return (Continuation<Unit>) (Continuation) new DescriptionSaveJob(this.user, dVar, this.handler, this.text);
    }
}
