package app.chat.tasks

import com.zalvania.gamechat.activities.ChatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadChatsTask(private val activity: ChatActivity) : suspend (CoroutineScope) -> Unit {

    /**
     * isLoading is true only while activity.chats is replaced from storage and shown.
     */
    override suspend fun invoke(scope: CoroutineScope){
        // Mark loading as in progress.
        activity.isLoading = true

        val chats = withContext(Dispatchers.IO){
            ChatActivity.loadChats(activity, activity.friendId)
        }

        activity.chats.clear()
        activity.chats.addAll(chats)

        activity.showChats(chats)

        // Loading finished.
        activity.isLoading = false
    }
}
