package app.chat.tasks

import com.zalvania.gamechat.activities.ChatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The older-messages load as a coroutine block, as the scroll listener launches it. */
class LoadMoreChats(private val activity: ChatActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loadMoreChats()
}

/**
 * isLoading stays true only while this load runs and is reset to false at the end.
 */
suspend fun ChatActivity.loadMoreChats() {
    isLoading = true
    val adapterItemCountBefore = adapter.itemCount
    // The limit grows by one page before loadChats runs on the IO dispatcher.
    messageLimit += defaultMessageLimit
    val newChatsWithoutHeaders = withContext(Dispatchers.IO) {
        ChatActivity.loadChats(this@loadMoreChats, friendId)
    }
    val newChatsWithHeaders = buildItemsWithHeaders(newChatsWithoutHeaders)
    // an unchanged item count means every message is already loaded
    if (adapterItemCountBefore != newChatsWithHeaders.size) {
        val positionStart = adapter.itemCount
        adapter.chatsWithHeader = newChatsWithHeaders
        adapter.notifyItemRangeInserted(positionStart, newChatsWithHeaders.size - positionStart)
        // isAllLoaded ends false when rows were added and true when nothing new arrived.
        // showChats sets it false again when it shows the newest page.
        isAllLoaded = false
    }
    else {
        isAllLoaded = true
    }
    isLoading = false
}
