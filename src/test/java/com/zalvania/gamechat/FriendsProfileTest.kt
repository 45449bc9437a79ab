/*
 * Exercises user search, friend requests, the friends list and profile editing end to end under
 * Robolectric, against the Firebase database and storage the app reaches through FirebaseManager
 * and getReference. Each test signs in through main(), which destroys the MainActivity held in
 * screen before opening another, so one test can switch between ana's and Bob's view of the same
 * data. Server state is written directly with request and befriend, then checked on the server
 * through read, in the local Room copy through saved, and on screen through the row helpers. Lists
 * and saves finish asynchronously, so most checks wait with waitUntil after idle or tick.
 * uploadsWork turns the storage failure switch off after every test so that it can't carry into
 * other tests.
 */
package com.zalvania.gamechat

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.chats.fragments.ProfileFragment
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import com.zalvania.gamechat.activities.AddFriendActivity
import com.zalvania.gamechat.activities.ChatActivity
import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.models.Chat
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.FriendRequest
import com.zalvania.gamechat.models.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/** Friends and requests, and the profile, between Bob (bob@mail.com), bobby, ana and at times carla. */
class FriendsProfileTest : AppTest() {
    /**
     * The controller of the MainActivity opened last. main() destroys it before the next sign-in,
     * and pick() delivers the gallery result to it or destroys it.
     */
    private var screen: ActivityController<MainActivity>? = null
    private lateinit var ana: User
    private lateinit var bob: User

    @Before
    fun users() {
        // Three accounts are created before every test, and only Bob and ana are kept. bobby
        // exists so that "bo" and "BOB" have a second match besides Bob.
        bob = signUp("bob@mail.com", "secret1", "Bob")
        signUp("bobby@mail.com", "secret1", "bobby")
        ana = signUp("ana@mail.com", "secret1", "ana")
    }

    /**
     * Runs after every test, so a test that makes uploads fail leaves them working again.
     */
    @After
    fun uploadsWork() = FirebaseStorage.setUploadsFail(false)

    /** Signs in and opens the main screen (closing the one before), moved to the tab once my user is loaded. */
    private fun main(email: String = "ana@mail.com", tab: Int = 1): MainActivity {
        // The earlier screen is torn down before another user signs in, so a switch from ana to
        // Bob starts on a fresh screen.
        screen?.pause()?.stop()?.destroy()
        signIn(email, "secret1")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        // Waits until the live user is the one just signed in and the app is connected; only then
        // does the tab switch happen.
        waitUntil { app.liveUser.value?.email == email && MyApplication.isConnected }
        // Tabs as these tests use them: 0 chats, 1 friends (the default), 2 requests, 3 profile.
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = tab
        idle()
        return main
    }

