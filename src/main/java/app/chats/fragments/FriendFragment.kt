/*
 * Shows the current user's friends in a list and lets the user delete one through a long-press
 * context menu. onViewCreated builds an empty UserRecyclerAdapter, attaches it and the add-friend
 * button, and registers a FriendsSetup observer on the application's liveUser, which onDestroyView
 * removes again. onCreateContextMenu records the pressed view and its id, and
 * onContextItemSelected later reads that id as an index into adapter.users, so the two must run in
 * that order. Deleting goes through a confirmation dialog whose yes button hands the chosen user
 * to DeleteFriendClickListener.
 */
package app.chats.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.UserRecyclerAdapter
import com.zalvania.gamechat.MyApplication
import com.zalvania.gamechat.R
import com.zalvania.gamechat.models.User
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FriendFragment : Fragment() {
    private val tag = "FriendFragment"
    /**
     * Exposes the tag as a plain field for Java callers.
     */
    @JvmField val TAG = tag
    /**
     * Resolved on first use, which needs the fragment to be attached; otherwise context!! throws.
     */
    private val myApplicationByLazy: MyApplication by lazy { context!!.applicationContext as MyApplication }
    private lateinit var adapter: UserRecyclerAdapter
    private lateinit var observer: Observer<User?>


    //usage:
    //set "selectedPosition" to the clicked view's id in onCreateContextMenu
    //get selected position by "selectedPosition" in onContextItemSelected after click the selected context menu item
    companion object {
        const val MENU_DELETE_ID = 0

        // Lets code outside the class read the private adapter; calling it before onViewCreated
        // throws because the lateinit is still unset.
        @JvmStatic
        fun getAdapter(f: FriendFragment) = f.adapter
    }
    /**
     * Set only in onCreateContextMenu, so reading it before any menu has opened throws.
     */
    lateinit var selectedView :View
    /**
     * Starts at View.NO_ID (-1), which fails the "> RecyclerView.NO_POSITION" test, so a menu item
     * chosen without a recorded view opens no dialog.
     */
    private var selectedPosition: Int = View.NO_ID

    fun getMyApplication() = myApplicationByLazy

    /** The view of this fragment's current layout with the given id, or null without a layout. */
    fun findChildViewById(id: Int): View? = view?.findViewById(id)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //创建context Menu上的元素
        adapter = UserRecyclerAdapter(mutableListOf(), 2, null,
            ContextMenuBinder(this))
        requireView().apply {
            findViewById<RecyclerView>(R.id.recyclerViewFriends).apply {
                adapter = this@FriendFragment.adapter
                // Tells the RecyclerView that content changes do not alter its own size, so it can
                // skip re-measuring.
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@FriendFragment.context)
            }
            findViewById<FloatingActionButton>(R.id.floatingActionButtonAddFriend).setOnClickListener(AddFriendClickListener(this@FriendFragment))
        }

        //对liveUser设置观察者
        observer = FriendsSetup(this)
        // The fragment itself is the lifecycle owner, so the observer lives beyond the view;
        // onDestroyView removes it so a recreated view does not add a second one.
        myApplicationByLazy.liveUser.observe(this, observer)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        menu.apply {
            add(0, MENU_DELETE_ID, 0, getString(R.string.delete_friend))
        }
        selectedView = v
        // The view id is used as a position: an id of 3 later selects adapter.users[3], while
        // View.NO_ID (-1) is rejected in onContextItemSelected.
        selectedPosition = v.id
        // Highlights the pressed row while its menu is open.
        v.setBackgroundResource(R.color.gray_light_light)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_DELETE_ID && selectedPosition > RecyclerView.NO_POSITION) {
            // Deleting needs both the network and server connection; otherwise only a toast is shown and
            // no dialog opens.
            if (!myApplicationByLazy.isNetworkAvailable() || !MyApplication.isConnected) {
                Toast.makeText(context, context!!.getString(R.string.not_allowed_while_offline), Toast.LENGTH_SHORT).show()
                return false
            }
            // Relies on selectedPosition being a valid index of adapter.users; an id past the
            // list's end makes this lookup throw.
            val currentUser = adapter.users[selectedPosition]
            AlertDialog.Builder(context).setTitle(currentUser.name)
                .setMessage(getString(R.string.sure_delete_friend))
                .setPositiveButton(getString(R.string.yes), DeleteFriendClickListener(this, currentUser))
                .setNegativeButton(getString(R.string.no), null).show()
        }
        return false // Return false if you have not consumed the event and it should propagate further
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the observe call in onViewCreated.
        myApplicationByLazy.liveUser.removeObserver(observer)
    }
}
