package app.chat.tasks;

import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.Chat;

import java.util.List;

import r.o.c.g;

/**
 * Callback class for the sent chats in [ChatActivity]. It uses [activity] as instance.
 */
public final class SendChatsCallback extends r.o.c.h implements r.o.b.l_2<List<? extends Chat>, r.k_2> {
    /** Reference to the activity. */
    public final ChatActivity activity;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public SendChatsCallback(ChatActivity activity) { super(1); this.activity = activity; }

    /**
     * Invoked callback is [List] and, if it is not empty, it launches a coroutine on a background dispatcher to handle the chats.
     * @param o callback value of [List] of [Chat]
     * @return for a void Unit value is assigned
     */
    @Override public Object c(Object o) {
        // The list must be non-null before the emptiness check.
        List<? extends Chat> it = (List<? extends Chat>) o;
        g.e(it, "sendChats");

        // An empty list starts no task at all, so SentChatsTask only ever sees chats.
        if(!it.isEmpty()) n.d.b.c.a.S(m.p.l_2.a(activity), k.a.l0.b_3, null, new SentChatsTask(activity, it, null), 2, null);
        // Unit is returned whether or not a task was launched.
        final r.k_2 result = r.k_2.a;
        return result;
    }
}
