package app.chat.tasks;

import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.Chat;

import java.util.List;

import r.o.c.g;

/**
 * Callback class for the received chats in [ChatActivity]. It uses [activity] as instance.
 */
public final class ReceivedChatsCallback extends r.o.c.h implements r.o.b.l_2<List<? extends Chat>, r.k_2> {
    /** Reference to the activity. */
    public final ChatActivity activity;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public ReceivedChatsCallback(ChatActivity activity) { super(1); this.activity = activity; }

    /**
     * Invoked callback is [List] and it launches a coroutine in the lifecycle scope of the activity to handle the chats.
     * @param o callback value of [List] of [Chat]
     * @return for a void Unit value is assigned
     */
    @Override public Object c(Object o) {
        // Unlike SendChatsCallback, even an empty list starts ReceivedChatsTask.
        List<? extends Chat> it = (List<? extends Chat>) o;
        // The list must be non-null; it is handed to ReceivedChatsTask unchanged.
        g.e(it, "receivedChats");

        // handles the chats in a coroutine bound to the activity's lifecycle
        n.d.b.c.a.S(m.p.l_2.a(activity), null, null, new ReceivedChatsTask(this, it, null), 3, null);
        // Unit only signals that the callback has finished; it carries no result.
        final r.k_2 result = r.k_2.a;
        return result;
    }
}
