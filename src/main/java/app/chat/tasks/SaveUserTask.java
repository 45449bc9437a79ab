package app.chat.tasks;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.activities.LoginActivity;
import com.zalvania.gamechat.models.User;

import r.o.c.g;

/**
 * Simply saves a user to the local database.
 */
@r.m.j.a.e(c = "com.zalvania.gamechat.activities.LoginActivity$saveUser$1", f = "LoginActivity.kt", l = {}, m = "invokeSuspend")
public final class SaveUserTask extends r.m.j.a.h implements r.o.b.p_2<k.a.a0, r.m.d<? super r.k_2>, Object> {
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
                 r.m.d completion) {
        // 2 matches the two arguments that e takes: the scope and the completion.
        super(2, completion);

        // Both fields are copied into every new instance made by f.
        this.activity = activity;
        this.user = user;
    }

    /** Creates a new instance of the task for the given completion. */
    @Override final public r.m.d<r.k_2> f(Object value, r.m.d<?> completion) { g.e(completion, "completion");
                                                                        // A fresh task per completion keeps each run's state
                                                                        // apart; value is not used.
                                                                        return (r.m.d<r.k_2>) (r.m.d) new SaveUserTask(activity,
                                                                                user, completion); }

    /**
     * Creates the task and runs it. It accesses the local database and simply saves the user.
     * @param p1 coroutine scope
     * @param p2 completion
     * @return Object?
     */
    @Override final public Object e(Object p1, Object p2) { return ((SaveUserTask)f(p1, (r.m.d<?>)p2)).h(r.k_2.a); }

    /**
     * Body of the coroutine. It accesses the local database and simply saves the user.
     * @param result Object
     * @return Object?
     */
    @Override final public Object h(Object result) {
        // The body has no suspension point, so after F0 the save runs in this same call.
        n.d.b.c.a.F0(result);
        ((MyApplication) activity.myApplicationDelegate.getValue()).getDatabase().applicationDao().saveUser(user);
        // Unit is returned whatever saveUser did; failures are not reported here.
        return r.k_2.a;
    }
}
