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
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Counts unseen chats per friend and pushes the counts into the adapter. */
public final class UnreadCountObserver implements Observer<Map<String, List<Chat>>> {

    public final ChatsFragment fragment;

    public UnreadCountObserver(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    public void onChanged(Map<String, List<Chat>> obj) {
        Map<String, ? extends List<? extends Chat>> map2 = (Map<String, ? extends List<? extends Chat>>) obj;
        Set<String> keySet = map2.keySet();
        Iterable iterable = ChatsFragment.getAdapter(this.fragment).users;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(((User) it.next()).getId());
        }
        List<User> adapterUsers = ChatsFragment.getAdapter(this.fragment).users;
        ArrayList arrayList2 = new ArrayList();
        arrayList2.addAll(adapterUsers);
        ChatsFragment chatsFragment = this.fragment;
        Intrinsics.checkNotNullExpressionValue(map2, "friendsAndChats");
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
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Intrinsics.checkNotNullParameter(linkedHashMap, "friendsUnreadMessages");
        Map<String, Integer> map3 = adapter.unreadCounts;
        if (map3 != null) {
            map3.clear();
        }
        Map<String, Integer> map4 = adapter.unreadCounts;
        if (map4 != null) {
            map4.putAll(linkedHashMap);
        }
        adapter.notifyDataSetChanged();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LiveChatsListener(this, arrayList2, (Map) map2, keySet, arrayList));
    }
}