    /**
     * Measures the list and lays it out into a 1000 by 5000 box so that the adapter binds its
     * children, then returns the attached children. Rows below that height would be missing from
     * the result.
     */
    private fun View.rows(): List<View> {
        // The smart cast makes any receiver that is not a RecyclerView throw a ClassCastException
        // here.
        this as RecyclerView
        measure(0, 0)
        layout(0, 0, 1000, 5000)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.names() = rows().map { it.text(R.id.textViewUserName) }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.view(id: Int): View = findViewById(id)
    private fun Activity.shown(id: Int) = window.decorView.shown(id)
    private fun User.at(field: String) = read("Users/$id/$field")
    private fun str(id: Int) = app.getString(id)
    private fun toast(id: Int) = assertEquals(str(id), ShadowToast.getTextOfLatestToast())
    /**
     * Reads ana's row from the local database on a separate thread, blocking on get(), so the main
     * looper is never used for the query.
     */
    private fun saved() = Executors.newSingleThreadExecutor().submit<User?> { app.database.applicationDao().getUser(ana.id) }.get()

    /** Runs the main thread for 100 ms of the clock, which Picasso's batches and the tabs' coroutine delays wait on. */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Starts AddFriendActivity from the intent that the main screen's add button recorded. It then
     * types the query, presses search and returns the search screen's root view.
     */
    private fun search(main: MainActivity, query: String): View {
        main.view(R.id.floatingActionButtonAddFriend).performClick()
        val add = Robolectric.buildActivity(AddFriendActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.editTextToSearch).setText(query)
        add.view(R.id.imageButtonSearchFriend).performClick()
        idle()
        return add.window.decorView
    }

    @Test
    fun addFriendSearchByName() {
        // "bo" matches both Bob and bobby by name, and Bob comes first.
        val add = search(main(), "bo")
        val list = add.findViewById<View>(R.id.recyclerViewSearchFriends)
        assertEquals(listOf("Bob", "bobby"), list.names())
        // A search result has neither the online nor the offline icon. Once there are results, the
        // nothing-found panel and the spinner are hidden.
        val row = list.rows()[0]
        assertEquals(listOf("no description", false, false, false, false), listOf(row.text(R.id.textViewDescriptionOrLastMsg),
            row.shown(R.id.imageViewOn), row.shown(R.id.imageViewOff), add.shown(R.id.layoutNothingFound), add.shown(R.id.progressBarSearch)))
    }

    @Test
    fun addFriendSearchLeavesOutMeAndFriendsAndNeedsTextAndNetwork() {
        // Writes Bob into ana's friendsAndStatus as offline, which makes him her friend, so he
        // must drop out of her results.
        FirebaseManager.notifyStatusToFriendsId(bob.id, "offline", ana.id)
        // 51 more users match "bot", so a result count of 50 shows that results are capped.
        for (i in 1..51) FirebaseManager.saveUser(User("id$i", "Bot$i", "bot$i@mail.com"))
        val main = main()
        fun found(query: String) = search(main, query).findViewById<RecyclerView>(R.id.recyclerViewSearchFriends)
        // Matching ignores case and leaves out the friend Bob, so "BOB" finds only bobby. An exact
        // e-mail address also finds its user.
        assertEquals(listOf("bobby"), found("BOB").names())
        assertEquals(listOf("bobby"), found("bobby@mail.com").names())
        assertEquals(50, found("bot").adapter!!.itemCount)
        for (query in listOf("ana", "bob@mail.com", "ana@mail.com", "x@y.com")) {
            val add = search(main, query)
            assertEquals(query, listOf(listOf<String>(), true), listOf(add.findViewById<View>(R.id.recyclerViewSearchFriends).names(), add.shown(R.id.layoutNothingFound)))
        }
        // An empty query puts an error on the field instead of searching.
        assertEquals(str(R.string.text_no_empty), search(main, "").findViewById<EditText>(R.id.editTextToSearch).error)
        // Without network, the search is refused with a toast.
        setNetwork(false)
        search(main, "bo")
        toast(R.string.not_allowed_while_offline)
    }

    /** Sends a request from the first result, whose dialog shows Bob. */
    private fun sendRequest(add: View, message: String) {
        // Clicking a result opens a dialog that names the user, and its positive button sends the
        // typed message.
        add.findViewById<View>(R.id.recyclerViewSearchFriends).rows()[0].performClick()
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Bob", dialog.findViewById<TextView>(R.id.textViewUsername).text.toString())
        dialog.findViewById<EditText>(R.id.editTextMessage).setText(message)
        dialog.getButton(BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun sendFriendRequest() {
        sendRequest(search(main(), "bob@mail.com"), "hi")
        // A request's key is the sender's id, an underscore, then the receiver's id. The same
        // single key must be in both users' records and in the live user.
        val key = listOf("${ana.id}_${bob.id}")
        assertEquals(mapOf("senderId" to ana.id, "receiverId" to bob.id, "message" to "hi"), read("Requests/${key[0]}"))
        assertEquals(listOf(key, key, key), listOf(ana.at("requests"), bob.at("requests"), app.liveUser.value!!.requests))
        toast(R.string.message_successfully_sent)
        // The local copy of ana is updated after the server, hence the wait.
        waitUntil { saved()?.requests == key }
    }

    @Test
    fun sendFriendRequestFailsForGoneUserOrOffline() {
        val add = search(main(), "bob@mail.com")
        // Bob's record is deleted after he was listed, so the send meets a missing user.
        FirebaseDatabase.getInstance().getReference("Users/${bob.id}").removeValue()
        sendRequest(add, "hi")
        toast(R.string.unexpected_error)
        setNetwork(false)
        sendRequest(add, "hi")
        toast(R.string.not_allowed_while_offline)
        // Neither failed attempt wrote anything under Requests.
        assertEquals(null, read("Requests"))
    }

    /** What the sender's phone writes for a request. */
    private fun request(from: User, to: User, message: String) {
        // Writes the request record. Then, for each of the two users, it reads the record and
        // saves it back with the key added to requests.
        FirebaseManager.sendRequest(app, FriendRequest(from.id, to.id, message))
        for (user in listOf(from, to)) FirebaseManager.getUserByIdThenDo(user.id, { it.requests.add("${from.id}_${to.id}"); FirebaseManager.saveUser(it) }, null)
        idle()
    }

    /** The rows of the sent (0) or received (1) section of the requests tab, once it has some. */
    private fun requestRows(main: MainActivity, section: Int): List<View> {
        var rows = listOf<View>()
        waitUntil { main.view(R.id.recyclerViewRequests).rows().getOrNull(section)?.let { rows = it.findViewById<View>(R.id.recyclerViewChild).rows() }; rows.isNotEmpty() }
        return rows
    }

    @Test
    fun requestsTabShowsSentAndReceived() {
        request(ana, bob, "hi")
        val main = main("bob@mail.com", 2)
        // Bob sees ana's request in the received section, with the message shown where a
        // description would be.
        assertEquals(listOf("ana" to "hi"), requestRows(main, 1).map { it.text(R.id.textViewUserName) to it.text(R.id.textViewDescriptionOrLastMsg) })
        // Bob's sent section is empty and shows its no-requests panel. The received section has a
        // row and does not.
        val (sent, received) = main.view(R.id.recyclerViewRequests).rows()
        assertEquals(listOf(str(R.string.my_requests), true, str(R.string.received_requests), false),
            listOf(sent.text(R.id.textViewHeader), sent.shown(R.id.layoutNoRequests), received.text(R.id.textViewHeader), received.shown(R.id.layoutNoRequests)))
        // Back as ana on the requests tab, the same request is in her sent section and shows Bob.
        assertEquals(listOf("Bob"), requestRows(main(tab = 2), 0).map { it.text(R.id.textViewUserName) })
    }

    /**
     * Clicks the first row of a section and presses a dialog button. On a received request
     * positive accepts and negative rejects. On a sent request positive cancels it.
     */
    private fun answer(main: MainActivity, section: Int, button: Int) {
        requestRows(main, section)[0].performClick()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        idle()
    }

    @Test
    fun acceptFriendRequest() {
        request(ana, bob, "hi")
        answer(main("bob@mail.com", 2), 1, BUTTON_POSITIVE)
        toast(R.string.congratulations_new_friend)
        waitUntil { bob.at("friendsAndStatus") != null }
        // After acceptance, each user holds the other in friendsAndStatus with the other's current
        // status. The request record and both request keys are gone.
        assertEquals(listOf(mapOf(ana.id to ana.at("status")), mapOf(bob.id to bob.at("status")), null, null, null),
            listOf(bob.at("friendsAndStatus"), ana.at("friendsAndStatus"), read("Requests"), ana.at("requests"), bob.at("requests")))
        // Switches back to ana on the friends tab, where Bob must now be listed.
        val friends = main().view(R.id.recyclerViewFriends)
        waitUntil { friends.names() == listOf("Bob") }

        // A request whose sender's record can't be read stays, with no congratulations.
        val carla = signUp("carla@mail.com", "secret1", "carla")
        request(carla, bob, "play?")
        // The accept dialog is opened before carla's record is deleted, so the failure happens on
        // pressing accept.
        requestRows(main("bob@mail.com", 2), 1)[0].performClick()
        idle()
        FirebaseDatabase.getInstance().getReference("Users/${carla.id}").removeValue()
        // Clearing the toasts lets the count below show that the error was the only toast.
        ShadowToast.reset()
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf(1, "play?", listOf("${carla.id}_${bob.id}")), listOf(ShadowToast.shownToastCount(), read("Requests/${carla.id}_${bob.id}/message"), bob.at("requests")))
        toast(R.string.unexpected_error)
    }

    @Test
    fun rejectAndCancelRequests() {
        val carla = signUp("carla@mail.com", "secret1", "carla")
        // Every path that must be empty once a request between ana and carla is rejected or
        // cancelled.
        val gone = listOf("Requests") + listOf(ana, carla).flatMap { listOf("Users/${it.id}/requests", "Users/${it.id}/friendsAndStatus") }
        request(carla, ana, "play?")
        val main = main(tab = 2)
        answer(main, 1, BUTTON_NEGATIVE)
        waitUntil { gone.all { read(it) == null } }
        request(ana, carla, "hello")
        // Pressing positive on a request in the sent section cancels it.
        answer(main, 0, BUTTON_POSITIVE)
        waitUntil { gone.all { read(it) == null } }
        request(carla, ana, "again")
        setNetwork(false)
        answer(main, 1, BUTTON_POSITIVE)
        toast(R.string.not_allowed_while_offline)
        // Without network the answer is refused, and carla's key stays in ana's requests.
        assertEquals(listOf("${carla.id}_${ana.id}"), ana.at("requests"))
    }

    /**
     * Each call writes the first user as offline in the second user's friendsAndStatus, so the
     * pair makes both users friends of each other.
     */
    private fun befriend(a: User, b: User) {
        FirebaseManager.notifyStatusToFriendsId(a.id, "offline", b.id)
        FirebaseManager.notifyStatusToFriendsId(b.id, "offline", a.id)
    }

    @Test
    fun friendsTabListsFriendsOnlineFirst() {
        val carla = signUp("carla@mail.com", "secret1", "carla")
        val main = main()
        val list = main.view(R.id.recyclerViewFriends)
        assertEquals(true, main.shown(R.id.layoutNoFriends))
        befriend(ana, bob)
        befriend(ana, carla)
        // While both friends are offline, Bob is listed before carla.
        waitUntil { list.names() == listOf("Bob", "carla") }
        // carla goes online in her own record and in ana's map, which moves her above Bob.
        FirebaseManager.changeMyStatus(carla.id, "online")
        FirebaseManager.notifyStatusToFriendsId(carla.id, "online", ana.id)
        waitUntil { list.names() == listOf("carla", "Bob") }
        // An online friend shows the on icon and an offline friend the off icon. A friend without
        // a description shows the placeholder text.
        val (carlaRow, bobRow) = list.rows()
        assertEquals(listOf(true, true, "no description", false),
            listOf(carlaRow.shown(R.id.imageViewOn), bobRow.shown(R.id.imageViewOff), bobRow.text(R.id.textViewDescriptionOrLastMsg), main.shown(R.id.layoutNoFriends)))
    }

    private fun deleteFirstFriend(main: MainActivity) {
        // Waits for the list to fill, then long-presses the first friend. This opens a menu whose
        // first item is delete, and choosing it leads to a confirmation dialog.
        waitUntil { main.view(R.id.recyclerViewFriends).names().isNotEmpty() }
        main.view(R.id.recyclerViewFriends).rows()[0].performLongClick()
        idle()
        val menu = ShadowAlertDialog.getLatestAlertDialog().listView
        assertEquals(str(R.string.delete_friend), menu.adapter.getItem(0).toString())
        menu.performItemClick(null, 0, 0)
        idle()
    }

    @Test
    fun deleteFriend() {
        befriend(ana, bob)
        val main = main()
        deleteFirstFriend(main)
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(str(R.string.sure_delete_friend), shadowOf(confirm).message.toString())
        confirm.getButton(BUTTON_POSITIVE).performClick()
        // Waits for both the local copy and the list to be empty. After that, both server maps are
        // gone and the no-friends panel shows.
        waitUntil { saved()?.friendsAndStatus?.isEmpty() == true && main.view(R.id.recyclerViewFriends).names().isEmpty() }
        assertEquals(listOf(null, null, true), listOf(ana.at("friendsAndStatus"), bob.at("friendsAndStatus"), main.shown(R.id.layoutNoFriends)))
    }

    @Test
    fun deleteFriendFailsForGoneFriendOrOffline() {
        befriend(ana, bob)
        val main = main()
        // Bob's record is removed after ana's list was loaded, so confirming the delete ends in a
        // generic error.
        FirebaseDatabase.getInstance().getReference("Users/${bob.id}").removeValue()
        deleteFirstFriend(main)
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        toast(R.string.unexpected_error)
        // Without network, choosing delete is refused before any confirmation, and ana's entry for
        // Bob stays as it was.
        setNetwork(false)
        deleteFirstFriend(main)
        toast(R.string.not_allowed_while_offline)
        assertEquals(mapOf(bob.id to "offline"), ana.at("friendsAndStatus"))
    }

    @Test
    fun openChatFromFriendsList() {
        befriend(ana, bob)
        val main = main()
        waitUntil { main.view(R.id.recyclerViewFriends).names() == listOf("Bob") }
        main.view(R.id.recyclerViewFriends).rows()[0].performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)
        // The chat gets both names and Bob's id. Both image URLs are empty strings because neither
        // user set a picture.
        assertEquals(listOf("ana", "", bob.id, "Bob", ""), listOf("myName", "myImageUrl", "friendId", "friendName", "friendImageUrl").map { intent.getStringExtra(it) })
    }

    @Test
    fun chatsListKeepsNonFriendOffline() {
        val carla = signUp("carla@mail.com", "secret1", "carla")
        // A chat stored locally with carla, who is not ana's friend, puts her in the chats tab
        // with no friendsAndStatus entry.
        Executors.newSingleThreadExecutor().submit { app.database.applicationDao().saveChats(Chat(ana.id, carla.id, "hey")) }.get()
        val chats = main(tab = 0).chatsFragment.adapter
        waitUntil { tick(); chats.users.isNotEmpty() }
        tick() // the chats tab observes my user (FriendStatusObserver) 50 ms after its list is loaded
        // With no friends entry to read a status from, carla stays offline.
        assertEquals("offline", chats.users[0].status)
    }

    /**
     * The view of the profile tab's fragment, with ana signed in.
     */
    private fun profile(): View = main(tab = 3).supportFragmentManager.fragments.first { it is ProfileFragment }.requireView()

    /**
     * Opens the text dialog behind the given button, types the text and confirms. It returns the
     * dialog so callers can see whether it closed or holds an error.
     */
    private fun edit(profile: View, button: Int, text: String): android.app.AlertDialog {
        profile.findViewById<View>(button).performClick()
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.editTextText).setText(text)
        dialog.getButton(BUTTON_POSITIVE).performClick()
        idle()
        return dialog
    }

