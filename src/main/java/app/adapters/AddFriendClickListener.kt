package app.adapters

import android.view.View
import android.widget.Toast
import com.zalvania.gamechat.MyApplication
import com.zalvania.gamechat.R
import com.zalvania.gamechat.activities.AddFriendActivity
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.User
import app.dialogs.SendRequestDialog

class AddFriendClickListener(private val holder: UserRecyclerAdapter.UserViewHolder,
                             private val user: User
) :
    View.OnClickListener {
    // The clicked row's user, which the send callbacks read as listener.localUser.
    @JvmField val localUser: User = user

    // The send callbacks of one dialog message, owned by the dialog's positive action of this row.
    @Suppress("UNUSED_PARAMETER")
    private fun sendRequestLambda(sendRequest: (String) -> Unit, currentUser: User, message: String) =
        SendRequestLambda(SendRequestPositiveAction(holder.itemView.context as AddFriendActivity, this), currentUser, message)

    @Suppress("UNUSED_PARAMETER")
    private fun unexpectedErrorAction(sendRequest: (String) -> Unit) =
        UnexpectedErrorAction(SendRequestPositiveAction(holder.itemView.context as AddFriendActivity, this))

    override fun onClick(v: View) {
        val activity = holder.itemView.context as AddFriendActivity

        // This is a local function, so its reference can go to the dialog and to the callbacks,
        // which may call it again.
        fun sendRequest(customMessage: String) {
            // Get the current user
            val currentUser = activity.myApplication.liveUser.value ?: return
            // Both network availability and isConnected are required. Otherwise only the
            // offline toast appears.
            if(activity.myApplication.isNetworkAvailable() && MyApplication.isConnected) {
                // Get the friend user
                FirebaseManager.getUserByIdThenDo(
                    user.id,
                    sendRequestLambda(
                        ::sendRequest,
                        currentUser,
                        customMessage
                    ),
                    unexpectedErrorAction(::sendRequest)
                )
            }
            else Toast.makeText(activity, activity.getString(R.string.not_allowed_while_offline), Toast.LENGTH_SHORT).show()
        }

        // A click only opens the dialog. The request goes out when the dialog calls sendRequest
        // with its message.
        SendRequestDialog(
            user,
            ::sendRequest
        ).show(
            (holder.itemView.context as AddFriendActivity).supportFragmentManager,
            null
        )
    }
}
