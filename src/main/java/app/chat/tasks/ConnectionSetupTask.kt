/*
 * Reads the signed-in user's stored record on the IO dispatcher, marks it offline and publishes it
 * as the app's live user.
 */
package app.chat.tasks

import com.zalvania.gamechat.activities.ChatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectionSetupTask(private val chatActivity: ChatActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope){
        val user = withContext(Dispatchers.IO){
            // The !! throws when auth.uid is null, so a signed-in user is required.
            chatActivity.app.database.applicationDao().getUser(chatActivity.auth.uid!!)
        }
        user?.let {
            user.status = "offline"
            chatActivity.app.liveUser.value = user
        }
    }
}
