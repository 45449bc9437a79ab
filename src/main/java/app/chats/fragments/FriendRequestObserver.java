package app.chats.fragments;

import com.zalvania.gamechat.models.User;

import java.util.ArrayList;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class FriendRequestObserver implements Observer<User> {

    public final RequestsFragment fragment;

    public FriendRequestObserver(RequestsFragment requestsFragment) {
        this.fragment = requestsFragment;
    }

    @Override
    public void onChanged(User user) {
        ArrayList sentRequests = new ArrayList();
        ArrayList receivedRequests = new ArrayList();
        if (user.getRequests().isEmpty()) {
            this.fragment.sections.get(0).setSectionItems(new ArrayList());
            this.fragment.sections.get(1).setSectionItems(new ArrayList());
            RequestsFragment.getAdapter(this.fragment).notifyDataSetChanged();
            return;
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new RequestsUpdater(this, user, sentRequests, receivedRequests));
    }
}
