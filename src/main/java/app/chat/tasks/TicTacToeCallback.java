package app.chat.tasks;

import androidx.appcompat.app.AlertDialog;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.PlayTicTacToe;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Callback class for the received [PlayTicTacToe] in [ChatActivity]. It uses [activity] as instance. If the friend sends
 * an invitation to a tictactoe game, a dialog is shown to the invited user.
 */
public final class TicTacToeCallback extends Lambda<Unit> implements Function1<PlayTicTacToe, Unit> {
    /** Reference to the activity. */
    public final ChatActivity activity;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public TicTacToeCallback(ChatActivity activity) { super(1); this.activity = activity; }

    /** Receives the [PlayTicTacToe] instance and checks if player1 of the game is the friend, the game is not abandoned
     * and no cell has been selected yet. If all confirms it shows a dialog to accept or reject the invitation.
     * It assigns the game instance to the activity in the end.
    */
    @Override public Unit invoke(PlayTicTacToe it) {
        // A null game skips the dialog but still reaches the assignment below and clears
        // activity.game.
        if(it != null) {
            // Only a game the friend started as player1, and not abandoned, can be an invitation.
            if (Intrinsics.areEqual(it.getPlayer1Id(), activity.getFriendId()) && !it.getAbandoned()) {
                // the game is a new one only if every cell is still unselected
                boolean noCellSelected = true;
                // Any non-zero cell means play has started, so the loop stops early. An empty cell
                // list counts as new.
                for (Integer cell : it.getSelectedCells()) {
                    if (cell.intValue() != 0) { noCellSelected = false; break; }
                }
                if (noCellSelected) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.friendName + " " + activity.getString(R.string.inviting_play_tictactoe));
                    builder.setMessage(activity.getString(R.string.want_accept_invitation));
                    // All three dialog listeners get only the activity, not this game instance.
                    builder.setPositiveButton(activity.getString(R.string.yes), new AcceptInvitationListener(activity));
                    builder.setNegativeButton(activity.getString(R.string.no), new RejectInvitationListener(activity));
                    builder.setOnCancelListener(new RejectInvitationCancelListener(activity));
                    builder.create().show();
                }
            }

        }
        // Assigned in every case, whether or not a dialog was shown.
        activity.game = it;
        return Unit.INSTANCE;
    }
}
