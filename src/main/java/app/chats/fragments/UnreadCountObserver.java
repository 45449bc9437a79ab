package app.chats.fragments;

import app.adapters.UserRecyclerAdapter;

import com.zalvania.gamechat.models.Chat;
import com.zalvania.gamechat.models.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
    public void onChanged(Map<String, List<Chat>> friendsAndChats) {
        Set<String> friendIds = friendsAndChats.keySet();
        Iterable shownUsers = this.fragment.adapter.users;
        ArrayList shownIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(shownUsers, 10));
        Iterator userIterator = shownUsers.iterator();
        while (userIterator.hasNext()) {
            shownIds.add(((User) userIterator.next()).getId());
        }
        List<User> adapterUsers = this.fragment.adapter.users;
        ArrayList users = new ArrayList();
        users.addAll(adapterUsers);
        Intrinsics.checkNotNullExpressionValue(friendsAndChats, "friendsAndChats");
        Map unreadCountsById = new LinkedHashMap();
        for (Map.Entry<String, List<Chat>> entry : friendsAndChats.entrySet()) {
            String key = entry.getKey();
            Iterable chats = entry.getValue();
            int unread = 0;
            Iterator chatIterator = chats.iterator();
            while (chatIterator.hasNext()) {
                if (!((Chat) chatIterator.next()).isSeen()) {
                    unread++;
                }
            }
            unreadCountsById.put(key, Integer.valueOf(unread));
        }
        UserRecyclerAdapter adapter = this.fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Intrinsics.checkNotNullParameter(unreadCountsById, "friendsUnreadMessages");
        Map<String, Integer> unreadCounts = adapter.unreadCounts;
        if (unreadCounts != null) {
            unreadCounts.clear();
            unreadCounts.putAll(unreadCountsById);
        }
        adapter.notifyDataSetChanged();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LiveChatsListener(this, users, friendsAndChats, friendIds, shownIds));
    }
}
