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

    public ProfileSaveUserJob(ImageUploadCallback imageUploadCallback, Continuation completion) {
        super(2, completion);
        this.callback = imageUploadCallback;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        Unit unit = Unit.INSTANCE;
        Intrinsics.checkNotNullParameter(completion, "completion");
        ImageUploadCallback imageUploadCallback = this.callback;
        completion.getContext();
        ResultKt.throwOnFailure(unit);
        ProfileFragment profileFragment = imageUploadCallback.fragment;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(imageUploadCallback.user);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ProfileFragment profileFragment = this.callback.fragment;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(this.callback.user);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new ProfileSaveUserJob(this.callback, completion);
    }
}
