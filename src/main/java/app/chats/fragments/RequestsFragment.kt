/*
 * Shows the user's sent and received friend requests as two sections of one RecyclerView. Once the
 * view exists, onViewCreated builds both sections empty, attaches the adapter and registers a
 * FriendRequestObserver on the live user. The observer's work later fills the sections through the
 * public sections list and getAdapter. onDestroyView unregisters that observer.
 */
package app.chats.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.RequestSectionAdapter
import com.zalvania.gamechat.MyApplication
import com.zalvania.gamechat.R
import com.zalvania.gamechat.models.RequestUser
import com.zalvania.gamechat.models.SectionRequests
import com.zalvania.gamechat.models.User

class RequestsFragment : Fragment() {

    /**
     * Order matters: index 0 holds sent requests and index 1 received ones, and RequestsUpdater
     * writes to them by position.
     */
    @JvmField
    val sections: MutableList<SectionRequests> = mutableListOf()
    private lateinit var adapter: RequestSectionAdapter
    /**
     * context!! throws if this is first read while the fragment is detached; the lazy delays that
     * read until first use.
     */
    private val appLazy: Lazy<MyApplication> = lazy {
        (context!!.applicationContext as MyApplication)
    }
    private lateinit var observer: Observer<User>

    /**
     * Requires onViewCreated to have run first, because observer is lateinit.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        appLazy.value.liveUser.removeObserver(observer)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sentRequests: MutableList<RequestUser> = mutableListOf()
        val receivedRequests: MutableList<RequestUser> = mutableListOf()
        val sectionTitleMyRequests = getString(R.string.my_requests)
        val sectionTitleReceivedRequests = getString(R.string.received_requests)
        // Cleared first so that a recreated view does not append a second pair of sections.
        sections.clear()
        sections.add(
            SectionRequests(sectionTitleMyRequests,
            sentRequests)
        )
        sections.add(
            SectionRequests(
            sectionTitleReceivedRequests,
            receivedRequests)
        )
        adapter = RequestSectionAdapter(sections)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewRequests)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        observer = FriendRequestObserver(this)

        // The fragment itself is the lifecycle owner, so removing the observer in onDestroyView
        // stops updates once the view is gone.
        appLazy.value.liveUser.observe(this, observer)
    }

    companion object {
        @JvmStatic
        fun getAdapter(f: RequestsFragment) = f.adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_requests, container, false)
    }
}
