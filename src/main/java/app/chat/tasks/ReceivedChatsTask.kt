/*
 * Merges a batch of incoming chats into the activity's chat list, displays the whole list, then
 * stores only the newly added chats on the IO dispatcher. When no chat is new, the task returns
 * before showing or saving anything.
 */
package app.chat.tasks

import android.util.Log
import com.zalvania.gamechat.activities.ChatActivity
import com.zalvania.gamechat.models.Chat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceivedChatsTask(
    private val holder: ReceivedChatsCallback,
    private val chats: List<Chat>
    ) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope){

        Log.i("received chats", chats.toString())

        val newChats: List<Chat> = synchronized(this){
            val newChats = mutableListOf<Chat>()
            for (chat in chats){
                chat.isSeen = false
                // Chats already in the list by equals, or with blank messages, are skipped; every
                // incoming chat is still marked unseen first.
                if (!holder.activity.chats.contains(chat) && chat.message.isNotBlank())
                    newChats.add(chat)
            }
            // Avoid redundant saving and showing.
            if (newChats.isEmpty()) return
            Log.i("Chats to save", newChats.toString())
            holder.activity.chats.addAll(newChats)
            newChats
        }

        // showChats gets a separate copy of the current list.
        val allChats = mutableListOf<Chat>()
        allChats.addAll(holder.activity.chats)
        holder.activity.showChats(allChats)

        // Save chats.
        withContext(Dispatchers.IO){
            ChatActivity.saveChats(holder.activity, newChats)
        }
    }
}
