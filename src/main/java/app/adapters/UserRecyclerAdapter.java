/*
 * Binds a list of users to rows inflated from item_user, with mode choosing how each row looks and
 * behaves. onCreateViewHolder inflates a row, and onBindViewHolder fills in name, picture and
 * description. It then, per mode, sets the online and offline indicators, the unread count and the
 * click handling. updateUsers replaces the list contents in place and redraws every row, so the
 * list passed in must be mutable and is shared with the caller.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UserRecyclerAdapter extends RecyclerView.Adapter<UserRecyclerAdapter.UserViewHolder> {
    public List<User> users;
    // 0: chat list, 1: add friend, 2: start game
    public final int mode;
    /**
     * Unread message counts keyed by user id. May be null, and only mode 0 reads it.
     */
    public final Map<String, Integer> unreadCounts;
    /**
     * Optional hook called with each bound row view in modes 0 and 2, after that view's id is set
     * to its position.
     */
    public final Function1<View, Unit> onBindCallback;

    public UserRecyclerAdapter(List<User> users, int mode, Map<String, Integer> unreadCounts,
                               Function1<? super View, Unit> onBindCallback) {
        this.users = users;
        this.mode = mode;
        this.unreadCounts = unreadCounts;
        this.onBindCallback = (Function1<View, Unit>) onBindCallback;
    }

    public final class UserViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public UserViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        User user = users.get(position);
        View view = holder.view;
        TextView textViewUserName = (TextView) view.findViewById(R.id.textViewUserName);
        textViewUserName.setText(user.getName());
        // An empty imageUrl falls back to the bundled placeholder drawable. getImageUrl must not
        // return null here.
        if (!user.getImageUrl().isEmpty()) {
            Picasso.get().load(user.getImageUrl()).into((CircleImageView) view.findViewById(R.id.imageViewProfile), null);
        } else {
            Picasso.get().load(R.drawable.ic_person2).into((CircleImageView) view.findViewById(R.id.imageViewProfile), null);
        }
        if (mode == 0) {
            ImageView imageViewOn = (CircleImageView) view.findViewById(R.id.imageViewOn);
            ImageView imageViewOff = (CircleImageView) view.findViewById(R.id.imageViewOff);
            // Only the exact string "online" shows the on indicator. Any other status, including
            // null, shows the off one.
            if (Objects.equals(user.getStatus(), "online")) {
                imageViewOn.setVisibility(View.VISIBLE);
                imageViewOff.setVisibility(View.GONE);
            } else {
                imageViewOn.setVisibility(View.GONE);
                imageViewOff.setVisibility(View.VISIBLE);
            }

            TextView textViewUnReadMessages = (TextView) holder.view.findViewById(R.id.textViewUnReadMessages);
            // A missing map or a missing key shows "(0)". Otherwise the count is wrapped in
            // brackets, so a count of 3 shows "(3)".
            if (unreadCounts != null && unreadCounts.get(user.getId()) != null) {
                Integer unreadCount = unreadCounts.get(user.getId());
                if (unreadCount != null && unreadCount == 0) {
                    textViewUnReadMessages.setText("(0)");
                } else {
                    String unreadMessages = "(" + unreadCount + ")";
                    textViewUnReadMessages.setText(unreadMessages);
                }
            } else {
                textViewUnReadMessages.setText("(0)");
            }
        } else if (mode == 1) {
            // Add-friend rows hide both status indicators.
            ImageView imageViewOn = (CircleImageView) view.findViewById(R.id.imageViewOn);
            imageViewOn.setVisibility(View.GONE);
            ImageView imageViewOff = (CircleImageView) view.findViewById(R.id.imageViewOff);
            imageViewOff.setVisibility(View.GONE);
        } else if (mode == 2) {
            ImageView imageViewOn = (CircleImageView) view.findViewById(R.id.imageViewOn);
            ImageView imageViewOff = (CircleImageView) view.findViewById(R.id.imageViewOff);
            if (Objects.equals(user.getStatus(), "online")) {
                imageViewOn.setVisibility(View.VISIBLE);
                imageViewOff.setVisibility(View.GONE);
            } else {
                imageViewOn.setVisibility(View.GONE);
                imageViewOff.setVisibility(View.VISIBLE);
            }
        }

        TextView textViewDescriptionOrLastMsg = (TextView) view.findViewById(R.id.textViewDescriptionOrLastMsg);
        textViewDescriptionOrLastMsg.setText(user.getDescription());
        if (mode == 1) {
            // Listeners are created anew on every bind, so a recycled row never keeps the previous
            // user's listener.
            holder.view.setOnClickListener(new AddFriendClickListener(holder, user));
        } else if (mode == 2 || mode == 0) {
            // Stores the adapter position as the view's id before onBindCallback receives the
            // view.
            holder.view.setId(position);
            if (onBindCallback != null) {
                onBindCallback.invoke(holder.view);
            }
            holder.view.setOnClickListener(new OpenChatClickListener(this, holder, user));
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewUser = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
        return new UserViewHolder(viewUser);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * newUsers must not be the same list as users, because clearing users first would empty it
     * before addAll. The empty-state view is shown only when newUsers is empty, and a null view is
     * skipped.
     */
    public final void updateUsers(List<User> newUsers, View textViewNoNewFriends) {
        users.clear();
        users.addAll(newUsers);
        if (textViewNoNewFriends != null) {
            textViewNoNewFriends.setVisibility(newUsers.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Rebinds every row, since no per-item change is reported.
        notifyDataSetChanged();
    }
}
