/*
 * Hosts the signed-in user's four-tab main screen and keeps that user's presence status and
 * unread-chat badge in step with Firebase. onCreate builds the tab pager, starts listening to the
 * user's record and, after one second, tries to mark the user online. onResume attaches a
 * StatusObserver to the application's liveUser and subscribes to the user's chats, and onPause
 * removes both again, so onResume must set the observer field before onPause reads it. The status
 * menu item and log-out write "online" or "offline" to the user's record and to each friend's, and
 * isConnectionSetUp decides whether those writes are attempted.
 */
package com.zalvania.gamechat.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.zalvania.gamechat.MyApplication
import com.zalvania.gamechat.R
import com.zalvania.gamechat.models.Chat
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.MyPreferences
import com.zalvania.gamechat.models.User
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.adapters.TabsPagerAdapter
import app.chat.tasks.SetOfflineStatusAction
import app.chat.tasks.UserUpdateHandler
import app.chats.fragments.ChatsFragment
import app.chats.fragments.FriendFragment
import app.chats.fragments.ProfileFragment
import app.chats.fragments.RequestsFragment
import app.dialogs.CreditsDialog
import app.chat.tasks.StatusObserver

class MainActivity : AppCompatActivity() {

    val auth = FirebaseAuth.getInstance()
    /**
     * Lazy, so the cast to MyApplication runs on first use instead of during construction, when
     * the activity has no application attached yet.
     */
    val appProvider = lazy { application as MyApplication }
    /**
     * Kept as fields so onContextMenuClosed can reach the row these fragments highlighted; both
     * are assigned in onCreate.
     */
    lateinit var friendsFragment: FriendFragment
    lateinit var chatsFragment: ChatsFragment
    lateinit var observer: Observer<User?>
    /**
     * Filled only by the chats listener registered in onResume; countUnseenChats reads it and
     * treats a null value as no chats.
     */
    val chatsLiveData = MutableLiveData<Map<String, List<Chat>>>()
    /**
     * Passed to the pager adapter; index 0 is later rewritten to carry the unseen-chat count.
     */
    val tabTitles = ArrayList<String>()

    /**
     * Resets the highlighted row to its ripple background, but only in a fragment that is
     * currently resumed.
     */
    override fun onContextMenuClosed(menu: Menu) {
        super.onContextMenuClosed(menu)
        when {
            friendsFragment.isResumed -> friendsFragment.selectedView.setBackgroundResource(R.drawable.ripple_bg)
        }
        when {
            chatsFragment.isResumed -> chatsFragment.selectedView?.setBackgroundResource(R.drawable.ripple_bg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById(R.id.toolbar))

        tabTitles.clear()
        // Title order must match the fragment order below: index 0 is Chats, which onResume
        // relabels.
        tabTitles.addAll(listOf(getString(R.string.chats), getString(R.string.friends), getString(R.string.requests), getString(R.string.profile)))
        friendsFragment = FriendFragment()
        chatsFragment = ChatsFragment()
        val fragments = arrayOf(chatsFragment, friendsFragment, RequestsFragment(), ProfileFragment()).toList()
        val pagerAdapter = TabsPagerAdapter(supportFragmentManager, fragments, tabTitles)
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))

        // lifecycleScope cancels this if the activity is destroyed during the one-second wait;
        // setMyStatusOnline may still return without writing.
        lifecycleScope.launch {
            delay(1000)
            setMyStatusOnline()
        }

