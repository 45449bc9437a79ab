package app.chat.tasks

import com.zalvania.gamechat.activities.ChatActivity
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.User

/**
 * Marks the given user as online, both locally and on Firebase, and notifies the user's friends.
 *
 * @property activity [ChatActivity] whose application holds the live user
 */
class OnlineStatusUpdater(private val activity: ChatActivity) : (User) -> Unit {
    override fun invoke(user: User) {
        user.run {
            // The local status is set before the user is published, so observers of liveUser see
            // "online".
            status = "online"
            // set online status
            activity.app.liveUser.value = this
            // post to firebase
            FirebaseManager.changeMyStatus(id, "online")
            // notify friends
            val ids = friendsAndStatus.keys.toTypedArray()
            // The spread passes each friend id as a vararg. An empty friends map passes none.
            FirebaseManager.notifyStatusToFriendsId(id, "online", *ids)
        }
    }
}
