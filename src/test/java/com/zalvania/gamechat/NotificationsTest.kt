/*
 * Robolectric tests of how a push for ana becomes notifications, and of what tapping them does.
 * Setup signs up bob, with a small PNG picture from a temporary file, and then ana. push builds
 * the data map, and receive hands it to one MyFirebaseMessagingService on a worker thread and then
 * calls idle. posted reads the shadow NotificationManager, split into messages and group
 * summaries. markAsRead fires a message's action and runs the NotificationActionService that its
 * receiver asked for.
 */
package com.zalvania.gamechat

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.zalvania.gamechat.activities.ChatActivity
import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.models.Chat
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.MyPreferences
import com.zalvania.gamechat.models.User
import com.zalvania.gamechat.services.MyFirebaseMessagingService
import com.zalvania.gamechat.services.NotificationActionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/** Pushes from bob reach ana, signed in on this device. */
class NotificationsTest : AppTest() {
    lateinit var ana: User
    lateinit var bob: User
    /**
     * The service is built and created once per test, on first use, so every receive and
     * onNewToken call in a test reaches the same instance.
     */
    val service by lazy { Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get() }

    @Before
    fun anaSignedIn() {
        bob = signUp("bob@mail.com", "secret1", "bob")
        val picture = File.createTempFile("bob", ".png")
        // This makes an 8 by 6 transparent image; the first test expects a 6 by 6 large icon from
        // it, 6 being the shorter side.
        ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB), "png", picture)
        bob.imageUrl = picture.toURI().toString()
        ana = signUp("ana@mail.com", "secret1", "ana")
    }

    /** What bob's phone sends for a chat, as the push service delivers it. */
    fun push(chatId: String, message: String = "hi", sender: User = bob) = mapOf("senderId" to sender.id, "senderName" to sender.name,
        "senderImageUrl" to sender.imageUrl, "receiverId" to ana.id, "receiverName" to "ana", "receiverImageUrl" to "",
        "message" to message, "sentAt" to "5", "chatId" to chatId)

    /** FCM delivers on a worker thread. */
    fun receive(data: Map<String, String>) {
        // Reading the lazy property here creates the service on the test thread, and the worker's
        // lambda then uses only this local.
        val service = service
        val worker = Executors.newSingleThreadExecutor()
        // get blocks until the handler returns and rethrows anything it threw, wrapped in an
        // ExecutionException, so a failure in the service fails the test.
        worker.submit { service.onMessageReceived(RemoteMessage(data)) }.get()
        worker.shutdown()
        idle()
    }

    /** The posted messages, or the posted group summaries. */
    fun posted(summaries: Boolean = false) = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .filter { (it.flags and Notification.FLAG_GROUP_SUMMARY != 0) == summaries }

    val Notification.title get() = extras.getString(Notification.EXTRA_TITLE)

    /** Taps "Mark as read" and lets the service that the receiver starts run, as Android would. */
    fun markAsRead(message: Notification): NotificationActionService {
        // The first action is Mark as read, the only one a message has; sending its PendingIntent
        // reaches a receiver, whose work idle then runs.
        message.actions[0].actionIntent.send()
        idle()
        // The receiver only asks for the service to be started, so the service is built from that
        // recorded intent, with its extras, and driven by hand.
        val service = Robolectric.buildService(NotificationActionService::class.java, shadowOf(app).nextStartedService)
        // startCommand is called with flags 0 and start id 1, then idle lets work that the service
        // queued finish before the test checks its state.
        return service.create().startCommand(0, 1).get().also { idle() }
    }

    @Test
    fun incomingMessageShowsNotificationThatOpensTheChat() {
        receive(push("c1"))
        val message = posted().single()
        assertEquals("channel1", message.channelId)
        assertEquals("bob", message.title)
        assertEquals("hi", message.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertEquals(listOf(6, 6), message.getLargeIcon().bitmap.let { listOf(it.width, it.height) })
        assertEquals("Mark as read", message.actions.single().title.toString())
        assertEquals("You have new messages", posted(summaries = true).single().extras.getString(Notification.EXTRA_TEXT))

        // Tapping the message starts ChatActivity for bob and also MainActivity, and each is taken
        // off the queue of started activities in turn.
        message.contentIntent.send()
        val onTop = shadowOf(app).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, onTop.component!!.className)
        assertEquals(bob.id, onTop.getStringExtra("friendId"))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun noNotificationWhileChattingWithSenderWithoutUserOrWithMissingKey() {
        // These are three pushes that must each post nothing: one from the friend whose chat is
        // open, one without a chatId, and one after signing out.
        MyPreferences.setInterlocutor(app, bob.id)
        receive(push("c1"))
        // Clearing the open chat means the second push is refused only for its missing chatId.
        MyPreferences.setInterlocutor(app, "")
        receive(push("c2") - "chatId")
        FirebaseAuth.getInstance().signOut()
        receive(push("c3"))
        assertEquals(listOf<Notification>(), posted() + posted(summaries = true))
    }

    @Test
    fun markAsReadMarksTheChatSeenAndCancelsTheNotification() {
        // This stores an unseen chat c1, for Mark as read to set seen on.
        FirebaseManager.sendChat(Chat(bob.id, ana.id, "hi", false, 5, "c1"))
        receive(push("c1"))
        val service = markAsRead(posted().single())
        assertEquals(true, read("Chats/${ana.id}/${bob.id}/c1/seen"))
        // The test polls until the local copy of the last chat with bob is c1; runBlocking on
        // Dispatchers.IO keeps the DAO call off the main thread.
        waitUntil { runBlocking(Dispatchers.IO) { app.database.applicationDao().getLastChatWithInterlocutorId(bob.id) }?.id == "c1" }
        assertTrue(shadowOf(service).isStoppedBySelf)
        // The group's last message: its summary is cancelled, which takes the group with it on a device.
        assertEquals(listOf<Notification>(), posted(summaries = true))
    }

    @Test
    fun ofTwoMessagesMarkingOneLeavesTheOtherAndTheSummary() {
        FirebaseManager.sendChat(Chat(bob.id, ana.id, "hi", false, 5, "c1"))
        receive(push("c1"))
        receive(push("c2", "hello", User("carol-id", "carol"))) // no picture: the default avatar stands in
        // Marking bob's message leaves carol's message and the one summary, since the group still
        // holds a message.
        markAsRead(posted().single { it.title == "bob" })
        assertEquals(listOf("carol"), posted().map { it.title })
        assertEquals(1, posted(summaries = true).size)
    }

    @Test
    fun newPushTokenReachesMyUserRecord() {
        service.onNewToken("t-1")
        assertEquals("t-1", MyPreferences.getMyToken(app))
        // Setting up MainActivity through its lifecycle is what copies the saved token into ana's
        // record.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        assertEquals("t-1", read("Users/${ana.id}/token"))
        service.onNewToken("t-2")
        // The next change to my record (the status going online a second after opening) brings the new token along.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("t-2", read("Users/${ana.id}/token"))
    }
}
