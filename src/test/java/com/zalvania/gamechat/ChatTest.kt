/*
 * Tests the chat screen and the chats tab end to end. Four accounts are registered before each
 * test, messages are placed in the local database or on the server, and the screens are built with
 * Robolectric and read row by row. Server chats live at Chats/<receiver>/<sender>/<id>, and the
 * local database is queried on a side thread. PushServer records the push requests that a send
 * makes, so tests can read their bodies.
 */
package com.zalvania.gamechat

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.sun.net.httpserver.HttpServer
import com.zalvania.gamechat.activities.ChatActivity
import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.models.*
import com.zalvania.gamechat.stubs.PushServer
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.*
import java.io.File
import java.net.*
import java.text.*
import java.time.Duration
import java.util.*
import kotlin.concurrent.thread

/** Chats: the chat screen (open, send, receive, push, older messages) and the chats tab (list, delete). */
class ChatTest : AppTest() {
    lateinit var ana: User
    lateinit var bob: User
    lateinit var carl: User
    lateinit var dave: User

    @Before
    fun users() {
        // JUnit runs AppTest's @Before first, so the network is already on here; clear() drops
        // requests left from an earlier test.
        PushServer.start()
        PushServer.clear()
        val user = { name: String -> signUp("$name@m.com", "pw1234", name) }
        bob = user("Bob")
        carl = user("Carl")
        dave = user("Dave")
        ana = user("Ana") // stays signed in
        // bob is a friend shown offline and carl one shown online; dave is no friend of ana.
        ana.friendsAndStatus.putAll(mapOf(bob.id to "offline", carl.id to "online"))
        FirebaseManager.saveUser(ana)
    }

    fun <T> dao(block: ApplicationDao.() -> T): T {
        var result: Any? = null
        // The block runs on its own thread and join() waits for it, which makes its result visible
        // here.
        thread { result = app.database.applicationDao().block() }.join()
        @Suppress("UNCHECKED_CAST") return result as T
    }

    fun stored(me: User, friend: User) = dao { getChatsWithInterlocutorId(me.id, friend.id, 50) }

    /** The chats ana sent to bob that are on the server. */
    fun toBob() = read("Chats/${bob.id}/${ana.id}") as Map<*, *>?

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Calendar months count from 0, so 2 is March: at(4, 10, 15) is 4 March 2024, 10:15:00 local
     * time.
     */
    fun at(day: Int, hour: Int, minute: Int) = Calendar.getInstance().apply { set(2024, 2, day, hour, minute, 0) }.timeInMillis

    /** Signs in [me] and opens the chat with [friend] as a row of the chats tab does. */
    fun open(me: User, friend: User): ChatActivity {
        signIn(me.email, "pw1234")
        // liveUser is set directly to the given user, as the signed-in app would hold it.
        app.liveUser.value = me
        val intent = Intent(app, ChatActivity::class.java).putExtra("myName", me.name)
            .putExtra("friendId", friend.id).putExtra("friendName", friend.name).putExtra("friendImageUrl", friend.imageUrl)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    fun type(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.editTextMessage).setText(text)
        chat.findViewById<View>(R.id.buttonSend).performClick()
    }

