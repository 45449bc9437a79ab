/*
 * Sends a chat message when the send button is pressed. Blank input is ignored. Otherwise the
 * current user must be known and the recipient must still be in that user's friends map. A valid
 * message is saved locally in the background, appended to the visible list and sent through
 * FirebaseManager. The activity then records it as the sent message, and the message is logged and
 * cleared from the input.
 */
package app.chat.tasks;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.Chat;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;

import app.util.text.TextHelper;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SendMessageClickListener implements View.OnClickListener {
    public final ChatActivity activity;

    public SendMessageClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        ChatActivity chatActivity = this.activity;
        String message = TextHelper.readEditText((EditText) chatActivity.findCachedView(R.id.editTextMessage), "editTextMessage");
        // Whitespace-only text counts as blank, so nothing happens and the text stays in the
        // field.
        if (!StringsKt.isBlank(message)) {
            User user = this.activity.getApp().liveUser.getValue();
            // Without a live user the friendship cannot be checked, so an error toast is shown and
            // nothing is sent.
            if (user == null) {
                Toast.makeText(this.activity, this.activity.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
            } else if (user.getFriendsAndStatus().containsKey(chatActivity.getFriendId())) {
                // Being offline only triggers a long warning; sending still goes ahead and the
                // message is stored and shown locally.
                if (!this.activity.getApp().isNetworkAvailable() || !MyApplication.isConnected) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.warning_send_offline_message), Toast.LENGTH_LONG).show();
                }
                Chat chat = new Chat(chatActivity.getMyId(), chatActivity.getFriendId(), message);
                // The database write runs on IO in the activity's lifecycle scope. The list update
                // below does not wait for it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SendMessageCoroutine(chatActivity, chat, null));
                chatActivity.chats.add(chat);
                chatActivity.showChats(chatActivity.chats);
                FirebaseManager.INSTANCE.sendChat(chat);
                // The listening flag and the id of the message just sent are kept on the activity.
                chatActivity.setListening(true);
                chatActivity.setSentMessageId(chat.getId());
                Log.i("sendMessage", chat.getId());
                ((EditText) this.activity.findCachedView(R.id.editTextMessage)).setText("");
            } else {
                Toast.makeText(this.activity, this.activity.getString(R.string.not_friend_anymore), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
