package app.chats.fragments;

import android.content.DialogInterface;

import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;

import java.util.Objects;

public final class DeleteChatsClickListener implements DialogInterface.OnClickListener {

    public final ChatsFragment fragment;

    public final User user;

    public DeleteChatsClickListener(ChatsFragment chatsFragment, User user) {
        this.fragment = chatsFragment;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        r.o.c.g.e(dialogInterface, "<anonymous parameter 0>");
        ChatsFragment chatsFragment = this.fragment;
        User user = this.user;
        Objects.requireNonNull(chatsFragment);
        FirebaseManager firebaseManager = FirebaseManager.INSTANCE;
        String uid = chatsFragment.auth.c();
        r.o.c.g.c(uid);
        r.o.c.g.d(uid, "auth.uid!!");
        firebaseManager.deleteAllReceivedChatsFromOtherID(uid, user.getId());
        ChatsFragment chatsFragment2 = this.fragment;
        User user2 = this.user;
        Objects.requireNonNull(chatsFragment2);
        n.d.b.c.a.S(k.a.u0.f, k.a.l0.b_3, null, new DeleteChatCoroutine(chatsFragment2, user2, null), 2, null);
    }
}
