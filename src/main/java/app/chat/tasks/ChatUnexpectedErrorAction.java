/*
 * Shows the generic unexpected-error message as a short toast in the chat activity it was built
 * with, and returns Unit to satisfy Kotlin's no-argument function type.
 */
package app.chat.tasks;

import android.widget.Toast;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.ChatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChatUnexpectedErrorAction extends Lambda<Unit> implements Function0<Unit> {
    public final ChatActivity activity;

    public ChatUnexpectedErrorAction(ChatActivity chatActivity) {
        super(0);
        this.activity = chatActivity;
    }

    @Override
    public Unit invoke() {
        Toast.makeText(this.activity, this.activity.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
