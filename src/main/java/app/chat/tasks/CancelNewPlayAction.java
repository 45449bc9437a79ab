package app.chat.tasks;

import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.FirebaseManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Callback that cancels the new play offer.
 */
public final class CancelNewPlayAction extends Lambda<Unit> implements Function0<Unit> {
    /** Referenced activity.*/
    public final ChatActivity activity;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public CancelNewPlayAction(ChatActivity activity) { super(0); this.activity = activity; }

    /** Simply invokes [FirebaseManager.cancelNewPlay]. */
    @Override public Unit invoke() { FirebaseManager.INSTANCE.cancelNewPlay(); return Unit.INSTANCE; }
}
