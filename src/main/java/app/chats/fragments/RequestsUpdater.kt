package app.chats.fragments

import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.RequestUser
import com.zalvania.gamechat.models.User
import kotlinx.coroutines.delay

/**
 * Requests the user sent go to cachedRequests paired with the receiver; received ones go to
 * friendRequests paired with the sender. Both lists are only appended, asynchronously, after
 * invoke returns.
 */
class RequestsUpdater(
    private val observer: FriendRequestObserver,
    private val user: User,
    private val cachedRequests: MutableList<RequestUser>,
    private val friendRequests: MutableList<RequestUser>
) {

    suspend operator fun invoke() {
        delay(100L)
        user.requests.forEach { name ->
            FirebaseManager.getRequestByNameThenDo(name, { request ->
                // Load the other side of the request: the receiver if we sent it, else the sender
                if (request.senderId == user.id) {
                    FirebaseManager.getUserByIdThenDo(request.receiverId, { receiver ->
                        cachedRequests.add(RequestUser(receiver, request))
                    }, null)
                } else {
                    FirebaseManager.getUserByIdThenDo(request.senderId, { sender ->
                        friendRequests.add(RequestUser(sender, request))
                    }, null)
                }
            })
        }
    }
}
