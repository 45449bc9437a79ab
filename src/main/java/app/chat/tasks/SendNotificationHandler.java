/*
 * Receives the friend's push token and, when one exists, enqueues an asynchronous notification
 * request through the Retrofit service. The payload describes the sent chat: both users' ids,
 * names and images, the message text, its send time as a string and its id. NotificationCallback
 * gets this handler so it can reach the activity for error toasts.
 */
package app.chat.tasks;

import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.Chat;
import com.zalvania.gamechat.models.notifications.Data;
import com.zalvania.gamechat.models.notifications.RetrofitClient;
import com.zalvania.gamechat.models.notifications.Send;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SendNotificationHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public final ChatActivity activity;
    public final Chat chat;

    public SendNotificationHandler(ChatActivity chatActivity, Chat chat) {
        super(1);
        this.activity = chatActivity;
        this.chat = chat;
    }

    @Override
    public Unit invoke(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // An empty token means there is no device to notify, so nothing is sent.
        if (!(token.length() == 0)) {
            Data data = new Data(this.activity.getMyId(), this.activity.getMyName(), this.activity.getMyImageUrl(), this.activity.getFriendId(), this.activity.getFriendName(), this.activity.getFriendImageUrl(), this.chat.getMessage(), String.valueOf(this.chat.getSentAt()), this.chat.getId());
            RetrofitClient.INSTANCE.getService().sendNotification(new Send(data, token, null, 4, null)).enqueue(new NotificationCallback(this));
        }
        return Unit.INSTANCE;
    }
}
