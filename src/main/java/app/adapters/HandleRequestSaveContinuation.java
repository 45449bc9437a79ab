/*
 * Saves the current user after a request is accepted, running on the dispatcher it was launched
 * with. invokeSuspend writes the user through the app database's DAO and then through
 * FirebaseManager. The coroutine machinery calls create to bind a fresh instance to its completion
 * and then runs invokeSuspend, and invoke does both in one step. Nothing suspends, so the body
 * runs straight through once.
 */
package app.adapters;

import com.zalvania.gamechat.models.FirebaseManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.zalvania.gamechat.adapters.RequestSectionItemsRecyclerAdapter$displayHandleRequestDialog$1$1$1",f = "RequestSectionItemsRecyclerAdapter.kt",l = {},m = "invokeSuspend")
public final class HandleRequestSaveContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    // Source of the user to save and, through listener.activity, of the application database.
    public final AcceptRequestListener.AcceptRequestUserCallback callback;

    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
        return ((HandleRequestSaveContinuation) (Continuation) this.create(value, completion)).invokeSuspend(Unit.INSTANCE);
    }

    public HandleRequestSaveContinuation(AcceptRequestListener.AcceptRequestUserCallback callback, Continuation completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) (new HandleRequestSaveContinuation(this.callback, completion));
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The local DAO write happens before the remote save. The result argument is ignored
        // because the body has no resumption point.
        this.callback.listener.activity.getApp().getDatabase().applicationDao().saveUser(this.callback.currentUser);
        FirebaseManager.INSTANCE.saveUser(this.callback.currentUser);
        return Unit.INSTANCE;
    }

}
