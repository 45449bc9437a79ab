package app.chats.fragments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/** Stores the user held by the upload callback in the local database. */
@DebugMetadata(c = "com.demodev.gamechat.fragments.ProfileFragment$onActivityResult$1$1$1", f = "ProfileFragment.kt", l = {}, m = "invokeSuspend")
public final class ProfileSaveUserJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final ImageUploadCallback callback;

    public ProfileSaveUserJob(ImageUploadCallback imageUploadCallback, Continuation dVar) {
        super(2, dVar);
        this.callback = imageUploadCallback;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        Unit unit = Unit.INSTANCE;
        Continuation dVar = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(dVar, "completion");
        ImageUploadCallback imageUploadCallback = this.callback;
        dVar.getContext();
        ResultKt.throwOnFailure(unit);
        ProfileFragment profileFragment = imageUploadCallback.fragment;
        int i = ProfileFragment.INITIAL_VALUE;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(imageUploadCallback.user);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ProfileFragment profileFragment = this.callback.fragment;
        int i = ProfileFragment.INITIAL_VALUE;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(this.callback.user);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        Intrinsics.checkNotNullParameter(dVar, "completion");
        return (Continuation<Unit>) (Continuation) new ProfileSaveUserJob(this.callback, dVar);
    }
}
