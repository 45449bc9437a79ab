package app.chats.fragments;

import app.adapters.UserRecyclerAdapter;

import com.zalvania.gamechat.models.Chat;
import com.zalvania.gamechat.models.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Counts unseen chats per friend and pushes the counts into the adapter. */
public final class UnreadCountObserver<T> implements m.p.s_2 {

    public final ChatsFragment fragment;

    public UnreadCountObserver(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    public void a(Object obj) {
        Map<String, ? extends List<? extends Chat>> map2 = (Map<String, ? extends List<? extends Chat>>) obj;
        Set<String> keySet = map2.keySet();
        Iterable iterable = ChatsFragment.getAdapter(this.fragment).users;
        ArrayList arrayList = new ArrayList(n.d.b.c.a.k(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(((User) it.next()).getId());
        }
        List<User> adapterUsers = ChatsFragment.getAdapter(this.fragment).users;
        ArrayList arrayList2 = new ArrayList();
        arrayList2.addAll(adapterUsers);
        ChatsFragment chatsFragment = this.fragment;
        r.o.c.g.d(map2, "friendsAndChats");
        Objects.requireNonNull(chatsFragment);
        Map linkedHashMap = new LinkedHashMap();
        for (Map.Entry<String, ? extends List<? extends Chat>> entry : map2.entrySet()) {
            String key = entry.getKey();
            Iterable iterable2 = (Iterable) entry.getValue();
            int i = 0;
            Iterator it2 = iterable2.iterator();
            while (it2.hasNext()) {
                if (!((Chat) it2.next()).isSeen()) {
                    i++;
                }
            }
            linkedHashMap.put(key, Integer.valueOf(i));
        }
        UserRecyclerAdapter adapter = chatsFragment.adapter;
        if (adapter == null) {
            r.o.c.g.j("adapter");
            throw null;
        }
        r.o.c.g.e(linkedHashMap, "friendsUnreadMessages");
        Map<String, Integer> map3 = adapter.unreadCounts;
        if (map3 != null) {
            map3.clear();
        }
        Map<String, Integer> map4 = adapter.unreadCounts;
        if (map4 != null) {
            map4.putAll(linkedHashMap);
        }
        adapter.a_4.b();
        n.d.b.c.a.S(m.p.l_2.a(this.fragment), null, null, new LiveChatsListener(this, arrayList2, map2, keySet, arrayList, null), 3, null);
    }
}
