package app.adapters;

import com.zalvania.gamechat.activities.AddFriendActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The send dialog's positive action for one search result: it takes the dialog's message. The
 * callbacks of a send (SendRequestLambda, UnexpectedErrorAction) reach the activity and the
 * clicked row's user (listener.localUser) through it.
 */
public final class SendRequestPositiveAction extends Lambda<Unit> implements Function1<String, Unit> {
    public final AddFriendActivity activity;
    public final AddFriendClickListener listener;
    public final Function1<String, Unit> sendRequest;

    public SendRequestPositiveAction(AddFriendActivity activity, AddFriendClickListener listener,
                                     Function1<? super String, Unit> sendRequest) {
        super(1);
        this.activity = activity;
        this.listener = listener;
        this.sendRequest = (Function1<String, Unit>) sendRequest;
    }

    @Override
    public Unit invoke(String message) {
        return sendRequest.invoke(message);
    }
}
