package app.chats.fragments;

import android.content.DialogInterface;

import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class DeleteChatsClickListener implements DialogInterface.OnClickListener {

    public final ChatsFragment fragment;

    public final User user;

    public DeleteChatsClickListener(ChatsFragment chatsFragment, User user) {
        this.fragment = chatsFragment;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
        FirebaseManager firebaseManager = FirebaseManager.INSTANCE;
        String uid = ChatsFragment.getAuth(fragment).getUid();
        Intrinsics.checkNotNull(uid);
        firebaseManager.deleteAllReceivedChatsFromOtherID(uid, user.getId());
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, completion) -> DeleteChatCoroutineKt.deleteChatFromRoom(fragment, user, completion));
    }
}
