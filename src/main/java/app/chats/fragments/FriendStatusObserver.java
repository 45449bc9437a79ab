package app.chats.fragments;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.models.User;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Syncs the shown friends' statuses with the user's friend map; all go offline without a connection. */
public final class FriendStatusObserver<T> implements m.p.s_2 {

    public final ChatsFragment fragment;

    public FriendStatusObserver(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    public void a(Object obj) {
        User user2 = (User) obj;
        Map<String, String> friendsAndStatus = user2.getFriendsAndStatus();
        Iterable iterable = ChatsFragment.getAdapter(this.fragment).users;
        if (!ChatsFragment.getApp(this.fragment).isNetworkAvailable() || !MyApplication.statusSyncEnabled) {
            Iterator it = ChatsFragment.getAdapter(this.fragment).users.iterator();
            while (it.hasNext()) {
                ((User) it.next()).setStatus("offline");
            }
            ChatsFragment.getAdapter(this.fragment).a_4.b();
            return;
        }
        boolean changed = false;
        int i = 0;
        Iterator it2 = iterable.iterator();
        while (it2.hasNext()) {
            User friend = (User) it2.next();
            if (!friendsAndStatus.containsKey(friend.getId()) && r.o.c.g.a(friend.getStatus(), "online")) {
                ChatsFragment.getAdapter(this.fragment).users.get(i).setStatus("offline");
                changed = true;
            } else if (!r.o.c.g.a(friend.getStatus(), friendsAndStatus.get(friend.getId()))) {
                ChatsFragment.getAdapter(this.fragment).users.get(i).setStatus(String.valueOf(friendsAndStatus.get(friend.getId())));
                changed = true;
            }
            i++;
        }
        if (changed) {
            List<User> adapterUsers = ChatsFragment.getAdapter(this.fragment).users;
            Comparator<T> comparator = new StatusDescComparatorB<>();
            n.d.b.c.a.w0(adapterUsers, new NameTiebreakComparatorB(comparator));
            ChatsFragment.getAdapter(this.fragment).a_4.b();
        }
    }
}
