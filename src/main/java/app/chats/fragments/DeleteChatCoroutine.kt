/*
 * Deletes every stored chat with one user from the local database, then rebuilds the adapter list
 * without that user, sorted by status and then by name. On the main thread it refreshes the
 * adapter and shows the empty-state layout only when no users remain. The fragment's view must
 * still exist, because requireView throws otherwise.
 */
package app.chats.fragments

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvania.gamechat.R
import com.zalvania.gamechat.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteChatFromRoom(f: ChatsFragment, user: User){
    // auth.uid!! requires a signed-in user.
    f.appLazy.database.applicationDao().deleteChatsWithInterlocutorId(f.auth.uid!!, user.id)

    val updatedUsers = f.adapter.users.toMutableList()
    // remove drops only the first element equal to user.
    updatedUsers.remove(user)
    updatedUsers.sortWith(NameTiebreakComparator(StatusComparator()))

    withContext(Dispatchers.Main){
        f.adapter.updateUsers(updatedUsers,
            f.requireView().findViewById<ConstraintLayout>(R.id.layoutNoChats))
        f.requireView().findViewById<ConstraintLayout>(R.id.layoutNoChats).visibility =
            if (updatedUsers.isEmpty()) View.VISIBLE else View.GONE
    }
}
