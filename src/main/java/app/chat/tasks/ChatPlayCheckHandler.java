/*
 * Reacts to each game-state update that arrives while the local user waits, as player 1, for the
 * chat friend to answer a tic-tac-toe invitation. It reads the activity and the waiting dialog
 * through the ListenGameAction that created it, so both classes share one owner. An update only
 * matters when it names the friend as player 2. In that case listening stops and the dialog closes
 * first. An accepted game then opens GameActivity, and an abandoned one shows a rejection toast
 * and cancels the pending play.
 */
package app.chat.tasks;

import android.content.Intent;
import android.widget.Toast;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.activities.GameActivity;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.PlayTicTacToe;

import app.dialogs.WaitingGameDialog;
import app.typeconverter.TransitionUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatPlayCheckHandler extends Lambda<Unit> implements Function1<PlayTicTacToe, Unit> {
    /**
     * Owning action; its activity and dialog are read again on every update.
     */
    public final ListenGameAction action;

    public ChatPlayCheckHandler(ListenGameAction listenGameAction) {
        super(1);
        this.action = listenGameAction;
    }

    @Override
    public Unit invoke(PlayTicTacToe playTicTacToe) {
        // Null updates, and updates whose player 2 is not the friend, fall through with no effect.
        if (playTicTacToe != null) {
            ChatActivity chatActivity = this.action.activity;
            WaitingGameDialog dialog = this.action.dialog;
            // Accepted case: the friend is player 2 and the game is not abandoned.
            if (Intrinsics.areEqual(playTicTacToe.getPlayer2Id(), chatActivity.friendId) && !playTicTacToe.getAbandoned()) {
                FirebaseManager.INSTANCE.stopListeningGameAsPlayer1();
                dialog.dismiss();
                Intent intent = new Intent(chatActivity, GameActivity.class);
                // The local user always goes in as player 1 and the friend as player 2, each with
                // id, name and image.
                intent.putExtra("player1Id", chatActivity.getMyId());
                intent.putExtra("player1Name", chatActivity.getMyName());
                intent.putExtra("player1ImageUrl", chatActivity.getMyImageUrl());
                intent.putExtra("player2Id", chatActivity.getFriendId());
                intent.putExtra("player2Name", chatActivity.getFriendName());
                intent.putExtra("player2ImageUrl", chatActivity.getFriendImageUrl());
                chatActivity.startActivity(intent);
                // Runs right after startActivity so the open transition applies to this launch.
                TransitionUtils.applyOpenTransition(chatActivity);
            } else if (Intrinsics.areEqual(playTicTacToe.getPlayer2Id(), chatActivity.friendId) && playTicTacToe.getAbandoned()) {
                FirebaseManager.INSTANCE.stopListeningGameAsPlayer1();
                dialog.dismiss();
                Toast.makeText(chatActivity, chatActivity.getFriendName() + " " + chatActivity.getString(R.string.rejected_invitation), Toast.LENGTH_SHORT).show();
                // Cancelled only after listening has stopped and the user has been told.
                FirebaseManager.INSTANCE.cancelNewPlay();
            }
        }
        return Unit.INSTANCE;
    }
}
