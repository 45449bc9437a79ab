/*
 * Runs the chat screen between the signed-in user and one friend, whose id, name and image come
 * from intent extras. onCreate wires the views and listener objects, starts LoadChatsTask and
 * registers two Firebase chat listeners, which onDestroy removes. A delayed coroutine then either
 * starts ConnectionSetupTask or, when online and the status is not hidden, updates the online
 * status. onResume records the friend as the current interlocutor and schedules the
 * game-invitation listener, and onPause undoes both. Messages reach the list through showChats,
 * which rebuilds the adapter's items as day groups with date headers.
 */
package com.zalvania.gamechat.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.ChatAdapter
import app.chat.tasks.ChatScrollListener
import app.chat.tasks.ConnectionSetupTask
import app.chat.tasks.DescendingIntComparator
import app.chat.tasks.LoadChatsTask
import app.chat.tasks.OnlineStatusUpdater
import app.chat.tasks.OpenGameMenuListener
import app.chat.tasks.ReceivedChatsCallback
import app.chat.tasks.SendChatsCallback
import app.chat.tasks.SendMessageClickListener
import app.chat.tasks.TicTacToeCallback
import app.typeconverter.TransitionUtils
import app.chat.ui.utils.toDayNumber
import com.zalvania.gamechat.MyApplication
import com.zalvania.gamechat.R
import com.zalvania.gamechat.models.Chat
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.MyPreferences
import com.zalvania.gamechat.models.PlayTicTacToe
import com.google.firebase.auth.FirebaseAuth
import com.squareup.picasso.Picasso
import java.text.DateFormat
import java.util.Date
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatActivity : AppCompatActivity() {

    companion object {

        const val initialPosition = 0

        @JvmStatic
        fun loadChats(activity: ChatActivity, interlocutorId: String): List<Chat> {
            return activity.app.database.applicationDao()
                .getChatsWithInterlocutorId(activity.myId, interlocutorId, activity.messageLimit)
        }

        @JvmStatic
        fun saveChats(activity: ChatActivity, chats: List<Chat>) {
            // Empty lists are skipped, so the DAO is only called with at least one row to spread
            // into its vararg.
            if (chats.isNotEmpty()) {
                activity.app.database.applicationDao().saveChats(*chats.toTypedArray())
            }
        }
    }

    lateinit var layoutManager: LinearLayoutManager

    lateinit var myId: String

    lateinit var myName: String

    lateinit var myImageUrl: String

    lateinit var friendId: String

    lateinit var friendName: String

    lateinit var friendImageUrl: String

    lateinit var adapter: ChatAdapter

    @JvmField
    val chats = ArrayList<Chat>()

    @JvmField
    var isLoading = false

    val app by lazy { application as MyApplication }

    val auth = FirebaseAuth.getInstance()

    val defaultMessageLimit = 50

    /**
     * Row limit passed to loadChats; it starts at defaultMessageLimit and showChats sets it back
     * to that value.
     */
    var messageLimit = defaultMessageLimit

    var sentMessageId = ""

    /**
     * showChats sets this back to false only when it displayed at least one item.
     */
    @JvmField
    var isAllLoaded = false

    var isListening = false

    /**
     * Holds the delayed coroutine from onResume so that onPause can cancel it before the
     * invitation listener is registered.
     */
    var gameInvitationJob: Job? = null

    @JvmField
    var game: PlayTicTacToe? = null

    /**
     * Each getter calls findViewById on every access; the casts, and the !! on the buttons, throw
     * if the layout lacks the view.
     */
    private val toolbar get() = findCachedView(R.id.toolbar) as Toolbar
    private val textViewUserName get() = findCachedView(R.id.textViewUserName) as TextView
    private val imageViewProfile get() = findCachedView(R.id.imageViewProfile) as CircleImageView
    private val buttonSend get() = findCachedView(R.id.buttonSend)!!
    private val buttonPlay get() = findCachedView(R.id.buttonPlay)!!
    private val recyclerViewChat get() = findCachedView(R.id.recyclerViewChat) as RecyclerView

    /** The view of this screen with the given id (the form that the listeners of this screen call). */
    fun findCachedView(id: Int): View? = findViewById(id)

    override fun onBackPressed() {
        finish()
        TransitionUtils.applyCloseTransition(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat)

        // Throws when no user is signed in, since uid is then null.
        myId = auth.uid!!

        // Missing extras become empty strings, which the image check below relies on.
        myName = intent.getStringExtra("myName") ?: ""

        myImageUrl = intent.getStringExtra("myImageUrl") ?: ""

        friendId = intent.getStringExtra("friendId") ?: ""

        friendName = intent.getStringExtra("friendName") ?: ""

        friendImageUrl = intent.getStringExtra("friendImageUrl") ?: ""

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        textViewUserName.text = friendName

        // An empty URL skips loading, leaving the image view as the layout sets it.
        if (friendImageUrl.isNotEmpty()) {
            Picasso.get()
                .load(friendImageUrl)
                .into(imageViewProfile, null)
        }

        buttonSend.setOnClickListener(SendMessageClickListener(this))

        buttonPlay.setOnClickListener(OpenGameMenuListener(this))

        // Starts with no items; showChats replaces them once chats are available.
        adapter = ChatAdapter(ArrayList(), myImageUrl, friendImageUrl)

        recyclerViewChat.setHasFixedSize(true)

        layoutManager = LinearLayoutManager(this)

        // Reverse layout puts adapter position 0 at the bottom, so items later in the list appear
        // above earlier ones.
        layoutManager.setReverseLayout(true)

        recyclerViewChat.layoutManager = layoutManager

        recyclerViewChat.adapter = adapter

        recyclerViewChat.addOnScrollListener(ChatScrollListener(this))

        // Runs LoadChatsTask as the coroutine body; onCreate does not wait for it.
        lifecycleScope.launch(block = LoadChatsTask(this))

        FirebaseManager.listenChatsReceivedFromOtherIdThenDo(
            myId,
            friendId,
            ReceivedChatsCallback(this)
        )

        FirebaseManager.listenChatsSendToOtherIdThenDo(
            myId,
            friendId,
            SendChatsCallback(this)
        )

        // Launched separately so that the one-second wait does not hold up the rest of onCreate.
        lifecycleScope.launch {
            delay(1000L)
            // Without a usable connection the fallback task runs and the user lookup is skipped
            val connected = if (app.isNetworkAvailable() && MyApplication.isConnected) {
                true
            } else {
                lifecycleScope.launch(block = ConnectionSetupTask(this@ChatActivity))
                false
            }
            if (connected && !MyPreferences.isStatusHidden(this@ChatActivity)) {
                FirebaseManager.getUserByIdThenDo(auth.uid!!, OnlineStatusUpdater(this@ChatActivity), null)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            finish()
            TransitionUtils.applyCloseTransition(this)
        }

        // Returns true for every item, so non-home items are also reported as handled.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the two chat listeners registered in onCreate.
        FirebaseManager.stopListeningChatsReceivedFromOtherId()
        FirebaseManager.stopListeningChatsSendToOtherId()
    }

    override fun onPause() {
        super.onPause()
        MyPreferences.setInterlocutor(this, "")
        // Cancelling covers a pause within the one-second delay, before the listener was
        // registered; the stop call covers a listener that already was.
        gameInvitationJob?.cancel()
        FirebaseManager.stopListeningGameInvitationToMe()
    }

    override fun onResume() {
        super.onResume()
        MyPreferences.setInterlocutor(this, friendId)
        gameInvitationJob = lifecycleScope.launch {
            delay(1000L)
            FirebaseManager.listenGameInvitationToMeThenDo(myId, friendId, TicTacToeCallback(this@ChatActivity))
        }
    }

    fun showChats(chats: List<Chat>) {

        val items = buildItemsWithHeaders(chats)

        adapter.chatsWithHeader = items

        adapter.notifyDataSetChanged()

        // With nothing to show, the scroll and the resets of messageLimit and isAllLoaded are
        // skipped.
        if (items.isEmpty()) {
            return
        }

        // Position 0 holds the newest message, which the reverse layout shows at the bottom.
        recyclerViewChat.scrollToPosition(0)

        messageLimit = defaultMessageLimit
        // The older pages can be loaded again from the newest one.
        isAllLoaded = false
    }

    // Groups the messages by day, newest first; each day's messages are followed by its date header
    fun buildItemsWithHeaders(chats: List<Chat>): List<Any> {

        // Newest first, because SentAtComparator compares the second time against the first.
        val sortedChats = chats.sortedWith(SentAtComparator())

        val chatDates = ArrayList<Int>()

        // Day numbers are collected in input order; the LinkedHashSet then drops duplicates, and
        // the remaining days are sorted newest day first.
        for (message in chats) {

            val time = message.sentAt

            val day = time.toDayNumber()

            chatDates.add(day)
        }

        val uniqueDates = LinkedHashSet<Int>()

        uniqueDates.addAll(chatDates)

        val days = ArrayList<Int>()

        days.addAll(uniqueDates)

        if (days.size > 1) {
            days.sortWith(DescendingIntComparator())
        }

        val itemsWithHeaders = ArrayList<Any>()

        for (uniqueDate in days) {

            val messageGroup = ArrayList<Chat>()

            var headerDate = ""

            // Scanning sortedChats keeps each group newest first, and the header is formatted from
            // the group's first match, which is its newest message.
            for (message in sortedChats) {

                val day = message.sentAt.toDayNumber()

                if (day == uniqueDate) {

                    messageGroup.add(message)

                    if (headerDate.isEmpty()) {

                        val time = message.sentAt

                        headerDate = DateFormat.getDateInstance(DateFormat.LONG).format(Date(time))
                    }
                }
            }

            // Example: messages at times 9 (day 12), 7 and 5 (both day 10) give [msg 9, header of
            // day 12, msg 7, msg 5, header of day 10]; the reversed layout then shows each header
            // above its day.
            itemsWithHeaders.addAll(messageGroup)

            itemsWithHeaders.add(headerDate)
        }

        return itemsWithHeaders
    }

    /**
     * Orders chats by sentAt, newest first, by swapping the operands of compareTo.
     */
    class SentAtComparator : Comparator<Chat> {
        override fun compare(first: Chat, second: Chat): Int {
            val time1 = first.sentAt

            val time2 = second.sentAt

            return time2.compareTo(time1)
        }
    }
}
