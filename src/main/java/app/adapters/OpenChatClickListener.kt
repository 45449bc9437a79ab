/*
 * Opens a chat with the tapped user. On click it reads the signed-in user from the application's
 * live data, puts both users' names, the image URLs and the friend's id into an Intent for
 * ChatActivity, then starts it and applies the open transition.
 */
package app.adapters

import android.content.Intent
import android.view.View
import com.zalvania.gamechat.activities.ChatActivity
import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.models.User
import app.typeconverter.TransitionUtils

class OpenChatClickListener(
    private val adapter: UserRecyclerAdapter,
    private val holder: UserRecyclerAdapter.UserViewHolder,
    private val user: User
) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = holder.itemView.context as MainActivity
        // If the live user is still null, run is skipped and the click does nothing.
        activity.getApp().liveUser.value?.run {
            // open chat between my user and the selected user
            val myName = name
            val myImageUrl = imageUrl
            val intent = Intent(activity, ChatActivity::class.java)
            intent.apply {
                putExtra("myImageUrl", myImageUrl)
                putExtra("myName", myName)
                putExtra("friendId", user.id)
                putExtra("friendName", user.name)
                putExtra("friendImageUrl", user.imageUrl)
            }
            activity.startActivity(intent)
            TransitionUtils.applyOpenTransition(activity)
        }
    }
}
