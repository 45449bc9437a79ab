package app.presence

import com.zalvania.gamechat.MyApplication
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.MyPreferences
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * Reacts to the boolean stored at the listened location: whether the server is connected. Moves
 * the user's status between online and offline.
 */
class PresenceListener(private val app: MyApplication) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        // Called immediately upon listening.
        // Called upon change. Status changes depending on whether the app is in foreground.

        MyApplication.isConnected = snapshot.getValue(Boolean::class.java) ?: false

        // The connection flag is stored first, so it is updated even when no user is loaded yet.
        val user = app.liveUser.value ?: return

        // This comes before the hidden-status check, so disconnect handlers are set even for users
        // who hide their status.
        if (MyApplication.isConnected) {
            // Schedule a change offline in case of sudden disconnection.
            FirebaseManager.changeMyStatusOnDisconnect(user.id)
            // Schedule a notification to friends in case of sudden disconnection.
            FirebaseManager.notifyStatusToFriendsIdOnDisconnect(
                user.id,
                *user.friendsAndStatus.keys.toTypedArray()
            )
        }

        // Don't notify status change if the user wants to hide it.
        if (MyPreferences.isStatusHidden(app.applicationContext)) return

        // Only an offline user is switched online, so repeated callbacks don't rewrite the same
        // status.
        if (MyApplication.isConnected &&
            !app.isInBackground &&
            app.isNetworkAvailable() &&
            user.status == "offline"
        ) {
            // Go online while the app is in the foreground.
            user.status = "online"
            app.liveUser.value = user
            FirebaseManager.changeMyStatus(user.id, user.status)
            // Notify status change to friends.
            FirebaseManager.notifyStatusToFriendsId(
                user.id,
                user.status,
                *user.friendsAndStatus.keys.toTypedArray()
            )

        } else if (MyApplication.isConnected &&
            (app.isNetworkAvailable() || user.status != "online")
        ) {
            // Go offline.
            if (user.status == "online" && app.isInBackground) {
                user.status = "offline"
                app.liveUser.value = user
                FirebaseManager.changeMyStatus(user.id, user.status)
                // Notify status change to friends.
                FirebaseManager.notifyStatusToFriendsId(
                    user.id,
                    user.status,
                    *user.friendsAndStatus.keys.toTypedArray()
                )
            }
        } else {
            // Only update the local status.
            user.status = "offline"
            // Reached when not connected, or when the user is online with no network; nothing is
            // written to the server.
            app.liveUser.value = user
        }
    }

    override fun onCancelled(error: DatabaseError) {
        // Nothing to do.
    }
}
