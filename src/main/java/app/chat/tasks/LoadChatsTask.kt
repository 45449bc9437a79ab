package app.chat.tasks

import com.zalvania.gamechat.activities.ChatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadChatsTask(private val activity: ChatActivity) {

    /**
     * isAtBottom is true only while activity.chats is replaced from storage and shown.
     */
    suspend fun run(){
        // Mark loading as in progress.
        activity.isAtBottom = true

        val chats = withContext(Dispatchers.IO){
            ChatActivity.loadChats(activity, ChatActivity.getFriendId(activity))
        }

        activity.chats.clear()
        activity.chats.addAll(chats)

        activity.showChats(chats)

        // Loading finished.
        activity.isAtBottom = false
    }
}
