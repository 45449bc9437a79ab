/*
 * Starts listening, as player 1, for the game the local user proposed to the chat friend. It
 * passes itself to a ChatPlayCheckHandler so each update reaches the same activity and waiting
 * dialog.
 */
package app.chat.tasks;

import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.FirebaseManager;

import app.dialogs.WaitingGameDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ListenGameAction extends Lambda<Unit> implements Function0<Unit> {
    public final ChatActivity activity;
    /**
     * Dismissed by the handler once the friend accepts or rejects.
     */
    public final WaitingGameDialog dialog;

    public ListenGameAction(ChatActivity chatActivity, WaitingGameDialog dialog) {
        super(0);
        this.activity = chatActivity;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke() {
        FirebaseManager.INSTANCE.listenGameAsPlayer1ThenDo(this.activity.getMyId(), this.activity.getFriendId(), new ChatPlayCheckHandler(this));
        return Unit.INSTANCE;
    }
}
