/*
 * Marks the given user offline in the app's live user, writes that status to the server, then
 * sends it to each friend whose id is a key of friendsAndStatus.
 */
package app.chat.tasks

import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.User

class SetOfflineStatusAction(private val activity: MainActivity) : (User) -> Unit{
    override fun invoke(user: User) {
        // Set status to offline.
        user.status = "offline"
        activity.getApp().liveUser.value = user
        FirebaseManager.changeMyStatus(
            user.id,
            user.status
        )
        // Notify friends.
        FirebaseManager.notifyStatusToFriendsId(
            user.id,
            user.status,
            *user.friendsAndStatus.keys.toTypedArray()
        )
    }
}
