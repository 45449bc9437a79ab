/*
 * Writes the user held by a SendRequestLambda into the local database through the application's
 * DAO. create builds a fresh instance bound to the same parent and a new completion, and invoke
 * chains create into invokeSuspend. invokeSuspend saves once and has no suspension point, so it
 * finishes in a single step on whichever dispatcher launched it.
 */
package app.adapters;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zalvania.gamechat.adapters.UserRecyclerAdapter$onBindViewHolder$1$dialog$1$1$1", f = "UserRecyclerAdapter.kt", l = {}, m = "invokeSuspend")
public final class SaveUserCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // The launching lambda, which supplies both the activity that reaches the database and the
    // user to save.
    public final SendRequestLambda parent;

    public SaveUserCoroutine(SendRequestLambda parent, Continuation completion) {
        super(2, completion);
        this.parent = parent;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new SaveUserCoroutine(parent, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((SaveUserCoroutine) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, so a failed start never reaches the
        // save.
        ResultKt.throwOnFailure(result);
        parent.owner.activity.getMyApplication().getDatabase().applicationDao().saveUser(parent.currentUser);
        return Unit.INSTANCE;
    }
}
