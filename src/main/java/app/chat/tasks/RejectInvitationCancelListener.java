/*
 * Rejects a pending game invitation when its dialog is cancelled rather than answered, but only
 * while the chat activity still holds a game.
 */
package app.chat.tasks;

import android.content.DialogInterface;

import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.FirebaseManager;

public final class RejectInvitationCancelListener implements DialogInterface.OnCancelListener {
    public final ChatActivity activity;

    public RejectInvitationCancelListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (activity.game != null) {
            // This is the same call as the reject button, so dismissing the dialog counts as a
            // rejection.
            FirebaseManager.INSTANCE.rejectGameInvitation(activity.getMyId(),activity.getFriendId());
        }
    }
}
