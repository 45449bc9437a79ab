/*
 * Lists friend requests in item_user rows, showing the other user's name, the request message and,
 * when its URL is non-empty, the picture. The mode fixed at construction decides click handling: 0
 * and 1 attach a RequestItemClickListener carrying that mode, and any other value leaves the row
 * with no new listener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvania.gamechat.R
import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.models.RequestUser
import de.hdodenhof.circleimageview.CircleImageView
import com.squareup.picasso.Picasso

class RequestUserAdapter(
    private val mode: Int,
    private var items: List<RequestUser>
) :
    RecyclerView.Adapter<RequestUserAdapter.RequestUserViewHolder>() {

    inner class RequestUserViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestUserViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_user, parent, false)
        return RequestUserViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RequestUserViewHolder, position: Int) {
        val user = items[position]
        // The cast requires the list to be hosted in MainActivity; any other context throws
        // ClassCastException.
        val context = holder.itemView.context as MainActivity
        holder.itemView.findViewById<TextView>(R.id.textViewUserName).text = user.otherUsername
        holder.itemView.findViewById<TextView>(R.id.textViewDescriptionOrLastMsg).text = user.message
        // An empty URL skips Picasso, leaving whatever image the layout or a recycled row already
        // holds.
        if (user.otherUserImageUrl.isNotEmpty()) {
            Picasso.get().load(user.otherUserImageUrl)
                .into(holder.itemView.findViewById<CircleImageView>(R.id.imageViewProfile), null)
        }
        when (mode) {
            0 -> holder.itemView.setOnClickListener(RequestItemClickListener(0, this, context, user))
            1 -> holder.itemView.setOnClickListener(RequestItemClickListener(1, this, context, user))
            else -> return
        }
    }

}
