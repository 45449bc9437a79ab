/*
 * Stores one sent chat message in the local database through saveChats. SendMessageClickListener
 * launches it on the IO dispatcher within the chat activity's lifecycle scope. create produces a
 * new instance for a given completion. invoke and invokeSuspend each save the message immediately,
 * since the body never suspends.
 */
package app.chat.tasks;

import com.zalvania.gamechat.activities.ChatActivity;
import com.zalvania.gamechat.models.Chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.zalvania.gamechat.activities.ChatActivity$sendMessage$1", f = "ChatActivity.kt", l = {}, m = "invokeSuspend")
public final class SendMessageCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Gives access to the application database through getApp.
    public final ChatActivity activity;
    public final Chat chat;

    public SendMessageCoroutine(ChatActivity chatActivity, Chat chat, Continuation continuation) {
        super(2, continuation);
        this.activity = chatActivity;
        this.chat = chat;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new SendMessageCoroutine(this.activity, this.chat, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        Unit unit = Unit.INSTANCE;
        Intrinsics.checkNotNullParameter(completion, "completion");
        ChatActivity activity = this.activity;
        Chat chat = this.chat;
        completion.getContext();
        // Unit is never a failure result, so this check always passes.
        ResultKt.throwOnFailure(unit);
        activity.getApp().getDatabase().applicationDao().saveChats(chat);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before the message is written.
        ResultKt.throwOnFailure(result);
        this.activity.getApp().getDatabase().applicationDao().saveChats(this.chat);
        return Unit.INSTANCE;
    }
}
