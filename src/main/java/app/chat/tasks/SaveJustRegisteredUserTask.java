package app.chat.tasks;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.activities.LoginActivity;
import com.zalvania.gamechat.models.User;

import r.o.c.g;

/**
 * Simply saves a user to the local database.
 */
@r.m.j.a.e(c = "com.zalvania.gamechat.activities.LoginActivity$saveUserIfJustRegistered$1", f = "LoginActivity.kt", l = {}, m = "invokeSuspend")
public final class SaveJustRegisteredUserTask extends r.m.j.a.h implements r.o.b.p_2<k.a.a0, r.m.d<? super r.k_2>, Object> {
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
                 r.m.d completion) {
        // 2 is the number of arguments e passes on: the coroutine scope and the completion.
        super(2, completion);

        // Kept so that f can copy activity and user into a new instance for each run.
        this.activity = activity;
        this.user = user;
    }

    /** Creates a new instance of the task for the given completion. */
    @Override final public r.m.d<r.k_2> f(Object value, r.m.d<?> completion) { g.e(completion, "completion");
                                                                        // Each completion gets its own instance; the value
                                                                        // argument is ignored.
                                                                        return (r.m.d<r.k_2>) (r.m.d) new SaveJustRegisteredUserTask(activity,
                                                                                user, completion); }

    /**
     * Creates the task and runs it. It accesses the local database and simply saves the user.
     * @param p1 coroutine scope
     * @param p2 completion
     * @return Object?
     */
    @Override final public Object e(Object p1, Object p2) { return ((SaveJustRegisteredUserTask)f(p1, (r.m.d<?>)p2)).h(r.k_2.a); }

    /**
     * Body of the coroutine. It accesses the local database and simply saves the user.
     * @param result Object
     * @return Object?
     */
    @Override final public Object h(Object result) {
        // No suspension happens in this body; the local save follows F0 directly.
        n.d.b.c.a.F0(result);
        ((MyApplication) activity.myApplicationDelegate.getValue()).getDatabase().applicationDao().saveUser(user);
        // Unit is the only result; nothing reports whether the save succeeded.
        return r.k_2.a;
    }
}
