package app.adapters;

import com.zalvania.gamechat.models.FirebaseManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that saves the edited current user, first to the local database and then through
 * FirebaseManager. It holds the callback only to reach the activity and that user.
 */
@DebugMetadata(c = "com.zalvania.gamechat.adapters.RequestSectionItemsRecyclerAdapter$displayCancelRequestDialog$1$1$1",f = "RequestSectionItemsRecyclerAdapter.kt",l = {},m = "invokeSuspend")
public final class SaveUserContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final CancelRequestDialogListener.CancelRequestUserCallback callback;

    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
        // Each call builds a fresh instance through create, so state is never shared between
        // launches.
        return ((SaveUserContinuation) (Continuation) this.create(value, completion)).invokeSuspend(Unit.INSTANCE);
    }

    public SaveUserContinuation(CancelRequestDialogListener.CancelRequestUserCallback callback, Continuation completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) (new SaveUserContinuation(this.callback, completion));
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The local database is written first and the remote store second. Both receive the User
        // object the cancel callback already edited.
        this.callback.listener.activity.getApp().getDatabase().applicationDao().saveUser(this.callback.currentUser);
        FirebaseManager.INSTANCE.saveUser(this.callback.currentUser);
        return Unit.INSTANCE;
    }

}
