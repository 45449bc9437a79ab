package app.chat.tasks;

import androidx.appcompat.app.AlertController;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.PlayTicTacToe;

import r.o.c.g;

/**
 * Callback class for the received [PlayTicTacToe] in [ChatActivity]. It uses [activity] as instance. If the friend sends
 * an invitation to a tictactoe game, a dialog is shown to the invited user.
 */
public final class TicTacToeCallback extends r.o.c.h implements r.o.b.l_2<PlayTicTacToe, r.k_2> {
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
    @Override public Object c(Object o) {
        PlayTicTacToe it = (PlayTicTacToe) o;
        // A null game skips the dialog but still reaches the assignment below and clears
        // activity.game.
        if(it != null) {
            // Only a game the friend started as player1, and not abandoned, can be an invitation.
            if (g.a(it.getPlayer1Id(), ChatActivity.getFriendId(activity)) && !it.getAbandoned()) {
                // the game is a new one only if every cell is still unselected
                boolean noCellSelected = true;
                // Any non-zero cell means play has started, so the loop stops early. An empty cell
                // list counts as new.
                for (Integer cell : it.getSelectedCells()) {
                    if (cell.intValue() != 0) { noCellSelected = false; break; }
                }
                if (noCellSelected) {
                    m.b.c.g.a builder = new m.b.c.g.a(activity);
                    AlertController.b params = builder.a;
                    params.d = activity.friendName + " " + activity.getString(R.string.inviting_play_tictactoe);
                    params.f = activity.getString(R.string.want_accept_invitation);
                    params.g = activity.getString(R.string.yes);
                    // All three dialog listeners get only the activity, not this game instance.
                    params.h = new AcceptInvitationListener(activity);
                    params.i = activity.getString(R.string.no);
                    params.j = new RejectInvitationListener(activity);
                    params.k = new CancelInvitationListener(activity);
                    builder.a().show();
                }
            }

        }
        // Assigned in every case, whether or not a dialog was shown.
        activity.game = it;
        final r.k_2 result = r.k_2.a;
        return result;
    }
}
