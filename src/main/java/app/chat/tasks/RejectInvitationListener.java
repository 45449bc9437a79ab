/*
 * Sends a game-invitation rejection for this user and the chat friend when the dialog's button is
 * pressed.
 */
package app.chat.tasks;

import android.content.DialogInterface;

import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.FirebaseManager;

public final class RejectInvitationListener implements DialogInterface.OnClickListener {
    public final ChatActivity activity;

    public RejectInvitationListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // When game is null there is nothing to reject, so no call is made.
        if (activity.game != null) {
            FirebaseManager.INSTANCE.rejectGameInvitation(activity.getMyId(),activity.getFriendId());
        }
    }
}