    @Test
    fun profileShowsMyUser() {
        val profile = profile()
        assertEquals(listOf("ana@mail.com", "ana", "no description"), listOf(R.id.textViewEmail, R.id.textViewUsername, R.id.textViewDescription).map { profile.text(it) })
        assertEquals(R.drawable.ic_person2, shadowOf(profile.findViewById<ImageView>(R.id.imageViewProfile).drawable).createdFromResId)
    }

    @Test
    fun profileChangeDescription() {
        val profile = profile()
        // A non-empty description closes the dialog and is shown at once and written to the
        // server.
        assertEquals(false, edit(profile, R.id.imageButtonDescription, "Likes chess").isShowing)
        assertEquals(listOf("Likes chess", "Likes chess"), listOf(profile.text(R.id.textViewDescription), ana.at("description")))
        waitUntil { saved()?.description == "Likes chess" }
    }

    @Test
    fun profileChangeUsername() {
        val profile = profile()
        edit(profile, R.id.imageButtonUsername, "Ana Maria")
        // A rename also rewrites the search field as the lowercased name.
        assertEquals(listOf("Ana Maria", "Ana Maria", "ana maria"), listOf(profile.text(R.id.textViewUsername), ana.at("name"), ana.at("search")))
        waitUntil { saved()?.name == "Ana Maria" }
    }