    /** The chat rows shown, bottom up: a date, or "text HH:mm" (">" before mine, " ✓" if seen). */
    fun shown(list: RecyclerView): List<String> {
        idle()
        // Rows are sorted by adapter position because child order need not follow it; a row with a
        // date field is a header, and only my own message rows have the check view.
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }.map { row ->
            val text = { id: Int -> row.findViewById<TextView>(id)?.text?.toString() }
            val check = row.findViewById<View>(R.id.imageViewCheck)
            text(R.id.textViewDateChat) ?: ((if (check != null) ">" else "") + text(R.id.textViewMessage) + " " +
                text(R.id.textViewTime) + (if (check?.visibility == View.VISIBLE) " ✓" else ""))
        }
    }

    /** All the rows, laid out on a tall screen. */
    fun rows(chat: ChatActivity) = shown(tall(chat.findViewById(R.id.recyclerViewChat)))

    /**
     * Measuring with 0 specs and a 5000-pixel-high layout makes the list create a child for every
     * row, not only for those that fit a phone screen.
     */
    fun tall(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 1000, 5000) }

    @Test
    fun openChatShowsStoredMessagesByDayThenGoesOnline() {
        // A file URL to a bundled PNG lets the profile picture load without a network.
        bob.imageUrl = "file://" + File("src/main/res/drawable/ic_notification.png").absolutePath
        dao { saveChats(Chat(ana.id, bob.id, "hi", true, at(4, 10, 15), "1"), Chat(bob.id, ana.id, "how are you?", true, at(4, 10, 20), "2"),
            Chat(ana.id, bob.id, "see you", false, at(5, 9, 5), "3")) }
        val chat = open(ana, bob)
        assertEquals("Bob", chat.findViewById<TextView>(R.id.textViewUserName).text)
        // 3 messages plus one date header per day make 5 items.
        waitUntil { chat.adapter.itemCount == 5 }
        // Position 0 is the newest: each day's messages come before its header, and only "hi",
        // which is mine and seen, has the check.
        assertEquals(listOf(">see you 09:05", "March 5, 2024", "how are you? 10:20", ">hi 10:15 ✓", "March 4, 2024"), rows(chat))
        // Right after opening, the status is still offline; after one second of looper time, both
        // ana's record and her entry in bob's friend map read online.
        assertEquals("offline", read("Users/${ana.id}/status"))
        idleFor(1000)
        assertEquals(listOf("online", "online"), listOf(read("Users/${ana.id}/status"), read("Users/${bob.id}/friendsAndStatus/${ana.id}")))
        assertEquals("online", app.liveUser.value!!.status)
        // Waits until the picture is decoded and shown as a 48-pixel-wide bitmap.
        waitUntil { idleFor(50); (chat.findViewById<ImageView>(R.id.imageViewProfile).drawable as? BitmapDrawable)?.bitmap?.width == 48 }
        chat.onBackPressed()
        assertTrue(chat.isFinishing)
        assertEquals(R.anim.slide_in_left, shadowOf(chat).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun withoutConnectionOrWithStatusHiddenStaysOfflineAndUpCloses() {
        // The local copy says online, yet without a network the screen must leave ana offline.
        dao { saveUser(User(ana.id, "Ana", status = "online")) }
        setNetwork(false)
        open(ana, bob)
        idleFor(1000)
        // liveUser gets a new object, so the check compares identity.
        waitUntil { app.liveUser.value !== ana }
        assertEquals(listOf("offline", "offline"), listOf(app.liveUser.value!!.status, read("Users/${ana.id}/status")))
        setNetwork(true)
        // With the network back but the status hidden, opening the chat still writes no online
        // status.
        MyPreferences.setStatusHidden(app)
        val hidden = open(ana, bob)
        idleFor(1000)
        assertEquals("offline", read("Users/${ana.id}/status"))
        hidden.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(hidden.isFinishing)
        // Up closes the screen with slide_out_right as its exit animation.
        assertEquals(R.anim.slide_out_right, shadowOf(hidden).pendingTransitionExitAnimationResourceId)
    }

    @Test
    fun sendShowsSavesAndWritesMessage() {
        val chat = open(ana, bob)
        val before = System.currentTimeMillis()
        type(chat, "hi")
        // The new row shows at once, with the current time as HH:mm.
        assertEquals(">hi " + SimpleDateFormat("HH:mm").format(Date()), rows(chat).first())
        assertEquals("", chat.findViewById<EditText>(R.id.editTextMessage).text.toString())
        val sent = toBob()!!.values.single() as Map<*, *>
        // On the server the message starts unseen and is stamped no earlier than the send.
        assertEquals(listOf("hi", false), listOf(sent["message"], sent["seen"]))
        assertTrue(sent["sentAt"] as Long >= before)
        // The local copy carries the same id as the server copy.
        waitUntil { stored(ana, bob).map { it.id } == listOf(sent["id"]) }
    }

    @Test
    fun blankOrNotFriendSendsNothingAndOfflineWarnsButSends() {
        val chat = open(ana, bob)
        // Whitespace alone is not sent and shows no toast.
        type(chat, "  ")
        assertNull(ShadowToast.getLatestToast())
        // With bob removed from ana's friend map, the next send is refused with a toast, and
        // nothing reaches the server or the list.
        ana.friendsAndStatus.remove(bob.id)
        type(chat, "hi")
        assertEquals(app.getString(R.string.not_friend_anymore), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(null, emptyList<String>()), listOf(read("Chats/${bob.id}"), rows(chat)))
        ana.friendsAndStatus[bob.id] = "offline"
        // Without a network the send still writes the message, after a long warning toast.
        setNetwork(false)
        type(chat, "hi")
        assertEquals(app.getString(R.string.warning_send_offline_message), ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        assertEquals(1, toBob()!!.size)
    }

    @Test
    fun receivedMessagesShowAreSavedAndSeen() {
        val bobSide = open(bob, ana)
        waitUntil { !bobSide.isLoading } // his stored chats are shown
        FirebaseManager.sendChat(Chat(ana.id, bob.id, "hi", id = "1")) // from ana's phone
        waitUntil { rows(bobSide).firstOrNull()?.startsWith("hi ") == true }
        waitUntil { stored(bob, ana).size == 1 }
        // Once the message shows on bob's screen, it is stored locally and marked seen on the
        // server.
        assertEquals(true, read("Chats/${bob.id}/${ana.id}/1/seen"))
    }

    @Test
    fun senderSeesCheckOnceFriendReadsMessage() {
        val chat = open(ana, bob)
        waitUntil { !chat.isLoading }
        type(chat, "hi")
        waitUntil { stored(ana, bob).size == 1 }
        FirebaseManager.seenMessageInNotification(bob.id, ana.id, stored(ana, bob).single().id) // bob reads it on his phone
        // Ana's row gets its check once bob's read reaches her screen.
        waitUntil { rows(chat).first().endsWith("✓") }
        waitUntil { toBob() == null } // deleted from the server after it is shown
        // The local copy is updated to seen as well.
        assertEquals(true, stored(ana, bob).single().isSeen)
    }

    @Test
    fun sentMessagePushesToFriendsToken() {
        // The push is addressed to whatever token bob's record holds.
        FirebaseManager.saveUserProperty(bob.id, "token", "bob-token")
        type(open(ana, bob), "hi")
        waitUntil { PushServer.received().size == 1 }
        val body = JSONObject(PushServer.received().single().body)
        assertEquals(listOf("bob-token", "high"), listOf(body.getString("to"), body.getString("priority")))
        val data = body.getJSONObject("data")
        val sent = toBob()!!.values.single() as Map<*, *>
        // The data carries both names and both image URLs (empty, as none was set), the text,
        // sentAt as a string, and a chatId that matches the server copy.
        assertEquals(mapOf("senderId" to ana.id, "senderName" to "Ana", "senderImageUrl" to "", "receiverId" to bob.id, "receiverName" to "Bob",
            "receiverImageUrl" to "", "message" to "hi", "sentAt" to "${sent["sentAt"]}", "chatId" to sent["id"]), data.keys().asSequence().associateWith(data::get))
    }

    @Test
    fun noTokenNoPushAndRefusedPushShowsError() {
        val chat = open(ana, bob)
        type(chat, "first")
        waitUntil { !chat.isListening } // the message came back and the token was looked up
        idle()
        FirebaseManager.saveUserProperty(bob.id, "token", "bob-token")
        type(chat, "second")
        waitUntil { PushServer.received().isNotEmpty() }
        // The first message found no token and pushed nothing, so only the second is received;
        // single() fails if more arrived.
        assertEquals("second", JSONObject(PushServer.received().single().body).getJSONObject("data").getString("message"))
        // The refusing server takes over PushServer's port, so the app's push URL now gets a 500
        // with no body.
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
        // 120 of ana's seen messages, 30 minutes apart from 4 March 00:00, so m119 falls on 6
        // March at 11:30.
        dao { saveChats(*Array(120) { Chat(ana.id, bob.id, "m$it", true, at(4, 0, 0) + it * 1_800_000L, "$it") }) }
        val chat = open(ana, bob)
        val list = chat.findViewById<RecyclerView>(R.id.recyclerViewChat)
        // m70 to m119 run from 5 March 11:00 to 6 March 11:30, hence two headers.
        waitUntil { chat.adapter.itemCount == 52 } // the newest 50 and the headers of their 2 days
        var announced = 52
        // Counts the rows announced as inserted; at the end this matches itemCount only if every
        // loaded row was reported as an insertion.
        chat.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { announced += count }
        })
        val scrollToTop = {
            repeat(50) {
                // Each step scrolls 400 pixels up and waits out any page load it triggers; 50
                // steps are enough to reach the top.
                list.scrollBy(0, -400)
                waitUntil { !chat.isLoading }
            }
        }
        scrollToTop()
        assertEquals(120, chat.adapter.chatsWithHeader.count { it is Chat })
        assertEquals(listOf(">m1 00:30 ✓", ">m0 00:00 ✓", "March 4, 2024"), shown(list).takeLast(3))
        assertEquals(chat.adapter.itemCount, announced)
        // A send shows the newest page again; the older pages load once more.
        type(chat, "See you")
        waitUntil { stored(ana, bob).any { it.message == "See you" } }
        // After a send only the newest page and the new message remain loaded, which is at most
        // 51.
        assertTrue(chat.adapter.chatsWithHeader.count { it is Chat } <= 51)
        scrollToTop()
        // Scrolling up again loads the 120 old messages plus the new one.
        assertEquals(121, chat.adapter.chatsWithHeader.count { it is Chat })
    }

    @Test
    fun messageMarkedReadFromItsNotificationShowsOnce() {
        val question = Chat(bob.id, ana.id, "Are you coming tonight?", true, at(4, 20, 0), "q")
        dao { saveChats(question) } // as "Mark as read" stores it, while it is still on the server
        // The same message is also on the server, unseen, so the screen meets it from both
        // sources.
        sentToAna(bob, question.message, question.sentAt, question.id)
        val chat = open(ana, bob)
        waitUntil { chat.chats.isNotEmpty() && !chat.isLoading }
        sentToAna(bob, "At eight", at(4, 20, 5), "a")
        waitUntil { rows(chat).first().startsWith("At eight") }
        // The question appears once, not twice, next to the answer and the day header.
        assertEquals(listOf("At eight 20:05", "Are you coming tonight? 20:00", "March 4, 2024"), rows(chat))
    }

    /** A chat that [from] sent to ana, still on the server. */
    fun sentToAna(from: User, message: String, sentAt: Long, id: String) =
        FirebaseDatabase.getInstance().getReference("Chats/${ana.id}/${from.id}/$id").setValue(Chat(from.id, ana.id, message, false, sentAt, id))

    /** The chats tab as ana opens the app, once it shows the [expected] rows: "name description (unread) on|off". */
    fun chatsTab(vararg expected: String): Pair<MainActivity, () -> List<String>> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewChats)
        val rows = {
            (0 until tall(list).childCount).map { list.getChildAt(it) }.map { row ->
                val text = { id: Int -> row.findViewById<TextView>(id).text }
                val on = row.findViewById<View>(R.id.imageViewOn).visibility == View.VISIBLE
                "${text(R.id.textViewUserName)} ${text(R.id.textViewDescriptionOrLastMsg)} ${text(R.id.textViewUnReadMessages)} " +
                    if (on) "on" else "off"
            }
        }
        // runCatching swallows a timeout, so the next assertion reports the rows actually shown
        // instead of "timed out".
        runCatching { waitUntil { idleFor(50); rows() == expected.toList() } }
        assertEquals(expected.toList(), rows())
        return main to rows
    }

    @Test
    fun chatsTabListsChatPartnersWithLastMessageUnreadCountAndStatus() {
        // Local chats: the latest with bob is at 2000 and with carl at 3000. Unseen server chats
        // to ana: two from bob and one from dave.
        dao { saveChats(Chat(ana.id, bob.id, "hi", true, 1000, "1"), Chat(bob.id, ana.id, "how are you?", true, 2000, "2"),
            Chat(carl.id, ana.id, "yo", true, 3000, "3")) }
        sentToAna(bob, "are you there?", 5000, "5")
        sentToAna(bob, "there?", 6000, "7")
        sentToAna(dave, "hello", 4000, "6")
        // Unread counts come from the server chats; carl shows on as marked in ana's friend map,
        // and dave, absent from it, shows off. carl, online, is listed before bob even though
        // bob's last message is newer.
        val (_, rows) = chatsTab("Carl yo (0) on", "Bob there? (2) off", "Dave hello (1) off")
        // bob tells ana he is online, and he then moves to the top.
        FirebaseManager.notifyStatusToFriendsId(bob.id, "online", ana.id)
        waitUntil { rows()[0].startsWith("Bob") }
        assertEquals(listOf("Bob there? (2) on", "Carl yo (0) on", "Dave hello (1) off"), rows())
    }

    @Test
    fun noChatsShowsNoChatsLayout() {
        val (main, _) = chatsTab()
        // With no chats at all, the tab shows the no-chats layout.
        waitUntil { main.findViewById<View>(R.id.layoutNoChats).visibility == View.VISIBLE }
    }

    @Test
    fun deleteChatRemovesItFromServerLocalDatabaseAndList() {
        dao { saveChats(Chat(ana.id, bob.id, "hi", true, 1000, "1"), Chat(carl.id, ana.id, "yo", true, 3000, "3")) }
        sentToAna(bob, "there?", 6000, "7")
        val (main, rows) = chatsTab("Carl yo (0) on", "Bob there? (1) off")
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewChats)
        // Deletion goes through the first item of the long-click menu, then the positive button of
        // the confirmation.
        val delete = { row: Int ->
            list.getChildAt(row).performLongClick()
            val menu = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(app.getString(R.string.delete_chat), menu.listView.adapter.getItem(0).toString())
            shadowOf(menu).clickOnItem(0)
            val confirm = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(app.getString(R.string.sure_delete_chat), shadowOf(confirm).message)
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        delete(1)
        waitUntil { rows() == listOf("Carl yo (0) on") }
        // Deleting bob's row removes ana's server chats from him and her local chats with him,
        // leaving only carl's chat "3".
        assertNull(read("Chats/${ana.id}/${bob.id}"))
        assertEquals(listOf("3"), (stored(ana, bob) + stored(ana, carl)).map { it.id })
        // One row remains, so the no-chats layout stays hidden; it shows once the last row is
        // deleted.
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutNoChats).visibility)
        delete(0)
        waitUntil { rows().isEmpty() }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layoutNoChats).visibility)
    }
}
