/*
 * Handles the chat's game button as a short invitation flow. After the connectivity check, a popup
 * built from menu_show_games lists the games. Choosing the buttonTicTacToe item opens a
 * confirmation dialog naming the friend and the game, whose yes button is handled by
 * StartTicTacToeListener. The no button has no listener, so it only closes the dialog.
 */
package app.chat.tasks;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.ChatActivity;

/**
 * Opens the game picker for the current chat. The picker is refused while the network is down or
 * the server is not connected.
 */
public final class OpenGameMenuListener implements View.OnClickListener {
    public final ChatActivity activity;

    public OpenGameMenuListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.getApp().isNetworkAvailable() || !MyApplication.isConnected) {
            Toast.makeText(activity, activity.getString(R.string.not_allowed_while_offline), Toast.LENGTH_SHORT).show();
            return;
        }
        // The popup is anchored to the clicked view.
        PopupMenu menu = new PopupMenu(activity, view);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.buttonTicTacToe) {
                    String gameName = activity.getString(R.string.tic_tac_toe);
                    invite(gameName);
                }
                // Returning true marks every click as handled, including any item other than
                // buttonTicTacToe, which does nothing.
                return true;
            }

            private void invite(String gameName) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The want_to_invite text, the friend name, the to_play text and the game name are
                // joined by single spaces, and a question mark follows the game name.
                String message = activity.getString(R.string.want_to_invite) + " " + activity.friendName+" "+activity.getString(R.string.to_play)+" "+gameName+"?";
                builder.setMessage(message);
                String yes = activity.getString(R.string.yes);
                // A new listener is created for each dialog and bound to this activity.
                StartTicTacToeListener listener = new StartTicTacToeListener(activity);
                builder.setPositiveButton(yes, listener);
                String no = activity.getString(R.string.no);

                builder.setNegativeButton(no, null);

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // The menu resource is inflated just before show, so its items exist when the popup
        // appears.
        menu.inflate(R.menu.menu_show_games);
        menu.show();
    }
}
