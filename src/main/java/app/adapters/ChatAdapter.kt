/*
 * Shows one conversation as a list that mixes Chat messages and String date headers.
 * getItemViewType sorts each entry into one of three view types, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder either fills a message row through ChatViewHolder.bind or
 * writes the header text.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvania.gamechat.R
import com.zalvania.gamechat.models.Chat
import com.google.firebase.auth.FirebaseAuth
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Date

class ChatAdapter(
    var chatsWithHeader: List<Any>,
    private val myImageURL: String,
    private val otherImageURL: String
) :
    RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {

    /**
     * The !! throws if no user is signed in when the adapter is created.
     */
    private val myUid = FirebaseAuth.getInstance().uid!!

    inner class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(time: String, message: String, imageUrl :String, isSeen: Boolean) {
            itemView.findViewById<TextView>(R.id.textViewMessage).apply {
                this.text = message
                // Caps bubbles at 55% of the screen width: a 1080 px wide screen gives 594 px.
                this.maxWidth = (itemView.context.resources.displayMetrics.widthPixels * 0.55).toInt()
            }
            itemView.findViewById<TextView>(R.id.textViewTime).text = time
            // An empty URL skips loading and keeps whatever image the recycled row already shows.
            if (imageUrl.isNotEmpty())
                Picasso.get().load(imageUrl)
                    .into(itemView.findViewById(R.id.imageViewProfile), null)
            // The seen check is looked up only for type 1 rows.
            if (itemViewType == 1) {
                itemView.findViewById<ImageView>(R.id.imageViewCheck).apply {
                    visibility = if (isSeen) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val resourceId = when(viewType) {
            0 -> R.layout.item_chat_left
            1 -> R.layout.item_chat_right
            else -> R.layout.item_chat_center
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(resourceId, parent, false)
        return ChatViewHolder(view)
    }

    override fun getItemCount(): Int = chatsWithHeader.size

    /**
     * String entries are date headers (2); a Chat is 1 when its sender is the current user, else
     * 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (chatsWithHeader[position] is String) return 2
        return if ((chatsWithHeader[position] as Chat).senderId == myUid)
            1
        else
            0
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        if (holder.itemViewType == 0 || holder.itemViewType == 1) {
            val chat = chatsWithHeader[position] as Chat
            // Formats 24-hour time in the device's default time zone, e.g. 14:05.
            val time = SimpleDateFormat("HH:mm").format(Date(chat.sentAt))
            val isSeen = chat.isSeen
            // Incoming rows (type 0) show the friend's image, and own rows show the current
            // user's.
            holder.bind(
                time, chat.message,
                if (holder.itemViewType == 0) otherImageURL else myImageURL,
                isSeen
            )
        }

        else {
            val date = chatsWithHeader[position] as String
            holder.itemView.findViewById<TextView>(R.id.textViewDateChat).text = date
        }
    }

}
