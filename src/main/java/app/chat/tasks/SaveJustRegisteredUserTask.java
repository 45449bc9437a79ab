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
@DebugMetadata(c = "com.zalvania.gamechat.activities.LoginActivity$saveUserIfJustRegistered$1", f = "LoginActivity.kt", l = {}, m = "invokeSuspend")
public final class SaveJustRegisteredUserTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /** Reference to the activity. It is used to access local database.*/
    public final LoginActivity activity;

    /** Just saved user instance.*/
    public final User user;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     * @param user [user]
     * @param completion [completion]
     */
    public SaveJustRegisteredUserTask(LoginActivity activity,
                 User user,
                 Continuation completion) {
        // 2 is the number of arguments invoke passes on: the coroutine scope and the completion.
        super(2, completion);

        // Kept so that create can copy activity and user into a new instance for each run.
        this.activity = activity;
        this.user = user;
    }

    /** Creates a new instance of the task for the given completion. */
    @Override final public Continuation<Unit> create(Object value, Continuation<?> completion) { Intrinsics.checkNotNullParameter(completion, "completion");
                                                                        // Each completion gets its own instance; the value
                                                                        // argument is ignored.
                                                                        return (Continuation<Unit>) (Continuation) new SaveJustRegisteredUserTask(activity,
                                                                                user, completion); }

    /**
     * Creates the task and runs it. It accesses the local database and simply saves the user.
     * @param scope coroutine scope
     * @param completion completion
     * @return Object?
     */
    @Override final public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) { return ((SaveJustRegisteredUserTask) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE); }

    /**
     * Body of the coroutine. It accesses the local database and simply saves the user.
     * @param result Object
     * @return Object?
     */
    @Override final public Object invokeSuspend(Object result) {
        // No suspension happens in this body; the local save follows throwOnFailure directly.
        ResultKt.throwOnFailure(result);
        ((MyApplication) LoginActivity.getMyApplication(activity)).getDatabase().applicationDao().saveUser(user);
        // Unit is the only result; nothing reports whether the save succeeded.
        return Unit.INSTANCE;
    }
}
