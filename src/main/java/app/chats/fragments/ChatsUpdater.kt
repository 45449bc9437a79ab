/*
 * Fills the chats list with everyone the user has saved messages with, plus the fragment's own
 * userIds, each shown with the text of its latest chat. Invoking it reads partner ids and last
 * chats from the local database and merges them with chats the fragment already holds. It then
 * waits for the live user's friend map, loads each partner remotely, and re-sorts and pushes the
 * growing list to the adapter on every arrival. The two early returns set fragment.isStarted at
 * once; otherwise the callback for the last id in the set sets it.
 */
package app.chats.fragments

import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvania.gamechat.R
import com.zalvania.gamechat.models.Chat
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ChatsUpdater(private val fragment: ChatsFragment) {
    suspend operator fun invoke() {
        val savedReceiverIds = fragment.appLazy
            .database
            .applicationDao()
            .getReceiverIdsWithMeAsSender(fragment.auth.uid!!)
        val savedSenderIds = fragment.appLazy
            .database
            .applicationDao()
            .getSenderIdsWithMeAsReceiver(fragment.auth.uid!!)
        val savedFriendSet: MutableSet<String> = mutableSetOf()
        savedFriendSet.addAll(savedReceiverIds)
        savedFriendSet.addAll(savedSenderIds)
        // With no saved partners the adapter gets an empty list together with the no-chats layout,
        // and this update is switched to the main thread.
        if (savedFriendSet.isEmpty()) {
            withContext(Dispatchers.Main) {
                fragment.adapter.updateUsers(
                    listOf(),
                    fragment.view?.findViewById<ConstraintLayout>(R.id.layoutNoChats))
            }
            fragment.isStarted = true
            return
        }
        val users = fragment.adapter.users
        val idsOfLoaded = users.map { it.id }

        // If every saved partner is already in the adapter nothing is reloaded; extra ids in the
        // adapter do not prevent this early return.
        if (idsOfLoaded.containsAll(savedFriendSet)) {
            fragment.isStarted = true
            return
        }

        // userIds are added only after the check above, so they are loaded but never count toward
        // skipping the reload.
        if (fragment.userIds.isNotEmpty())
            savedFriendSet.addAll(fragment.userIds)
        var savedMap: MutableMap<String, Chat> = mutableMapOf()
        for (id in savedFriendSet) {
            val savedChat = fragment.appLazy.database
                .applicationDao().getLastChatWithInterlocutorId(id)
            if (savedChat != null) {
                savedMap[id] = savedChat
            }
        }
        var latestSaved: MutableMap<String, String> = mutableMapOf()
        // Chats the fragment already holds per user are merged with the saved ones so each id
        // keeps one latest chat; an id without a chat gets empty text.
        if (fragment.chatsByUserId.isNotEmpty()) {
            val merged = fragment.mergeLatestChats(fragment.chatsByUserId, savedMap)
            for ((id, _) in merged) {
                latestSaved[id] = merged[id]?.message ?: ""
            }
        }
        else {
            for ((id, _) in savedMap) {
                latestSaved[id] = savedMap[id]?.message ?: ""
            }
        }

        var myFriendList: Set<String>? = fragment.appLazy.liveUser.value?.friendsAndStatus?.keys
        Log.i("ChatsFragment", "loading")
        // Polls every 50 ms, and the coroutine stays suspended here until the live user carries a
        // friend map.
        while (myFriendList == null) {
            delay(50L)
            myFriendList = fragment.appLazy.liveUser.value?.friendsAndStatus?.keys
            Log.i("ChatsFragment", "loading")
        }

        val loadedUsers = mutableListOf<User>()
        Log.i("ChatsFragment", "myFriendList: $myFriendList")
        Log.i("ChatsFragment", savedFriendSet.toString())
        savedFriendSet.forEachIndexed { index, id ->
            FirebaseManager.getUserByIdThenDo(id, { user ->
                if (!myFriendList.contains(user.id))
                    user.status = "offline"

                loadedUsers.add(user)
                Log.i("ChatsFragment", "status" + user.status)

                // Sort the users list by status
                val statusComparator = StatusComparator()
                // Each callback adds one user, so the whole list is re-sorted and handed to the
                // adapter once per arrival.
                loadedUsers.sortWith(NameTiebreakComparator(statusComparator))

                for (user in loadedUsers) {
                    if (latestSaved.keys.contains(user.id)) {
                        user.description = latestSaved[user.id] ?: ""
                    }
                }
                fragment.adapter.updateUsers(
                    loadedUsers,
                    fragment.view?.findViewById<ConstraintLayout>(R.id.layoutNoChats))
                // The index is the id's position in the set, not the order in which the callbacks
                // arrive.
                if (index == savedFriendSet.size - 1) {
                    fragment.isStarted = true
                }
            }, null)
        }
    }
}
