/*
 * Starts a Tic-Tac-Toe play with the chat friend once the invitation is confirmed. It shows a
 * WaitingGameDialog whose cancel action is CancelNewPlayAction, creates a PlayTicTacToe for this
 * user and asks FirebaseManager to start it. Success goes to ListenGameAction, which receives the
 * waiting dialog, and failure goes to ChatUnexpectedErrorAction.
 */
package app.chat.tasks;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.PlayTicTacToe;

import app.dialogs.WaitingGameDialog;

public final class StartTicTacToeListener implements DialogInterface.OnClickListener {
    public final ChatActivity activity;

    public StartTicTacToeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The check is repeated because the network or connection flag can change between opening the
        // menu and confirming.
        if (!activity.getApp().isNetworkAvailable() || !MyApplication.isConnected) {
            Toast.makeText(activity, activity.getString(R.string.not_allowed_while_offline), Toast.LENGTH_SHORT).show();
            return;
        }

        CancelNewPlayAction cancelListener = new CancelNewPlayAction(activity);
        final WaitingGameDialog dialog = new WaitingGameDialog(cancelListener);
        // The dialog is shown before the request so it already exists when ListenGameAction
        // receives it. The null argument means no fragment tag.
        dialog.show(activity.getSupportFragmentManager(), null);

        // Only this user's id goes into the play, and the friend's id is passed separately to
        // startNewPlayThenDo.
        PlayTicTacToe ticTacToe = new PlayTicTacToe(activity.getMyId());
        FirebaseManager.INSTANCE.startNewPlayThenDo(
                activity.getFriendId(),
                ticTacToe,
                new ListenGameAction(activity, dialog),
                new ChatUnexpectedErrorAction(activity)
        );
    }
}
