/*
 * Handles the accept button of a game invitation dialog in a chat. When the activity has a game,
 * it stops listening for invitations to this user and accepts through FirebaseManager. Once that
 * call completes, OpenGameCallback starts GameActivity with the friend as player 1 and this user
 * as player 2. When game is null, a toast shows the friend's name followed by the
 * may_cancelled_invitation text.
 */
package app.chat.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.activities.GameActivity;
import com.zalvania.gamechat.models.FirebaseManager;

import app.typeconverter.TransitionUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AcceptInvitationListener implements DialogInterface.OnClickListener {
    public final ChatActivity activity;

    public AcceptInvitationListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (activity.game != null) {
            FirebaseManager manager = FirebaseManager.INSTANCE;
            // The invitation listener is stopped before the accept call is sent.
            manager.stopListeningGameInvitationToMe();
            // Both ids are passed, this user's first and then the friend's; OpenGameCallback runs
            // only when this call invokes it.
            manager.acceptGameInvitationThenDo(activity.getMyId(), activity.getFriendId(), new OpenGameCallback());
        } else {
            Toast.makeText(
                    activity,
                    activity.getFriendName() + " " + activity.getString(R.string.may_cancelled_invitation),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    private final class OpenGameCallback extends Lambda<Unit> implements Function0<Unit> {
        OpenGameCallback() {
            // Arity zero: invoke takes no parameters.
            super(0);
        }

        @Override
        public Unit invoke() {
            final ChatActivity chatActivity = AcceptInvitationListener.this.activity;
            Intent intent = new Intent(chatActivity, GameActivity.class);
            // The friend's id, name and image URL go under the player1 keys, and this user's go
            // under player2.
            intent.putExtra("player1Id", chatActivity.getFriendId());
            intent.putExtra("player1Name", chatActivity.getFriendName());
            intent.putExtra("player1ImageUrl", chatActivity.getFriendImageUrl());
            intent.putExtra("player2Id", chatActivity.getMyId());
            intent.putExtra("player2Name", chatActivity.getMyName());
            intent.putExtra("player2ImageUrl", chatActivity.getMyImageUrl());
            chatActivity.startActivity(intent);
            // Applied right after startActivity so the transition belongs to this launch.
            TransitionUtils.applyOpenTransition(chatActivity);
            return Unit.INSTANCE;
        }
    }

}
