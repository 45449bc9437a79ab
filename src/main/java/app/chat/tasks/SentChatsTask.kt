package app.chat.tasks

import android.util.Log
import com.zalvania.gamechat.activities.ChatActivity
import com.zalvania.gamechat.models.Chat
import com.zalvania.gamechat.models.FirebaseManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SentChatsTask(
    private val activity: ChatActivity,
    private val chats: List<Chat>,
    ) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope){

        // While a sent message is awaited, its matching chat triggers one notification. The
        // flags are then cleared so the notification isn't sent again.
        if (activity.isListening){
            // Send a notification about the sent message.
            val sentMessage = chats.find { it.id == activity.sentMessageId }
            sentMessage?.let {
                Log.i("received Message", it.id)
                FirebaseManager.getUserPropertyByIdThenDo(
                    activity.friendId,
                    "token",
                    SendNotificationHandler(activity, it)
                )
                activity.isListening = false
                activity.sentMessageId = ""
            }
        }

        // Sent chats already seen by the recipient.
        val newSentChats = chats.filter {
            it.isSeen
        }
        // If no chat has been seen yet, there is nothing to save, reload or delete.
        if (newSentChats.isEmpty()) return

        // Save the seen chats locally.
        ChatActivity.saveChats(activity, newSentChats)
        // Reload all chats.
        val allChats = ChatActivity.loadChats(activity, activity.friendId)
        withContext(Dispatchers.Main){
            // The list is rebuilt from storage so it includes the chats just saved.
            activity.chats.clear()
            activity.chats.addAll(allChats)
            activity.showChats(allChats)
        }

        // Delete these chats from the server.
        FirebaseManager.deleteSentChatsToOther(
            activity.myId,
            activity.friendId,
            newSentChats
        )
    }
}
