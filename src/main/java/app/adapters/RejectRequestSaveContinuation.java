/*
 * Saves the current user after a request is rejected, running on the dispatcher it was launched
 * with. invokeSuspend writes the user to the app database's DAO and then passes it to
 * FirebaseManager. The coroutine machinery calls create to get an instance bound to its completion
 * and then runs invokeSuspend, which invoke also does in one step. The body never suspends, so it
 * runs once from top to bottom.
 */
package app.adapters;

import com.zalvania.gamechat.models.FirebaseManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.zalvania.gamechat.adapters.RequestSectionItemsRecyclerAdapter$displayHandleRequestDialog$2$1$1",f = "RequestSectionItemsRecyclerAdapter.kt",l = {},m = "invokeSuspend")
public final class RejectRequestSaveContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    // Gives access to the user to save and, through listener.activity, to the database.
    public final RejectRequestListener.RejectRequestUserCallback callback;

    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
        return ((RejectRequestSaveContinuation) (Continuation) this.create(value, completion)).invokeSuspend(Unit.INSTANCE);
    }

    public RejectRequestSaveContinuation(RejectRequestListener.RejectRequestUserCallback callback, Continuation completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) (new RejectRequestSaveContinuation(this.callback, completion));
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The local write comes first, and the remote save follows on the same thread. The result
        // parameter is unused because there is no resumption point.
        this.callback.listener.activity.getApp().getDatabase().applicationDao().saveUser(this.callback.currentUser);
        FirebaseManager.INSTANCE.saveUser(this.callback.currentUser);
        return Unit.INSTANCE;
    }

}
