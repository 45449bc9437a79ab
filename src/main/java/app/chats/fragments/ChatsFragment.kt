/*
 * Shows the current user's chat partners in a RecyclerView and keeps the list in step with two
 * LiveData sources. onStart clears both flags and runs ChatsUpdater on the IO dispatcher. onResume
 * polls until isStarted is true, then registers one observer on the activity's chatsLiveData and
 * one on the application's liveUser. onPause polls until that registration has finished before
 * removing both. A long press opens a context menu whose delete item leads to a confirmation
 * dialog handled by DeleteChatsClickListener.
 */
package app.chats.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.UserRecyclerAdapter
import com.zalvania.gamechat.MyApplication
import com.zalvania.gamechat.R
import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.models.Chat
import com.zalvania.gamechat.models.User
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatsFragment : Fragment() {

    lateinit var adapter: UserRecyclerAdapter
    var selectedView : View? = null
    /**
     * Holds -1 when nothing is long-pressed; onCreateContextMenu fills it from the pressed view's
     * id, which is then used as an index into adapter.users.
     */
    private var longPressedPosition = -1
    private lateinit var observer: Observer<User>
    private lateinit var friendsAndChatsObserver: Observer<Map<String, List<Chat>>>
    internal var isStarted = false
    /**
     * Makes onPause wait until both lateinit observers are assigned, so removeObserver never reads
     * an uninitialized property.
     */
    private var observersRegistered = false

    internal val auth = FirebaseAuth.getInstance()
    /**
     * Lazy because the context exists only once the fragment is attached; the !! throws if this is
     * read earlier.
     */
    internal val appLazy: MyApplication by lazy {
        this.context!!.applicationContext as MyApplication
    }

    internal var chatsByUserId : Map<String, Chat> = mapOf()
    /**
     * Filled in onDestroyView with the adapter's ids, so the order survives after the view is
     * gone.
     */
    internal var userIds: List<String> = listOf()

    // For every key keeps the chat with the later sentAt; on a tie the one from m2 wins
    internal fun mergeLatestChats(m1: Map<String, Chat>, m2: Map<String, Chat>): Map<String, Chat> {
        val out = mutableMapOf<String, Chat>()
        // Union of both key sets. With m1 {a: sentAt 5} and m2 {a: sentAt 5, b: sentAt 3}, a comes
        // from m2 because of the tie, and b comes from m2 because only m2 has it.
        val allKeys = m1.keys + m2.keys
        for (k in allKeys) {
            val v = if (k !in m2) m1[k] ?: error("")
            else if (k !in m1) m2[k] ?: error("")
            else if ((m1[k] ?: error("")).sentAt > (m2[k] ?: error("")).sentAt) m1[k] ?: error("") else m2[k] ?: error("")
            out[k] = v
        }
        return out
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Id 1 is the delete item added in onCreateContextMenu; the position check skips menus
        // opened with no list row pressed.
        if (item.itemId == 1 && longPressedPosition >= 0) {
            val user = adapter.users[longPressedPosition]
            AlertDialog.Builder(this.context).setTitle(user.name)
                .setMessage(getString(R.string.sure_delete_chat))
                .setPositiveButton(getString(R.string.yes), DeleteChatsClickListener(this, user))
                .setNegativeButton(getString(R.string.no), null)
                .show()
        }
        // Returning false lets the normal menu handling go on even after the dialog is shown.
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        userIds = adapter.users.map { it.id }
    }

    override fun onPause() {
        super.onPause()
        lifecycleScope.launch {
            // wait until onResume has registered the observers
            while (!observersRegistered){
                delay(50)
            }
            // The cast requires the host activity to be MainActivity.
            val chatsLiveData = (activity as MainActivity).chatsLiveData
            chatsLiveData.removeObserver(friendsAndChatsObserver)
            appLazy.liveUser.removeObserver(observer)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i("ChatsFragment", "resume")

        lifecycleScope.launch {
            while (!isStarted){
                delay(50)
            }
            // New observer instances are made on each resume and bound to the fragment's
            // lifecycle.
            friendsAndChatsObserver = UnreadCountObserver(this@ChatsFragment)
            (activity as MainActivity).chatsLiveData.observe(this@ChatsFragment, friendsAndChatsObserver)

            observer = FriendStatusObserver(this@ChatsFragment)
            appLazy.liveUser.observe(this@ChatsFragment, observer)

            observersRegistered = true
        }
    }

    override fun onStart(){
        super.onStart()
        // Resetting both flags makes the next onResume and onPause wait for this start cycle
        // rather than the previous one.
        isStarted = false
        observersRegistered = false

        lifecycleScope.launch(Dispatchers.IO){
            ChatsUpdater(this@ChatsFragment)()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter starts empty and is filled later through its observers and updaters.
        adapter = UserRecyclerAdapter(arrayListOf(), 0, LinkedHashMap(), ContextMenuAttacher(this))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewChats)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chats, container, false)
    }

    companion object {
        /**
         * JvmStatic exposes these accessors as static methods to Java callers.
         */
        @JvmStatic
        fun getApp(f: ChatsFragment) = f.appLazy

        @JvmStatic
        fun getAuth(f: ChatsFragment) = f.auth
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        menu.add( 0, 1, 0, getString(R.string.delete_chat))
        // The row view's id is stored as its list position.
        longPressedPosition = v.id
        selectedView = v
        // Highlights the pressed row while its menu is open.
        v.setBackgroundResource(R.color.gray_light_light)
    }

}
