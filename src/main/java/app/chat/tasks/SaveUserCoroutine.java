/*
 * Writes a user record to the local database through the app's DAO. UserUpdateHandler launches it
 * on the IO dispatcher for each user update. create builds a fresh instance bound to the given
 * completion, as coroutine builders require. Both invoke and invokeSuspend perform the save
 * directly, because the body has no suspension point.
 */
package app.chat.tasks;

import com.zalvania.gamechat.models.User;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.zalvania.gamechat.activities.MainActivity$updateAndListenUser$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class SaveUserCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Gives access to the main activity, and through it to the application database.
    public final UserUpdateHandler handler;
    public final User user;

    public SaveUserCoroutine(UserUpdateHandler handler, User user, Continuation continuation) {
        super(2, continuation);
        this.handler = handler;
        this.user = user;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new SaveUserCoroutine(this.handler, this.user, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        Unit unit = Unit.INSTANCE;
        Intrinsics.checkNotNullParameter(completion, "completion");
        UserUpdateHandler handler = this.handler;
        User user = this.user;
        completion.getContext();
        // Unit is never a failure result, so this check always passes.
        ResultKt.throwOnFailure(unit);
        handler.activity.getApp().getDatabase().applicationDao().saveUser(user);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any write happens.
        ResultKt.throwOnFailure(result);
        this.handler.activity.getApp().getDatabase().applicationDao().saveUser(this.user);
        return Unit.INSTANCE;
    }
}
