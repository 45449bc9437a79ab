package app.chats.fragments;

import com.zalvania.gamechat.models.User;

import java.util.ArrayList;

public final class FriendRequestObserver<T> implements m.p.s_2 {

    public final RequestsFragment fragment;

    public FriendRequestObserver(RequestsFragment requestsFragment) {
        this.fragment = requestsFragment;
    }

    @Override
    public void a(Object obj) {
        User user2 = (User) obj;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        if (user2.getRequests().isEmpty()) {
            this.fragment.sections.get(0).setSectionItems(new ArrayList());
            this.fragment.sections.get(1).setSectionItems(new ArrayList());
            RequestsFragment.getAdapter(this.fragment).a_4.b();
            return;
        }
        n.d.b.c.a.S(m.p.l_2.a(this.fragment), k.a.l0.b_3, null, new RequestsUpdater(this, user2, arrayList, arrayList2, null), 2, null);
    }
}
