package com.zalvania.gamechat

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import org.robolectric.fakes.RoboMenuItem
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import com.squareup.picasso.PicassoProvider
import com.zalvania.gamechat.activities.ChatActivity
import com.zalvania.gamechat.models.ApplicationDao
import com.zalvania.gamechat.models.Chat
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.MyPreferences
import com.zalvania.gamechat.models.User
import com.zalvania.gamechat.stubs.PushServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar
import kotlin.concurrent.thread

/** The chat screen: opening it, sending, receiving, the push sent with a message, older messages. */
class ChatTest : AppTest() {
    lateinit var ana: User
    lateinit var bob: User

    @Before
    fun friends() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        PushServer.start()
        PushServer.clear()
        bob = signUp("bob@mail.com", "secret1", "Bob")
        ana = signUp("ana@mail.com", "secret1", "Ana")
        ana.friendsAndStatus[bob.id] = "offline"
        bob.friendsAndStatus[ana.id] = "offline"
        FirebaseManager.saveUser(ana)
        FirebaseManager.saveUser(bob)
        idle()
    }

    /** Signs in [me] and opens the chat with [friend] as a row of the chats or friends tab does. */
    fun open(me: User, friend: User): ChatActivity {
        signIn(me.email, "secret1")
        app.liveUser.value = me
        val intent = Intent(app, ChatActivity::class.java).putExtra("myName", me.name).putExtra("myImageUrl", "")
            .putExtra("friendId", friend.id).putExtra("friendName", friend.name).putExtra("friendImageUrl", friend.imageUrl)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    fun <T> dao(block: ApplicationDao.() -> T): T {
        var result: Any? = null
        thread { result = app.database.applicationDao().block() }.join()
        @Suppress("UNCHECKED_CAST") return result as T
    }

    fun at(day: Int, hour: Int, minute: Int) = Calendar.getInstance().apply { set(2024, 2, day, hour, minute, 0) }.timeInMillis

    /** The rows laid out, by adapter position: "text time" (+ " ✓" when the check shows), ">" before mine. */
    fun shown(list: RecyclerView): Map<Int, String> {
        idle()
        return (0 until list.childCount).map { list.getChildAt(it) }.associate { row ->
            val text = { id: Int -> row.findViewById<TextView>(id)?.text?.toString() }
            val check = row.findViewById<View>(R.id.imageViewCheck)
            list.getChildAdapterPosition(row) to (text(R.id.textViewDateChat) ?: ((if (check != null) ">" else "") +
                text(R.id.textViewMessage) + " " + text(R.id.textViewTime) + (if (check?.visibility == View.VISIBLE) " ✓" else "")))
        }.toSortedMap()
    }

    /** All rows, bottom up, on a screen tall enough for them. */
    fun rows(chat: ChatActivity): List<String> {
        val list = chat.findViewById<RecyclerView>(R.id.recyclerViewChat)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return shown(list).values.toList()
    }

    fun type(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.editTextMessage).setText(text)
        chat.findViewById<View>(R.id.buttonSend).performClick()
    }

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun openChatShowsStoredMessagesByDayThenGoesOnline() {
        bob.imageUrl = "file://" + File("src/main/res/drawable/ic_notification.png").absolutePath
        dao { saveChats(Chat(ana.id, bob.id, "hi", true, at(4, 10, 15), "1"), Chat(bob.id, ana.id, "how are you?", true, at(4, 10, 20), "2"),
            Chat(ana.id, bob.id, "see you", false, at(5, 9, 5), "3")) }
        val chat = open(ana, bob)
        assertEquals("Bob", chat.findViewById<TextView>(R.id.textViewUserName).text)
        waitUntil { chat.adapter.itemCount == 5 }
        assertEquals(listOf(">see you 09:05", "March 5, 2024", "how are you? 10:20", ">hi 10:15 ✓", "March 4, 2024"), rows(chat))
        assertEquals("offline", read("Users/${ana.id}/status"))
        idleFor(1000)
        waitUntil { idleFor(50); (chat.findViewById<ImageView>(R.id.imageViewProfile).drawable as? BitmapDrawable)?.bitmap?.width == 48 }
        assertEquals("online", read("Users/${ana.id}/status"))
        assertEquals("online", read("Users/${bob.id}/friendsAndStatus/${ana.id}"))
        assertEquals("online", app.liveUser.value!!.status)
        chat.onBackPressed()
        assertTrue(chat.isFinishing)
        assertEquals(R.anim.slide_in_left, shadowOf(chat).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun withoutConnectionOrWithStatusHiddenStaysOfflineAndUpCloses() {
        dao { saveUser(User(ana.id, "Ana", status = "online")) }
        setNetwork(false)
        val offline = open(ana, bob)
        idleFor(1000)
        waitUntil { app.liveUser.value !== ana }
        assertEquals("offline", app.liveUser.value!!.status)
        assertEquals("offline", read("Users/${ana.id}/status"))
        setNetwork(true)
        MyPreferences.setStatusHidden(app)
        val hidden = open(ana, bob)
        idleFor(1000)
        assertEquals("offline", read("Users/${ana.id}/status"))
        hidden.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(hidden.isFinishing)
        assertEquals(R.anim.slide_out_right, shadowOf(hidden).pendingTransitionExitAnimationResourceId)
    }

    @Test
    fun sendShowsSavesAndWritesMessage() {
        val chat = open(ana, bob)
        val before = System.currentTimeMillis()
        type(chat, "hi")
        assertEquals(listOf(">hi " + SimpleDateFormat("HH:mm").format(Date()), DateFormat.getDateInstance(DateFormat.LONG).format(Date())), rows(chat))
        assertEquals("", chat.findViewById<EditText>(R.id.editTextMessage).text.toString())
        val sent = (read("Chats/${bob.id}/${ana.id}") as Map<*, *>).values.single() as Map<*, *>
        assertEquals(listOf("hi", false), listOf(sent["message"], sent["seen"]))
        assertTrue(sent["sentAt"] as Long >= before)
        waitUntil { dao { getChatsWithInterlocutorId(ana.id, bob.id, 50) }.map { it.id } == listOf(sent["id"]) }
    }

    @Test
    fun blankOrNotFriendSendsNothingAndOfflineWarnsButSends() {
        val chat = open(ana, bob)
        type(chat, "  ")
        assertNull(ShadowToast.getLatestToast())
        ana.friendsAndStatus.remove(bob.id)
        type(chat, "hi")
        assertEquals(app.getString(R.string.not_friend_anymore), ShadowToast.getTextOfLatestToast())
        assertNull(read("Chats/${bob.id}"))
        assertEquals(emptyList<String>(), rows(chat))
        ana.friendsAndStatus[bob.id] = "offline"
        setNetwork(false)
        type(chat, "hi")
        assertEquals(app.getString(R.string.warning_send_offline_message), ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        assertEquals(1, (read("Chats/${bob.id}/${ana.id}") as Map<*, *>).size)
    }

    @Test
    fun receivedMessagesShowAreSavedAndSeenThenSenderSeesCheck() {
        signIn(bob.email, "secret1")
        app.liveUser.value = bob
        val bobSide = Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java)
            .putExtra("friendId", ana.id)).setup()
        FirebaseManager.sendChat(Chat(ana.id, bob.id, "hi", id = "1"))
        waitUntil { rows(bobSide.get()).firstOrNull()?.startsWith("hi ") == true }
        waitUntil { dao { getChatsWithInterlocutorId(bob.id, ana.id, 50) }.size == 1 }
        assertEquals(true, read("Chats/${bob.id}/${ana.id}/1/seen"))
        bobSide.pause().stop().destroy()
        val anaSide = open(ana, bob)
        waitUntil { rows(anaSide).first().endsWith("✓") }
        assertNull(read("Chats/${bob.id}/${ana.id}"))
        assertEquals(true, dao { getChatsWithInterlocutorId(ana.id, bob.id, 50) }.single().isSeen)
    }

    @Test
    fun sentMessagePushesToFriendsToken() {
        FirebaseManager.saveUserProperty(bob.id, "token", "bob-token")
        val chat = open(ana, bob)
        type(chat, "hi")
        waitUntil { PushServer.received().size == 1 }
        val body = JSONObject(PushServer.received().single().body)
        assertEquals(listOf("bob-token", "high"), listOf(body.getString("to"), body.getString("priority")))
        val data = body.getJSONObject("data")
        val sent = (read("Chats/${bob.id}/${ana.id}") as Map<*, *>).values.single() as Map<*, *>
        assertEquals(mapOf("senderId" to ana.id, "senderName" to "Ana", "senderImageUrl" to "", "receiverId" to bob.id,
            "receiverName" to "Bob", "receiverImageUrl" to "", "message" to "hi", "sentAt" to "${sent["sentAt"]}", "chatId" to sent["id"]),
            data.keys().asSequence().associateWith { data.getString(it) })
    }

    @Test
    fun noTokenNoPushAndRefusedPushShowsError() {
        val chat = open(ana, bob)
        type(chat, "first")
        FirebaseManager.saveUserProperty(bob.id, "token", "bob-token")
        type(chat, "second")
        waitUntil { PushServer.received().isNotEmpty() }
        assertEquals("second", JSONObject(PushServer.received().single().body).getJSONObject("data").getString("message"))
        val port = URI(System.getProperty(PushServer.URL_PROPERTY)).port
        PushServer.stop()
        val refusing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        refusing.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        refusing.start()
        try {
            type(chat, "third")
            waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.unexpected_error) }
        } finally {
            refusing.stop(0)
            PushServer.start()
        }
    }

    @Test
    fun olderMessagesLoadWhenScrollingUp() {
        dao { saveChats(*Array(120) { Chat(ana.id, bob.id, "m$it", true, at(4, 0, 0) + it * 1_800_000L, "$it") }) }
        val chat = open(ana, bob)
        val list = chat.findViewById<RecyclerView>(R.id.recyclerViewChat)
        waitUntil { chat.adapter.itemCount == 52 } // the newest 50 and the headers of their 2 days
        var announced = 52
        chat.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { announced += count }
        })
        repeat(50) {
            list.scrollBy(0, -400)
            waitUntil { !chat.isAtBottom }
        }
        assertEquals(120, chat.adapter.chatsWithHeader.count { it is Chat })
        assertEquals(listOf(">m1 00:30 ✓", ">m0 00:00 ✓", "March 4, 2024"), shown(list).values.toList().takeLast(3))
        assertEquals(chat.adapter.itemCount, announced)
    }
}
