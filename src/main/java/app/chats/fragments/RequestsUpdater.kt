package app.chats.fragments

import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.RequestUser
import com.zalvania.gamechat.models.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Requests the user sent go to cachedRequests paired with the receiver; received ones go to
 * friendRequests paired with the sender. Both lists are only appended, asynchronously, after
 * invoke returns; each arrival is shown in its section.
 */
class RequestsUpdater(
    private val observer: FriendRequestObserver,
    private val user: User,
    private val cachedRequests: MutableList<RequestUser>,
    private val friendRequests: MutableList<RequestUser>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(100L)
        user.requests.forEach { name ->
            FirebaseManager.getRequestByNameThenDo(name, { request ->
                // Load the other side of the request: the receiver if we sent it, else the sender
                if (request.senderId == user.id) {
                    FirebaseManager.getUserByIdThenDo(request.receiverId, { receiver ->
                        cachedRequests.add(RequestUser(receiver, request))
                        showRequests()
                    }, null)
                } else {
                    FirebaseManager.getUserByIdThenDo(request.senderId, { sender ->
                        friendRequests.add(RequestUser(sender, request))
                        showRequests()
                    }, null)
                }
            })
        }
    }

    /** Hands the requests loaded so far to the two sections (sent, received) and refreshes the list. */
    private fun showRequests() {
        observer.fragment.sections[0].sectionItems = cachedRequests.toList()
        observer.fragment.sections[1].sectionItems = friendRequests.toList()
        RequestsFragment.getAdapter(observer.fragment).notifyDataSetChanged()
    }
}
