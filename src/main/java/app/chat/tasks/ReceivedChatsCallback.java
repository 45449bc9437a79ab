package app.chat.tasks;

import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.Chat;

import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Callback class for the received chats in [ChatActivity]. It uses [activity] as instance.
 */
public final class ReceivedChatsCallback extends Lambda<Unit> implements Function1<List<? extends Chat>, Unit> {
    /** Reference to the activity. */
    public final ChatActivity activity;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public ReceivedChatsCallback(ChatActivity activity) { super(1); this.activity = activity; }

    /**
     * Invoked callback is [List] and it launches a coroutine in the lifecycle scope of the activity to handle the chats.
     * @param it callback value of [List] of [Chat]
     * @return for a void Unit value is assigned
     */
    @Override public Unit invoke(List<? extends Chat> it) {
        // Unlike SendChatsCallback, even an empty list starts ReceivedChatsTask.
        // The list must be non-null; it is handed to ReceivedChatsTask unchanged.
        Intrinsics.checkNotNullParameter(it, "receivedChats");

        // handles the chats in a coroutine bound to the activity's lifecycle
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReceivedChatsTask(this, (List<Chat>) it));
        // Unit only signals that the callback has finished; it carries no result.
        return Unit.INSTANCE;
    }
}
