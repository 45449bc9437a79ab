/*
 * Recomputes the latest message per chat partner from saved chats and the chats passed in per
 * friend. It stores the merge in fragment.chatsByUserId and writes each message into the matching
 * user's description. Ids in pendingIds but not in skipIds are fetched remotely and added to the
 * shared users list, with a sort and adapter refresh on each arrival. Users already in the list
 * are refreshed in one pass, and the adapter is updated only when some description changed.
 */
package app.chats.fragments

import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvania.gamechat.R
import com.zalvania.gamechat.models.Chat
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveChatsListener(
    private val observer: UnreadCountObserver,
    private val users: MutableList<User>,
    private val friendsAndChats: Map<String, List<Chat>>,
    private val pendingIds: Set<String>,
    private val skipIds: List<String>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Although generic, it casts both arguments to Chat, so it can only sort lists of Chat.
     */
    class SentAtDescComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            // Arguments are swapped so that later sentAt values sort first: newest first.
            val sentAt1: Long = (second as Chat).sentAt
            val sentAt2: Long = (first as Chat).sentAt
            return compareValues(sentAt1, sentAt2)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        var savedMap: MutableMap<String, Chat> = mutableMapOf()
        for (user in users) {
            // Each saved lookup runs on the IO dispatcher, one user at a time.
            val savedChat = withContext(Dispatchers.IO) {
                observer.fragment.appLazy.database
                    .applicationDao().getLastChatWithInterlocutorId(user.id)
            }
            if (savedChat != null) {
                savedMap[user.id] = savedChat
            }
        }

        var firebaseMap: MutableMap<String, Chat> = mutableMapOf()
        var latestChat: Chat
        for ((id, chats) in friendsAndChats) {
            // Taking element 0 of the newest-first order requires every list in friendsAndChats to
            // be non-empty; sentAt values 5, 9 and 2 yield the chat sent at 9.
            latestChat = chats.sortedWith(SentAtDescComparator())[0]
            firebaseMap[id] = latestChat
        }

        val merged = observer.fragment.mergeLatestChats(savedMap, firebaseMap)

        // The merged map replaces the fragment's chatsByUserId, which ChatsUpdater later merges
        // with its own saved chats.
        observer.fragment.chatsByUserId = merged
        val latestChats = observer.fragment.chatsByUserId
        var newLatestMap: MutableMap<String, String> = mutableMapOf()
        for ((id, _) in latestChats) {
            newLatestMap[id] = checkNotNull(latestChats[id]) { "" }.message
        }

        for (id in pendingIds) {
            if (skipIds.contains(id)) {
                continue
            }
            // These callbacks mutate the same users list that the loop below reads, and they may
            // run after invoke has returned.
            FirebaseManager.getUserByIdThenDo(id, {
                users.add(it)
                users.sortWith(NameTiebreakComparator(
                    StatusComparator()
                ))

                for (user in users) {
                    if (newLatestMap.keys.contains(user.id)) {
                        user.description = newLatestMap[user.id] ?: ""
                    }
                }

                observer.fragment.adapter.updateUsers(
                    users,
                    observer.fragment.view?.findViewById<ConstraintLayout>(R.id.layoutNoChats))
            }, null)
        }

        // updated stays false when every description already matches, which skips the re-sort and
        // the adapter refresh.
        var updated = false
        for (user in users) {
            if (newLatestMap.containsKey(user.id)) {
                if (user.description != newLatestMap[user.id]) {
                    user.description = newLatestMap[user.id] ?: ""
                    updated = true
                }
            }
        }

        if (updated) {
            // users is the order taken before the IO reads above; statuses may have changed since
            users.sortWith(NameTiebreakComparator(StatusComparator()))
            observer.fragment.adapter.updateUsers(
                users,
                observer.fragment.view?.findViewById<ConstraintLayout>(R.id.layoutNoChats))
        }
    }
}
