/*
 * Wraps Firebase Realtime Database and Storage for users, friend requests, chats, tic-tac-toe
 * games and online status. One-shot reads use single-value listeners and hand results to caller
 * lambdas. Long-lived listeners store their reference and listener in a field pair that a matching
 * stop method uses to detach them. Each listen call overwrites its pair, so call the stop method
 * before listening again, or the earlier listener can no longer be removed here. Chats live at
 * Chats/receiverId/senderId/chatId and games at TicTacToe/player2Id/player1Id; cancelled reads are
 * only printed.
 */
package com.zalvania.gamechat.models

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage

import java.io.ByteArrayOutputStream
import java.util.LinkedHashMap

object FirebaseManager {

    const val TAG = "FirebaseManager"

    /**
     * Set by listenUserByIdThenDo and read by stopListeningUser; never cleared after removal.
     */
    private var userListener: ValueEventListener? = null
    private var userReference: DatabaseReference? = null

    private var myChatsListener: ValueEventListener? = null
    private var myChatsReference: DatabaseReference? = null

    /**
     * Received pair points at Chats/myId/otherId (my inbox from the other user); send pair points
     * at Chats/otherId/myId (the other user's inbox from me).
     */
    private var chatsReceivedListener: ValueEventListener? = null
    private var chatsReceivedReference: DatabaseReference? = null
    private var chatsSendListener: ValueEventListener? = null
    private var chatsSendReference: DatabaseReference? = null

    private var newGameListener: ValueEventListener? = null
    private var newGameReference: DatabaseReference? = null

    /**
     * Points at TicTacToe/myId/friendId, where a friend's invitation to me is stored.
     */
    private var toMeGameListener: ValueEventListener? = null
    private var toMeGameReference: DatabaseReference? = null

    //This method is to save a user in database by it's id
    fun saveUser(user: User) {
        // setValue replaces the whole user node with the serialized object, unlike the
        // updateChildren calls below, which touch only the keys they name; keepSynced keeps a
        // local copy of this node.
        val reference = Firebase.database
            .getReference("Users")
            .child(user.id)
        reference.keepSynced(true)
        reference.setValue(user)
    }

