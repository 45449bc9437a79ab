package com.zalvania.gamechat

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.squareup.picasso.PicassoProvider
import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.models.ApplicationDao
import com.zalvania.gamechat.models.Chat
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import kotlin.concurrent.thread

/** The chats tab of the main screen: the users I have chats with, and deleting a chat. */
class ChatsTabTest : AppTest() {
    lateinit var ana: User
    lateinit var bob: User
    lateinit var carl: User
    lateinit var dave: User

    @Before
    fun users() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        bob = signUp("bob@mail.com", "secret1", "Bob")
        carl = signUp("carl@mail.com", "secret1", "Carl")
        dave = signUp("dave@mail.com", "secret1", "Dave")
        ana = signUp("ana@mail.com", "secret1", "Ana")
        ana.friendsAndStatus[bob.id] = "offline"
        ana.friendsAndStatus[carl.id] = "online"
        FirebaseManager.saveUser(ana)
    }

    fun <T> dao(block: ApplicationDao.() -> T): T {
        var result: Any? = null
        thread { result = app.database.applicationDao().block() }.join()
        @Suppress("UNCHECKED_CAST") return result as T
    }

    /** A chat that [from] sent to ana, still on the server. */
    fun sentToAna(from: User, message: String, sentAt: Long, id: String) =
        FirebaseDatabase.getInstance().getReference("Chats/${ana.id}/${from.id}/$id").setValue(Chat(from.id, ana.id, message, false, sentAt, id))

    /** The chats tab as ana opens the app, once it shows [count] rows. */
    fun chatsTab(count: Int): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewChats)
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); rows(list).size == count }
        return main to list
    }

    /** Each row as "name description (unread) on|off". */
    fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            val text = { id: Int -> row.findViewById<TextView>(id).text }
            val on = row.findViewById<View>(R.id.imageViewOn).visibility == View.VISIBLE
            "${text(R.id.textViewUserName)} ${text(R.id.textViewDescriptionOrLastMsg)} ${text(R.id.textViewUnReadMessages)} ${if (on) "on" else "off"}"
        }
    }

    @Test
    fun chatsTabListsChatPartnersWithLastMessageUnreadCountAndStatus() {
        dao { saveChats(Chat(ana.id, bob.id, "hi", true, 1000, "1"), Chat(bob.id, ana.id, "how are you?", true, 2000, "2"),
            Chat(carl.id, ana.id, "yo", true, 3000, "3")) }
        sentToAna(bob, "are you there?", 5000, "5")
        sentToAna(bob, "there?", 6000, "7")
        sentToAna(dave, "hello", 4000, "6")
        val (_, list) = chatsTab(3)
        waitUntil { rows(list)[1] == "Bob there? (2) off" }
        assertEquals(listOf("Carl yo (0) on", "Bob there? (2) off", "Dave hello (1) off"), rows(list))
        FirebaseManager.notifyStatusToFriendsId(bob.id, "online", ana.id)
        waitUntil { rows(list)[0].startsWith("Bob") }
        assertEquals(listOf("Bob there? (2) on", "Carl yo (0) on", "Dave hello (1) off"), rows(list))
    }

    @Test
    fun noChatsShowsNoChatsLayout() {
        val (main, _) = chatsTab(0)
        waitUntil { main.findViewById<View>(R.id.layoutNoChats).visibility == View.VISIBLE }
    }

    @Test
    fun deleteChatRemovesItFromServerLocalDatabaseAndList() {
        dao { saveChats(Chat(ana.id, bob.id, "hi", true, 1000, "1"), Chat(carl.id, ana.id, "yo", true, 3000, "3")) }
        sentToAna(bob, "there?", 6000, "7")
        val (main, list) = chatsTab(2)
        delete(list, "Bob")
        waitUntil { rows(list) == listOf("Carl yo (0) on") }
        assertNull(read("Chats/${ana.id}/${bob.id}"))
        assertEquals(listOf("3"), dao { getChatsWithInterlocutorId(ana.id, bob.id, 50) + getChatsWithInterlocutorId(ana.id, carl.id, 50) }.map { it.id })
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutNoChats).visibility)
        delete(list, "Carl")
        waitUntil { rows(list).isEmpty() }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layoutNoChats).visibility)
    }

    /** Long-presses the row of [name], picks delete_chat and confirms. */
    fun delete(list: RecyclerView, name: String) {
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.textViewUserName).text == name }.performLongClick()
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.delete_chat), menu.listView.adapter.getItem(0).toString())
        shadowOf(menu).clickOnItem(0)
        idle()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.sure_delete_chat), shadowOf(confirm).message)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
}
