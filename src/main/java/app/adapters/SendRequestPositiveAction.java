/*
 * Holds the add-friend screen and the row listener that was clicked, so that a send's callbacks
 * can reach both; it keeps no other state and does nothing by itself.
 */
package app.adapters;

import com.zalvania.gamechat.activities.AddFriendActivity;

/**
 * The send dialog's positive action for one search result. The callbacks of a send
 * (SendRequestLambda, UnexpectedErrorAction) reach the activity and the clicked row's user
 * (listener.localUser) through it.
 */
public final class SendRequestPositiveAction {
    public final AddFriendActivity activity;
    public final AddFriendClickListener listener;

    public SendRequestPositiveAction(AddFriendActivity activity, AddFriendClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
