package app.chat.tasks;

import android.view.View;
import android.widget.Toast;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.GameActivity;

/**
 * Callback class to implement as listener for the tiles of the game interface in a game. It uses [activity] as instance.
 */
public final class GameTileClickListener implements View.OnClickListener {
    /** Reference to the activity. */
    public final GameActivity activity;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public GameTileClickListener(GameActivity activity) { this.activity = activity; }

    /**
     * Checks the game if there is a winner; if there is, it shows a toast that the game is finished.
     * If it is not, it checks isPlayer1 and makes a move, or shows a toast to wait for the turn.
     * @param view invoked view
     */
    @Override public final void onClick(View view) {
        // A non-empty winnerId ends play before any turn check. A move happens only when the turn
        // side matches isLocalPlayer1, and the tile's tag names the cell.
        int toastTextId = 0; // string res of the toast, stays 0 if a move is made

        // checks the game finished or not
        if(activity.game.getWinnerId().length() > 0) toastTextId = R.string.game_finished;
        else if(activity.game.isPlayer1Playing() && activity.isLocalPlayer1) GameActivity.makeMove(activity, view.getTag().toString()); // checks player1 or player2 and makes a move
        else if(!activity.game.isPlayer1Playing() && !activity.isLocalPlayer1) GameActivity.makeMove(activity, view.getTag().toString());
        else toastTextId = R.string.wait_your_turn;
        // Android resource ids are never 0, so 0 safely means a move was made and no toast is due.
        if(toastTextId != 0) Toast.makeText(activity, activity.getString(toastTextId), Toast.LENGTH_SHORT).show();
    }
}
