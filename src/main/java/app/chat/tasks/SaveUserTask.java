package app.chat.tasks;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.activities.LoginActivity;
import com.zalvania.gamechat.models.User;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Simply saves a user to the local database.
 */
@DebugMetadata(c = "com.zalvania.gamechat.activities.LoginActivity$saveUser$1", f = "LoginActivity.kt", l = {}, m = "invokeSuspend")
public final class SaveUserTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /** Reference to the activity. It is used to access local database.*/
    public final LoginActivity activity;

    /** User to be saved.*/
    public final User user;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     * @param user [user]
     * @param completion [completion]
     */
    public SaveUserTask(LoginActivity activity,
                 User user,
                 Continuation completion) {
        // 2 matches the two arguments that invoke takes: the scope and the completion.
        super(2, completion);

        // Both fields are copied into every new instance made by create.
        this.activity = activity;
        this.user = user;
    }

    /** Creates a new instance of the task for the given completion. */
    @Override final public Continuation<Unit> create(Object value, Continuation<?> completion) { Intrinsics.checkNotNullParameter(completion, "completion");
                                                                        // A fresh task per completion keeps each run's state
                                                                        // apart; value is not used.
                                                                        return (Continuation<Unit>) (Continuation) new SaveUserTask(activity,
                                                                                user, completion); }

    /**
     * Creates the task and runs it. It accesses the local database and simply saves the user.
     * @param scope coroutine scope
     * @param completion completion
     * @return Object?
     */
    @Override final public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) { return ((SaveUserTask) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE); }

    /**
     * Body of the coroutine. It accesses the local database and simply saves the user.
     * @param result Object
     * @return Object?
     */
    @Override final public Object invokeSuspend(Object result) {
        // The body has no suspension point, so after throwOnFailure the save runs in this same call.
        ResultKt.throwOnFailure(result);
        ((MyApplication) LoginActivity.getMyApplication(activity)).getDatabase().applicationDao().saveUser(user);
        // Unit is returned whatever saveUser did; failures are not reported here.
        return Unit.INSTANCE;
    }
}
