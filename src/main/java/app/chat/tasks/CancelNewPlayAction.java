package app.chat.tasks;

import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.FirebaseManager;

/**
 * Callback that cancels the new play offer.
 */
public final class CancelNewPlayAction extends r.o.c.h implements r.o.b.a<r.k_2> {
    /** Referenced activity.*/
    public final ChatActivity activity;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public CancelNewPlayAction(ChatActivity activity) { super(0); this.activity = activity; }

    /** Simply invokes [FirebaseManager.cancelNewPlay]. */
    @Override public Object invoke() { FirebaseManager.INSTANCE.cancelNewPlay(); return r.k_2.a; }
}
