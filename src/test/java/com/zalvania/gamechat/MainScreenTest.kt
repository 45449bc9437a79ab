/*
 * Covers the main screen's tab titles, picture, status text and menu, and how ana's presence is
 * published: her own status and her entry in each friend's friendsAndStatus. anaWithFriends writes
 * the server state directly, and openMain keeps the controller in screen so toBackground and
 * toForeground can move it through its lifecycle. Time passes by advancing the main looper with
 * later. Online is published about one second after opening, and background is reported 700 ms
 * after the last activity stops. published reads the three status values, so checks compare them
 * with everywhere, one status repeated three times.
 */
package com.zalvania.gamechat

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.models.Chat
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.FriendRequest
import com.zalvania.gamechat.models.MyPreferences
import com.zalvania.gamechat.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** The main screen and presence, for ana (signed in) with friends bob and carol. */
class MainScreenTest : AppTest() {
    lateinit var ana: User
    lateinit var bob: User
    lateinit var carol: User
    var screen: ActivityController<MainActivity>? = null
    /**
     * A getter, so every use asks FirebaseDatabase for its instance.
     */
    val database get() = FirebaseDatabase.getInstance()

    /** The providers that Android would create; ana with a picture, a request from dan and three unseen chats from bob. */
    @Before
    fun anaWithFriends() {
        // Sets up the initializer the docstring refers to, so process lifecycle events reach the
        // app during tests.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        bob = signUp("bob@mail.com", "secret1", "bob")
        carol = signUp("carol@mail.com", "secret1", "carol")
        val dan = signUp("dan@mail.com", "secret1", "dan")
        ana = signUp("ana@mail.com", "secret1", "ana")
        // An 8 by 6 PNG in a temporary file; the picture check later looks for this width of 8.
        val picture = File.createTempFile("ana", ".png")
        ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB), "png", picture)
        ana.imageUrl = picture.toURI().toString()
        // ana and her two friends hold each other as offline on both sides.
        ana.friendsAndStatus.putAll(mapOf(bob.id to "offline", carol.id to "offline"))
        // dan's request key is added to ana's record, and the request record is written two lines
        // below, so the Requests tab counts one.
        ana.requests.add("${dan.id}_${ana.id}")
        bob.friendsAndStatus[ana.id] = "offline"
        carol.friendsAndStatus[ana.id] = "offline"
        listOf(ana, bob, carol).forEach(FirebaseManager::saveUser)
        database.getReference("Requests/${dan.id}_${ana.id}").setValue(FriendRequest(dan.id, ana.id, "hi"))
        // Three chats from Bob with seen false, times 1 to 3 and keys c1 to c3. The test that
        // marks chats seen uses these keys.
        for (i in 1..3) FirebaseManager.sendChat(Chat(bob.id, ana.id, "hi $i", false, i.toLong(), "c$i"))
        idle()
    }

    /** Leaves the process lifecycle stopped for the next test. */
    @After
    fun closeScreen() {
        screen?.pause()?.stop()?.destroy()
        // Waits out the 700 ms stop delay so the next test begins with the process stopped.
        later(700)
    }

    fun openMain(): MainActivity {
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return screen!!.get()
    }

    fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The process lifecycle reports ON_STOP 700 ms after the last activity stops. */
    fun toBackground() = screen!!.pause().stop().also { later(700) }

    /**
     * Restarts and resumes the same activity instead of building a new one.
     */
    fun toForeground() = screen!!.restart().resume().also { idle() }

    /**
     * Reads ana's local row on the IO dispatcher and blocks until it returns.
     */
    fun storedUser() = runBlocking(Dispatchers.IO) { app.database.applicationDao().getUser(ana.id) }

    fun MainActivity.status() = findViewById<TextView>(R.id.textViewStatus).text.toString()

    fun MainActivity.menuItem(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)

    /**
     * Runs the toolbar item's action as if it were chosen, then lets the main looper finish.
     */
    fun MainActivity.tap(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0).also { idle() }

    /** ana's status, then bob's and carol's entries for her, on the server. */
    fun published() = listOf(read("Users/${ana.id}/status"), read("Users/${bob.id}/friendsAndStatus/${ana.id}"),
        read("Users/${carol.id}/friendsAndStatus/${ana.id}"))

    fun everywhere(status: String) = List(3) { status }

    @Test
    fun mainScreenShowsTabsCountsPictureAndStatus() {
        val main = openMain()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // Titles carry counts: 3 unseen chats and 1 request. Friends and Profile have none, and
        // the status starts offline.
        assertEquals(listOf("Chats(3)", "Friends", "Requests(1)", "Profile"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(ana.id, app.liveUser.value!!.id)
        assertEquals("offline", main.status())
        waitUntil { storedUser() != null }
        val picture = main.findViewById<ImageView>(R.id.circleImageViewMyImage)
        // Picasso hands its results over after 200 ms.
        waitUntil { later(200); (picture.drawable as? BitmapDrawable)?.bitmap?.width == 8 }

        // Marking all three chats seen removes the count from the Chats title.
        database.getReference("Chats/${ana.id}/${bob.id}").updateChildren(mapOf("c1/seen" to true, "c2/seen" to true, "c3/seen" to true))
        idle()
        assertEquals("Chats", tabs.getTabAt(0)!!.text.toString())
    }

    @Test
    fun statusGoesOnlineOneSecondAfterOpening() {
        val main = openMain()
        // At 900 ms everything is still offline, and by 1100 ms everything is online, so the
        // switch falls between them.
        later(900)
        assertEquals(everywhere("offline"), published())
        later(200)
        assertEquals(everywhere("online"), published())
        assertEquals("online", main.status())
    }

    @Test
    fun hideAndShowMyStatus() {
        val main = openMain()
        later(1100)
        // The status item toggles hiding. Hiding publishes offline everywhere and unchecks the
        // item, and showing again publishes online and checks it.
        main.tap(R.id.buttonStatus)
        assertTrue(MyPreferences.isStatusHidden(app))
        assertEquals(everywhere("offline"), published())
        assertFalse(main.menuItem(R.id.buttonStatus).isChecked)

        main.tap(R.id.buttonStatus)
        assertFalse(MyPreferences.isStatusHidden(app))
        assertEquals(everywhere("online"), published())
        assertTrue(main.menuItem(R.id.buttonStatus).isChecked)
    }

    @Test
    fun whileHiddenNothingPublishesMyStatus() {
        // Hidden before opening, ana stays offline through the one-second timer, a return to the
        // foreground and a reconnection.
        MyPreferences.setStatusHidden(app)
        openMain()
        later(1100)
        toBackground()
        toForeground()
        database.goOffline()
        database.goOnline()
        idle()
        assertEquals(everywhere("offline"), published())
    }

    @Test
    fun hidingWithoutNetworkShowsStoredUserOfflineLocally() {
        val main = openMain()
        later(1100)
        waitUntil { storedUser() != null }
        // Hiding without network saves the preference and shows offline on screen. The server
        // keeps online.
        setNetwork(false)
        main.tap(R.id.buttonStatus)
        waitUntil { main.status() == "offline" }
        assertTrue(MyPreferences.isStatusHidden(app))
        assertEquals(everywhere("online"), published())
    }

    @Test
    fun withoutNetworkBackgroundAndForegroundOnlyShowOfflineLocally() {
        val main = openMain()
        later(1100)
        // Without network, going to the background leaves the server online, and returning shows
        // offline on screen.
        setNetwork(false)
        toBackground()
        assertEquals(everywhere("online"), published())
        toForeground()
        assertEquals("offline", main.status())
    }

    @Test
    fun creditsShowWithOkButton() {
        openMain().tap(R.id.buttonShowCredits)
        // The credits dialog has an OK button that closes it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("OK", ok.text.toString())
        ok.performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun presenceGoesOfflineInBackgroundAndOnlineInForeground() {
        openMain()
        later(1100)
        // Online status must be in place before going to the background, hence the 1100 ms wait
        // first.
        toBackground()
        assertEquals(everywhere("offline"), published())
        toForeground()
        assertEquals(everywhere("online"), published())
    }

    @Test
    fun lostConnectionAppliesQueuedOfflineWrites() {
        val main = openMain()
        later(1100)
        val seenByBob = mutableListOf<String?>()
        // The listener first records the current value, online, when it is attached. After that it
        // records each later change, which gives the order of writes that Bob sees.
        database.getReference("Users/${bob.id}/friendsAndStatus/${ana.id}").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { seenByBob.add(snapshot.getValue(String::class.java)) }
            override fun onCancelled(error: DatabaseError) = Unit
        })
        // The first drop after the start already writes offline, as does a drop after a reconnection.
        database.goOffline()
        idle()
        assertEquals("offline", main.status())
        assertEquals(everywhere("offline"), published())
        database.goOnline()
        idle()
        assertEquals(everywhere("online"), published())
        database.goOffline()
        idle()
        assertEquals(everywhere("offline"), published())
        // Queued, not written at once: bob never saw ana offline while she was connected.
        assertEquals(listOf("online", "offline", "online", "offline"), seenByBob)
    }

    @Test
    fun connectingKeepsMyOnlineStatus() {
        // The app opens before the connection is up, and ana's record still says online.
        database.goOffline()
        // ana's record is set online while the app is disconnected.
        FirebaseManager.changeMyStatus(ana.id, "online")
        val main = openMain()
        assertEquals("online", main.status())
        database.goOnline()
        idle()
        // Once connected, both the server and the screen keep online rather than being reset to
        // offline.
        assertEquals(listOf("online", "online"), listOf(read("Users/${ana.id}/status"), main.status()))
    }
}