        // auth.uid!! requires a signed-in user; this listener is stopped in onDestroy.
        FirebaseManager.listenUserByIdThenDo(auth.uid!!, UserUpdateHandler(this), null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.buttonShowCredits -> {
                val dialog = CreditsDialog()
                dialog.show(supportFragmentManager, null)
            }
            // isChecked still holds the old state here: checked means the status was visible, so
            // this branch hides it.
            R.id.buttonStatus -> if (item.isChecked) {
                MyPreferences.setStatusHidden(this)
                // When offline, isConnectionSetUp itself posts the stored user as offline locally
                // instead of writing remotely.
                if (isConnectionSetUp()) {
                    FirebaseManager.getUserByIdThenDo(auth.uid!!, SetOfflineStatusAction(this), null)
                }
                item.isChecked = false
            } else {
                MyPreferences.setStatusVisible(this)
                setMyStatusOnline()
                item.isChecked = true
            }
            R.id.logOut -> {
                // With no loaded user, the remote offline writes are skipped and sign-out still
                // proceeds.
                getApp().liveUser.value?.let {
                    FirebaseManager.changeMyStatus(it.id, "offline")
                    FirebaseManager.notifyStatusToFriendsId(it.id, "offline", *it.friendsAndStatus.keys.toTypedArray())
                }
                auth.signOut()
                Intent(this, LoginActivity::class.java).apply {
                    // Clearing the task means Back from the login screen cannot return here after
                    // sign-out.
                    this.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(this)
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        MyPreferences.setInterlocutor(this, "")
        // Paired with the registrations in onResume, so pause and resume cycles do not stack
        // observers or chat listeners.
        getApp().liveUser.removeObserver(observer)
        FirebaseManager.stopListeningMyChats()
    }

    override fun onResume() {
        super.onResume()
        MyPreferences.setInterlocutor(this, "")
        observer = StatusObserver(this)
        getApp().liveUser.observe(this, observer)
        FirebaseManager.listenMyChatsThenDo(auth.uid!!) { map: Map<String, List<Chat>> ->
            chatsLiveData.value = map
            // Example: two chats with 3 and 1 unseen messages give the chats string followed by
            // "(4)"; zero unseen leaves the plain string.
            tabTitles[0] = if (countUnseenChats() == ZERO) getString(R.string.chats) else getString(R.string.chats) + "(" + countUnseenChats() + ")"
            // Makes the pager re-read its titles so the tab label changes.
            findViewById<ViewPager>(R.id.viewPager).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * True only when the network is available and isConnected is set. Otherwise it returns
     * false at once, and the stored user is loaded on IO and posted offline later.
     */
    fun isConnectionSetUp(): Boolean {
        if (getApp().isNetworkAvailable() && MyApplication.isConnected) {
            return true
        } else {
            // Without a connection, publish the locally stored user as offline
            lifecycleScope.launch {
                // The local database read runs on IO; the liveUser update then happens back on the
                // main thread.
                withContext(Dispatchers.IO) {
                    getApp().database.applicationDao().getUser(auth.uid!!)
                }?.let {
                    it.status = "offline"
                    getApp().liveUser.value = it
                }
            }
            return false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        menu?.findItem(R.id.buttonStatus)?.isChecked = !MyPreferences.isStatusHidden(this)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        FirebaseManager.stopListeningUser()
    }

    fun getApp(): MyApplication = appProvider.value

    /** The view of this screen with the given id (the form that the listeners of this screen call). */
    fun findCachedView(id: Int): View? = findViewById(id)

    fun countUnseenChats(): Int {
        // Counts unseen chats across every list in the map; for {a:[seen, unseen], b:[unseen]} the
        // result is 2, and a null map gives 0.
        return chatsLiveData.value?.entries?.sumOf { it.value.sumOf { if (!it.isSeen) 1 else ZERO } } ?: ZERO
    }

    fun setMyStatusOnline() {
        if (!isConnectionSetUp()) return//being offline
        if (MyPreferences.isStatusHidden(this)) return//status hidden
        FirebaseManager.getUserByIdThenDo(auth.uid!!, { it: User ->
            it.status = "online"
            getApp().liveUser.value = it
            // Schedule the offline writes in case of sudden disconnection, as PresenceListener does.
            FirebaseManager.changeMyStatusOnDisconnect(it.id)
            FirebaseManager.notifyStatusToFriendsIdOnDisconnect(it.id, *it.friendsAndStatus.keys.toTypedArray())
            FirebaseManager.changeMyStatus(it.id, "online")
            FirebaseManager.notifyStatusToFriendsId(it.id, "online", *it.friendsAndStatus.keys.toTypedArray())
        }, null)
    }

    companion object {
        const val ZERO = 0
    }
}
