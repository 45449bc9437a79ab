package app.chats.fragments;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.models.User;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import androidx.lifecycle.Observer;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/** Syncs the shown friends' statuses with the user's friend map; all go offline without a connection. */
public final class FriendStatusObserver implements Observer<User> {

    public final ChatsFragment fragment;

    public FriendStatusObserver(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    public void onChanged(User user) {
        Map<String, String> friendsAndStatus = user.getFriendsAndStatus();
        Iterable shownUsers = this.fragment.adapter.users;
        if (!ChatsFragment.getApp(this.fragment).isNetworkAvailable() || !MyApplication.isConnected) {
            Iterator it = this.fragment.adapter.users.iterator();
            while (it.hasNext()) {
                ((User) it.next()).setStatus("offline");
            }
            this.fragment.adapter.notifyDataSetChanged();
            return;
        }
        boolean changed = false;
        int position = 0;
        Iterator shownIterator = shownUsers.iterator();
        while (shownIterator.hasNext()) {
            User friend = (User) shownIterator.next();
            if (!friendsAndStatus.containsKey(friend.getId()) && Intrinsics.areEqual(friend.getStatus(), "online")) {
                this.fragment.adapter.users.get(position).setStatus("offline");
                changed = true;
            } else if (friendsAndStatus.containsKey(friend.getId()) && !Intrinsics.areEqual(friend.getStatus(), friendsAndStatus.get(friend.getId()))) {
                this.fragment.adapter.users.get(position).setStatus(String.valueOf(friendsAndStatus.get(friend.getId())));
                changed = true;
            }
            position++;
        }
        if (changed) {
            List<User> adapterUsers = this.fragment.adapter.users;
            Comparator<User> comparator = new StatusComparator();
            CollectionsKt.sortWith(adapterUsers, new NameTiebreakComparator(comparator));
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
