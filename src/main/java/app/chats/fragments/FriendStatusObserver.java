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
    public void onChanged(User obj) {
        User user2 = (User) obj;
        Map<String, String> friendsAndStatus = user2.getFriendsAndStatus();
        Iterable iterable = ChatsFragment.getAdapter(this.fragment).users;
        if (!ChatsFragment.getApp(this.fragment).isNetworkAvailable() || !MyApplication.isConnected) {
            Iterator it = ChatsFragment.getAdapter(this.fragment).users.iterator();
            while (it.hasNext()) {
                ((User) it.next()).setStatus("offline");
            }
            ChatsFragment.getAdapter(this.fragment).notifyDataSetChanged();
            return;
        }
        boolean changed = false;
        int i = 0;
        Iterator it2 = iterable.iterator();
        while (it2.hasNext()) {
            User friend = (User) it2.next();
            if (!friendsAndStatus.containsKey(friend.getId()) && Intrinsics.areEqual(friend.getStatus(), "online")) {
                ChatsFragment.getAdapter(this.fragment).users.get(i).setStatus("offline");
                changed = true;
            } else if (friendsAndStatus.containsKey(friend.getId()) && !Intrinsics.areEqual(friend.getStatus(), friendsAndStatus.get(friend.getId()))) {
                ChatsFragment.getAdapter(this.fragment).users.get(i).setStatus(String.valueOf(friendsAndStatus.get(friend.getId())));
                changed = true;
            }
            i++;
        }
        if (changed) {
            List<User> adapterUsers = ChatsFragment.getAdapter(this.fragment).users;
            Comparator<User> comparator = new StatusComparator();
            CollectionsKt.sortWith(adapterUsers, new NameTiebreakComparator(comparator));
            ChatsFragment.getAdapter(this.fragment).notifyDataSetChanged();
        }
    }
}
