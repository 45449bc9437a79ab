/*
 * Screen for searching friends. It sets up a toolbar with an up arrow and hands this activity to
 * SearchButtonListener for the search button. Results appear in a vertical RecyclerView backed by
 * a UserRecyclerAdapter that starts with an empty list. Back and up both finish the activity and
 * apply the same close transition. Views are looked up through a lazily created id-to-view cache.
 */
package com.zalvania.gamechat.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.UserRecyclerAdapter
import app.chat.tasks.SearchButtonListener
import app.typeconverter.TransitionUtils
import com.zalvania.gamechat.MyApplication
import com.zalvania.gamechat.R

@Suppress("DEPRECATION")
class AddFriendActivity : AppCompatActivity() {

    val TAG = AddFriendActivity::class.java.simpleName
    /**
     * The cast throws ClassCastException if the app's Application class is not MyApplication.
     */
    val myApplication : MyApplication by lazy { getApplication() as MyApplication }

    override fun onBackPressed() {
        finish()
        TransitionUtils.applyCloseTransition(this)
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter : UserRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_friend)
        title = getString(R.string.add_friends)
        // The nullable cast passes null when the layout has no toolbar; the casts below throw
        // instead.
        setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar?)
        if(supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val searchView = findCachedView(R.id.imageButtonSearchFriend) as ImageButton
        searchView.setOnClickListener(SearchButtonListener(this))
        adapter= UserRecyclerAdapter(ArrayList(),1, null, null)
        val recyclerView = findCachedView(R.id.recyclerViewSearchFriends) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                TransitionUtils.applyCloseTransition(this)
            }
        }
        // Returns true for every item, so items other than home are also reported as handled.
        return true
    }

    private var mViewCache: HashMap<Int, View>? = null

    /**
     * The map is created on first call. A view found once is returned from the map afterwards
     * without another findViewById.
     */
    fun findCachedView(id : Int) : View?{
        if(mViewCache == null)
            mViewCache = HashMap()
        var result = mViewCache?.get(id)
        if(result == null) {
            result = findViewById(id)
            // An id with no view stores null, so the map lookup misses and findViewById runs again
            // on every call for it.
            mViewCache?.put(id,result)
        }
        return result
    }

}
