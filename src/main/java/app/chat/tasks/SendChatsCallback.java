package app.chat.tasks;

import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.Chat;

import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Callback class for the sent chats in [ChatActivity]. It uses [activity] as instance.
 */
public final class SendChatsCallback extends Lambda<Unit> implements Function1<List<? extends Chat>, Unit> {
    /** Reference to the activity. */
    public final ChatActivity activity;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public SendChatsCallback(ChatActivity activity) { super(1); this.activity = activity; }

    /**
     * Invoked callback is [List] and, if it is not empty, it launches a coroutine on a background dispatcher to handle the chats.
     * @param it callback value of [List] of [Chat]
     * @return for a void Unit value is assigned
     */
    @Override public Unit invoke(List<? extends Chat> it) {
        // The list must be non-null before the emptiness check.
        Intrinsics.checkNotNullParameter(it, "sendChats");

        // An empty list starts no task at all, so SentChatsTask only ever sees chats.
        if(!it.isEmpty()) BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SentChatsTask(activity, (List<Chat>) it));
        // Unit is returned whether or not a task was launched.
        return Unit.INSTANCE;
    }
}