    @Test
    fun profileTextRefusesEmptyAndOffline() {
        val profile = profile()
        val dialog = edit(profile, R.id.imageButtonDescription, "")
        // Empty text keeps the dialog open and sets an error on its field.
        assertEquals(listOf(true, str(R.string.text_not_valid)), listOf(dialog.isShowing, dialog.findViewById<EditText>(R.id.editTextText).error))
        dialog.dismiss()
        setNetwork(false)
        for (button in listOf(R.id.imageButtonDescription, R.id.imageButtonUsername)) {
            // Clearing first means the toast checked is from this round.
            ShadowToast.reset()
            edit(profile, button, "Likes chess")
            toast(R.string.not_allowed_while_offline)
        }
        // Neither offline edit changed the screen or the server.
        assertEquals(listOf("no description", "ana", "no description", "ana"),
            listOf(profile.text(R.id.textViewDescription), profile.text(R.id.textViewUsername), ana.at("description"), ana.at("name")))
    }

    /** A gallery's content Uri, read as a stream: Robolectric's ImageDecoder can't read a file Uri's descriptor. */
    private fun pick(profile: View, width: Int, height: Int, leave: Boolean = false) {
        val uri = Uri.parse("content://gallery/picked")
        // A black PNG of the requested size is registered as the Uri's content, so the app reads
        // an image of known dimensions.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(app.contentResolver).registerInputStream(uri, png.toByteArray().inputStream())
        profile.findViewById<View>(R.id.imageViewChangeProfileImage).performClick()
        val main = shadowOf(screen!!.get())
        // The click must have started an ACTION_PICK for a result. That result is then delivered
        // as if the gallery had returned the Uri.
        val picker = main.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, picker.action)
        main.receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        // With leave, the screen is destroyed before the looper runs, so the upload finishes with
        // no activity left.
        if (leave) screen!!.pause().stop().destroy()
        idle()
    }

    /**
     * Where an uploaded image is stored on disk, found by its image name.
     */
    private fun stored(name: Any?) = File(app.filesDir, "firebase-storage/UserImages/$name.jpg")

    /**
     * Picks an image, then checks the stored JPEG's size, that the spinner is gone and that
     * imageUrl points at the stored file. It waits until the local copy and the shown bitmap
     * match, and returns the new image name.
     */
    private fun changePicture(profile: View, width: Int, height: Int, storedWidth: Int, storedHeight: Int): Any? {
        pick(profile, width, height)
        val name = ana.at("imageName")
        val jpeg = ImageIO.read(stored(name))
        val url = Uri.fromFile(stored(name)).toString()
        assertEquals(listOf(storedWidth, storedHeight, false, url), listOf(jpeg.width, jpeg.height, profile.shown(R.id.progressBar), ana.at("imageUrl")))
        val picture = profile.findViewById<ImageView>(R.id.imageViewProfile)
        waitUntil { tick(); saved()?.imageUrl == url && (picture.drawable as? BitmapDrawable)?.bitmap?.width == storedWidth }
        return name
    }

    @Test
    fun profileChangePicture() {
        val profile = profile()
        // 800 by 600 is stored as 200 by 150, and 600 by 800 as 150 by 200. In both examples each
        // side shrinks to a quarter and the orientation is kept.
        val first = changePicture(profile, 800, 600, 200, 150)
        val second = changePicture(profile, 600, 800, 150, 200)
        // Replacing a picture deletes the previous file.
        assertEquals(false, stored(first).exists())
        // Leaving the screen before the upload ends: the new picture is still saved.
        pick(profile, 800, 600, leave = true)
        // After leaving, the second picture's file is deleted and the newest one exists.
        assertEquals(listOf(false, true), listOf(stored(second).exists(), stored(ana.at("imageName")).exists()))
    }

    @Test
    fun profileChangePictureFailedUpload() {
        val profile = profile()
        // With uploads failing, an error toast shows, the spinner is hidden and imageUrl remains
        // an empty string.
        FirebaseStorage.setUploadsFail(true)
        pick(profile, 800, 600)
        toast(R.string.unexpected_error)
        assertEquals(listOf(false, ""), listOf(profile.shown(R.id.progressBar), ana.at("imageUrl")))
        // Leaving the screen before the failure is reported: the report finds no screen and no crash follows.
        pick(profile, 800, 600, leave = true)
    }
}