    //This method is to get a user by id and then apply a function over it
    fun getUserByIdThenDo(id: String, doIfExists: ((user: User) -> Unit)?, doIfNotExists: (() -> Unit)?) {
        val reference = Firebase.database
            .getReference("Users")
            .child(id)

        reference.keepSynced(true)

        reference.addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {

                // getValue returns null when the node does not exist, so a missing id leads to
                // doIfNotExists.
                val user = snapshot.getValue(User::class.java)

                if (user != null){
                    doIfExists?.invoke(user)
                }else{
                    doIfNotExists?.invoke()
                }
            }

            // On a cancelled read, neither callback runs.
            override fun onCancelled(error: DatabaseError) {
                error.toException().printStackTrace()
            }
        })
    }

    //This method is to listen a user by id and then apply a function over it
    fun listenUserByIdThenDo(id: String, doIfExists: ((user: User) -> Unit)?, doIfNotExists: (() -> Unit)?) {
        val reference = Firebase.database
            .getReference("Users")
            .child(id)

        userReference = reference

        // The listener fires once with the current data and again on every change until
        // stopListeningUser removes it.
        userListener = reference.addValueEventListener(object : ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {

                val user = snapshot.getValue(User::class.java)

                if (user != null){
                    doIfExists?.invoke(user)
                }else{
                    doIfNotExists?.invoke()
                }
            }

            override fun onCancelled(error: DatabaseError) {
                error.toException().printStackTrace()
            }
        })
    }

    //This method is to stop listen to a user
    fun stopListeningUser() {

        // Does nothing if no listener was ever added; the fields keep their values after removal.
        userListener?.let {
            userReference?.removeEventListener(it)
        }
    }

    //This method is to search a user that matches an email, then apply a function over it
    fun searchUsersByEmailThenDo(email: String, doAfter: (user: User?) -> Unit){

        // An equality query returns a parent snapshot whose children are the matching users, so
        // the first child is read; with no match doAfter receives null.
        Firebase.database
            .getReference("Users")
            .orderByChild("email")
            .equalTo(email)
            .limitToFirst(1)
            .addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(snapshot: DataSnapshot) {
                    Log.i("Firebase", snapshot.toString())
                    val user = snapshot.children.firstOrNull()?.getValue(User::class.java)
                    doAfter(user)
                }

                override fun onCancelled(error: DatabaseError) {
                    error.toException().printStackTrace()
                }
            })

    }

    fun searchUsersByUsernameThenDo(name: String, doAfter: (list: List<User>) -> Unit) {

        // The !! throws before any query is sent if no user is signed in.
        val currentUser = Firebase.auth.currentUser!!

        // "\uf8ff" closes the range so that every name starting with the given text matches
        Firebase.database
            .getReference("Users")
            .orderByChild("search")
            .startAt(name.lowercase())
            .endAt(name.lowercase() + "\uf8ff")
            .limitToFirst(50)
            .addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(snapshot: DataSnapshot) {

                    val list = ArrayList<User>()

                    for (childSnapshot in snapshot.children){
                        val user = childSnapshot.getValue(User::class.java)
                        user?.let {
                            if (it.id != currentUser.uid){
                                list.add(it)
                            }
                        }
                    }

                    doAfter(list)
                }

                override fun onCancelled(error: DatabaseError) {
                    error.toException().printStackTrace()
                }
            })
    }

    /**
     * Changing the name also rewrites the lowercase search field in one update, which keeps the
     * prefix search in searchUsersByUsernameThenDo in step with the displayed name. Any other
     * property is written as a single string child.
     */
    fun saveUserProperty(id: String, userPropertyType: String, propertyValue: String) {

        if (userPropertyType == "name") {
            val map = mapOf(
                "name" to propertyValue,
                "search" to propertyValue.lowercase()
            )
            Firebase.database
                .getReference("Users")
                .child(id)
                .updateChildren(map)
        }else{
            Firebase.database
                .getReference("Users")
                .child(id)
                .child(userPropertyType)
                .setValue(propertyValue)
        }
    }

    fun getUserPropertyByIdThenDo(id: String, userPropertyType: String, doAfter: (name: String) -> Unit) {

        Firebase.database
            .getReference("Users")
            .child(id)
            .child(userPropertyType)
            .addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(snapshot: DataSnapshot) {
                    // When the property node is missing, getValue yields null and doAfter is not
                    // called.
                    snapshot.getValue(String::class.java)?.let {
                        doAfter(it)
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    error.toException().printStackTrace()
                }
            })
    }

    /**
     * requestName is a "senderId_receiverId" key, as built by sendRequest and deleteRequest; if no
     * request exists there, doAfter is not called.
     */
    fun getRequestByNameThenDo(requestName: String, doAfter: (friendRequest: FriendRequest) -> Unit) {
        val reference = Firebase.database
            .getReference("Requests")
            .child(requestName)

        reference.keepSynced(true)

        reference.addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {
                val friendRequest = snapshot.getValue(FriendRequest::class.java)
                friendRequest?.let {
                    doAfter(it)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                error.toException().printStackTrace()
            }
        })
    }

    /**
     * Same key scheme as sendRequest, so "a_b" and "b_a" are separate requests and only the one
     * with this direction is removed.
     */
    fun deleteRequest(senderId: String, receiverId: String) {

        Firebase.database
            .getReference("Requests")
            .child("${senderId}_${receiverId}")
            .removeValue()
    }

    fun sendRequest(context: Context, friendRequest: FriendRequest) {

        Log.i("sending", "sending")

        val reference = Firebase.database
            .getReference("Requests")
            .child("${friendRequest.senderId}_${friendRequest.receiverId}")

        reference.keepSynced(true)

        // The toast appears only on a successful write; failures are not reported to the user.
        reference
            .setValue(friendRequest)
            .addOnSuccessListener(SentToastListener(context))
    }

    fun listenMyChatsThenDo(myId: String, doAfter: (chatHashMap: Map<String, List<Chat>>) -> Unit){
        val reference = Firebase.database
            .getReference("Chats")
            .child(myId)

        myChatsReference = reference

        myChatsListener = reference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A LinkedHashMap keeps the order in which the snapshot lists its children.
                // Example: Chats/me = {u1:{c1,c2}, u2:{c3}} gives {u1=[c1,c2], u2=[c3]}; a sender
                // whose chats all fail to deserialize still gets an empty list.
                val chatHashMap = LinkedHashMap<String, List<Chat>>()

                for (snap in snapshot.children){
                    val chatArrayList = ArrayList<Chat>()

                    for (children in snap.children){

                        val chat = children.getValue(Chat::class.java)

                        chat?.let {
                            chatArrayList.add(it)
                        }
                    }
                    chatHashMap[snap.key.toString()] = chatArrayList
                }
                doAfter(chatHashMap)
            }

            override fun onCancelled(error: DatabaseError) {
                error.toException().printStackTrace()
            }
        }
        )
    }

    fun stopListeningMyChats() {
        myChatsListener?.let {
            myChatsReference?.removeEventListener(it)
        }
    }

    /**
     * Listens to the messages the other user sent to me.
     */
    fun listenChatsReceivedFromOtherIdThenDo(myId: String, otherId: String, doAfter: (chatList: List<Chat>) -> Unit){
        val reference = Firebase.database
            .getReference("Chats")
            .child(myId)
            .child(otherId)

        chatsReceivedReference = reference

        chatsReceivedListener = reference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val chatArrayList = ArrayList<Chat>()

                for (children in snapshot.children){

                    val chat = children.getValue(Chat::class.java)

                    chat?.let {
                        chatArrayList.add(it)
                    }
                }

                // Marks unseen incoming messages as seen before handing the list over. That write
                // changes this node, so the listener fires again; on that pass nothing is unseen
                // and the update map is empty.
                seenMessages(myId, otherId, chatArrayList)
                doAfter(chatArrayList)
            }

            override fun onCancelled(error: DatabaseError) {
                error.toException().printStackTrace()
            }
        }
        )
    }

    fun stopListeningChatsReceivedFromOtherId() {
        chatsReceivedListener?.let {
            chatsReceivedReference?.removeEventListener(it)
        }
    }

    /**
     * Reads my sent messages from the other user's inbox, so their seen flags reflect the updates
     * seenMessages writes on the other user's side.
     */
    fun listenChatsSendToOtherIdThenDo(myId: String, otherId: String, doAfter: (chatList: List<Chat>) -> Unit){
        val reference = Firebase.database
            .getReference("Chats")
            .child(otherId)
            .child(myId)

        chatsSendReference = reference

        chatsSendListener = reference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val chatArrayList = ArrayList<Chat>()

                for (children in snapshot.children){

                    val chat = children.getValue(Chat::class.java)

                    chat?.let {
                        chatArrayList.add(it)
                    }
                }
                doAfter(chatArrayList)
            }

            override fun onCancelled(error: DatabaseError) {
                error.toException().printStackTrace()
            }
        }
        )
    }

    fun stopListeningChatsSendToOtherId() {
        chatsSendListener?.let {
            chatsSendReference?.removeEventListener(it)
        }
    }

    /**
     * Storage reference of the folder that holds the user images.
     * This reference is used in other methods
     * */
    private val storageReference: StorageReference
        get() = Firebase.storage.getReference("UserImages")

    /**
     * This method is to upload an Avatar(bitmap) of the user
     * */
    fun uploadBitmapThenDo(
        bitmap: Bitmap,
        nameWithoutExtension: String,
        onSuccess: ((downloadUri: Uri) -> Unit)?,
        onFailure: (() -> Unit)?
    ) {

        // The object name is the given name plus ".jpg" under UserImages; uploading under the same
        // name replaces the stored file, and deleteBitmapOfFirebaseStorage builds the same path.
        val imageRef = storageReference.child(nameWithoutExtension + ".jpg")

        // Scale the bitmap so that its longest side is 200 px and get it as JPEG bytes
        val baos = ByteArrayOutputStream()
        // Example: 800x600 gives 200x150, 300x1000 gives 60x200, and a square gives 200x200.
        // Smaller images are scaled up too. A ratio extreme enough to round one side to 0, such as
        // 1000x1, makes createScaledBitmap throw.
        val reSize = if (bitmap.width >= bitmap.height){
            Bitmap.createScaledBitmap(bitmap, 200, (200 * (bitmap.height.toFloat() / bitmap.width.toFloat())).toInt(), false)
        }else{
            Bitmap.createScaledBitmap(bitmap, (200 * (bitmap.width.toFloat() / bitmap.height.toFloat())).toInt(), 200, false)
        }
        // JPEG at quality 100, so the only size reduction comes from the rescale.
        reSize.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val data = baos.toByteArray()

        // The upload is followed by the download-URL lookup, and UploadCompleteListener passes the
        // resulting Uri to onSuccess or calls onFailure.
        imageRef.putBytes(data)
            .continueWithTask(DownloadUrlContinuation(imageRef))
            .addOnCompleteListener(
                UploadCompleteListener(onSuccess, onFailure)
            )
    }

    /**
     * This method is to delete the image of the user from the storage.
     * */
    fun deleteBitmapOfFirebaseStorage(nameWithoutExtension: String) {

        val imageRef = storageReference.child(nameWithoutExtension + ".jpg")

        // Failures, including deleting a file that does not exist, are only logged.
        imageRef.delete().addOnFailureListener(FailureLogger)
    }

    fun sendChat(chat: Chat) {
        val reference = Firebase.database
            .getReference("Chats")
            .child(chat.receiverId)
            .child(chat.senderId)

        reference.keepSynced(true)

        // A plain map is written instead of the Chat object so that sentAt becomes the server's
        // timestamp and the flag is stored under the key "seen". Reusing a chat id overwrites that
        // message.
        reference.child(chat.id)
            .setValue(
                mapOf(
                    "id" to chat.id,
                    "senderId" to chat.senderId,
                    "receiverId" to chat.receiverId,
                    "message" to chat.message,
                    "seen" to chat.isSeen,
                    "sentAt" to ServerValue.TIMESTAMP
                )
            )

    }

    /**
     * Builds path keys such as "c1/seen" so that one updateChildren call flips only the seen flags
     * and leaves the other message fields as they are. Example: c1 unseen from otherId and c2
     * already seen gives {"c1/seen": true}.
     */
    private fun seenMessages(myId: String, otherId: String, chatArrayList: List<Chat>) {

        val chatMapToUpdate = mutableMapOf<String, Any>()

        for (chat in chatArrayList) {

            if (chat.receiverId == myId && chat.senderId == otherId && !chat.isSeen) {
                chatMapToUpdate["${chat.id}/seen"] = true
            }
        }

        Firebase.database
            .getReference("Chats")
            .child(myId)
            .child(otherId)
            .updateChildren(chatMapToUpdate)
    }

    /**
     * A null value in updateChildren deletes that child, so only the listed message ids are
     * removed from the other user's inbox.
     */
    fun deleteSentChatsToOther(myId: String, otherId: String, chats: List<Chat>) {

        val chatMapToUpdate = mutableMapOf<String, Any?>()

        for (chat in chats) {

            chatMapToUpdate[chat.id] = null
        }
        Firebase.database
            .getReference("Chats")
            .child("$otherId")
            .child("$myId")
            .updateChildren(chatMapToUpdate)
    }

    /**
     * Removes the whole node of messages the other user sent me, not only selected ids.
     */
    fun deleteAllReceivedChatsFromOtherID(myId: String, otherId: String) {

        Firebase.database
            .getReference("Chats")
            .child(myId)
            .child(otherId)
            .removeValue()
    }

    /**
     * Same path form as seenMessages, for a single message opened from a notification.
     */
    fun seenMessageInNotification(myId: String, otherId: String, chatId: String) {

        Firebase.database
            .getReference("Chats")
            .child(myId)
            .child(otherId)
            .updateChildren(mapOf("${chatId}/seen" to true))
    }

    /**
     * Writes the game to TicTacToe/friendId/player1Id and replaces any existing game for that
     * pair. removePlay and savePlay address TicTacToe/player2Id/player1Id, so they reach this node
     * only when friendId equals play.player2Id.
     */
    fun startNewPlayThenDo(
        friendId: String,
        play: PlayTicTacToe,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ) {
        Firebase.database
            .getReference("TicTacToe")
            .child(friendId)
            .child(play.player1Id)
            .setValue(play)
            .addOnCompleteListener(
                CompleteCallbackListener(onSuccess, onFailure)
            )
    }

    fun removePlay(play: PlayTicTacToe) {
        Firebase.database
            .getReference("TicTacToe")
            .child(play.player2Id)
            .child(play.player1Id)
            .removeValue()
    }

    fun savePlay(play: PlayTicTacToe) {
        Firebase.database
            .getReference("TicTacToe")
            .child(play.player2Id)
            .child(play.player1Id)
            .setValue(play)
    }

    fun listenGameAsPlayer1ThenDo(myId: String, friendId: String, doAfter: (play: PlayTicTacToe?) -> Unit) {

        val reference = Firebase.database
            .getReference("TicTacToe")
            .child(friendId)
            .child(myId)

        newGameReference = reference

        newGameListener = reference
            .addValueEventListener(
                object : ValueEventListener{
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // After the node is removed, for example by cancelNewPlay or removePlay,
                        // getValue yields null and doAfter receives null.
                        val game = snapshot.getValue(PlayTicTacToe::class.java)
                        doAfter(game)
                    }

                    override fun onCancelled(error: DatabaseError) {
                        error.toException().printStackTrace()
                    }
                }
            )
    }

    fun stopListeningGameAsPlayer1() {
        newGameListener?.let {
            newGameReference?.removeEventListener(it)
        }
    }

    /**
     * The listener is detached first, so the deletion that follows is not delivered to doAfter as
     * a null game.
     */
    fun cancelNewPlay() {
        stopListeningGameAsPlayer1()

        newGameReference?.removeValue()
    }

    fun listenGameInvitationToMeThenDo(myId: String, friendId: String, doAfter: (play: PlayTicTacToe?) -> Unit) {

        val reference = Firebase.database
            .getReference("TicTacToe")
            .child(myId)
            .child(friendId)

        toMeGameReference = reference

        toMeGameListener = reference
            .addValueEventListener(
                object : ValueEventListener{
                    override fun onDataChange(snapshot: DataSnapshot) {
                        val game = snapshot.getValue(PlayTicTacToe::class.java)
                        doAfter(game)
                    }

                    override fun onCancelled(error: DatabaseError) {
                        error.toException().printStackTrace()
                    }
                }
            )
    }

    fun stopListeningGameInvitationToMe() {
        toMeGameListener?.let {
            toMeGameReference?.removeEventListener(it)
        }
    }

    /**
     * The invitation node is not deleted. It is marked abandoned with player2Id set, and other
     * fields are kept, so the inviter's listener sees the rejection.
     */
    fun rejectGameInvitation(myId: String, friendId: String) {

        Firebase.database
            .getReference("TicTacToe")
            .child(myId)
            .child(friendId)
            .updateChildren(
                mapOf(
                    "player2Id" to myId,
                    "abandoned" to true
                )
            )
    }

    /**
     * Accepting only writes player2Id; doAfter runs only after that write succeeds.
     */
    fun acceptGameInvitationThenDo(myId: String, friendId: String, doAfter: () -> Unit) {

        Firebase.database
            .getReference("TicTacToe")
            .child(myId)
            .child(friendId)
            .child("player2Id")
            .setValue(myId)
            .addOnSuccessListener(SuccessCallbackListener(doAfter))
    }

    /**
     * The server keeps this queued write and applies it only when this client's connection is
     * lost.
     */
    fun changeMyStatusOnDisconnect(myId: String) {

        Firebase.database
            .getReference("Users")
            .child(myId)
            .onDisconnect()
            .updateChildren(mapOf("status" to "offline"))
    }

    fun changeMyStatus(myId: String, status: String) {

        Firebase.database
            .getReference("Users")
            .child(myId)
            .updateChildren(
                mapOf("status" to status)
            )
    }

    /**
     * Fans one status out to several friends in a single multi-path update from the Users root.
     * Example: myId "a" and friends "b", "c" give {"b/friendsAndStatus/a": status,
     * "c/friendsAndStatus/a": status}; with no friends the map is empty.
     */
    fun notifyStatusToFriendsId(myId: String, myStatus: String, vararg friendsId: String) {
        val statusForFriends = mutableMapOf<String, Any>()

        for (id in friendsId) {
            statusForFriends["$id/friendsAndStatus/$myId"] = myStatus
        }

        Firebase.database
            .getReference("Users")
            .updateChildren(
                statusForFriends
            )
    }

    /**
     * Same path keys as notifyStatusToFriendsId, but the update is queued on the Users root with
     * onDisconnect.
     */
    fun notifyStatusToFriendsIdOnDisconnect(myId: String, vararg friendsId: String) {
        val statusForFriends = mutableMapOf<String, Any>()

        for (id in friendsId) {
            // Queued for disconnection: "offline" is written only when this client's connection drops.
            statusForFriends["$id/friendsAndStatus/$myId"] = "offline"
        }

        Firebase.database
            .getReference("Users")
            .onDisconnect()
            .updateChildren(
                statusForFriends
            )
    }
}
