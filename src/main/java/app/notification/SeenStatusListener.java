/*
 * Listens to a database value saying whether a chat message has been seen, and acts only when that
 * value reads false. In that case it saves the chat to the local database on a background
 * coroutine and calls FirebaseManager.seenMessageInNotification with the chat's receiver id,
 * sender id and id. It then detaches itself from the reference and stops the owning service. A
 * true or missing value does nothing, so the listener stays attached and waits for the next
 * change.
 */
package app.notification;

import android.util.Log;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.models.Chat;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.services.NotificationActionService;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SeenStatusListener implements ValueEventListener {
    public final Chat chat;
    public final NotificationActionService service;
    public final DatabaseReference reference;
    public final MyApplication application;

    /**
     * Coroutine body that writes the enclosing listener's chat through the application DAO. As an
     * inner class, it reads chat and application from SeenStatusListener.
     */
    @DebugMetadata(c = "com.zalvania.gamechat.services.NotificationActionService$saveMessageAndMarkAsRead$1$1$onDataChange$1", f = "NotificationActionService.kt", l = {}, m = "invokeSuspend")
    final class SaveChatSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        SaveChatSuspend(Continuation completion) {
            super(2, completion);
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            // launch calls create to get a fresh instance bound to its own continuation, and
            // invokeSuspend then runs the save on the IO dispatcher.
            return (Continuation<Unit>) (Continuation) new SaveChatSuspend(completion);
        }

        @Override
        public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
            Unit result = Unit.INSTANCE;
                Intrinsics.checkNotNullParameter(completion, "completion");
            completion.getContext();
            ResultKt.throwOnFailure(result);
            SeenStatusListener.this.application.getDatabase().applicationDao().saveChats(SeenStatusListener.this.chat);
            return result;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            SeenStatusListener.this.application.getDatabase().applicationDao().saveChats(SeenStatusListener.this.chat);
            return Unit.INSTANCE;
        }
    }

    public SeenStatusListener(Chat chat, DatabaseReference reference, NotificationActionService service, MyApplication application) {
        this.chat = chat;
        this.service = service;
        this.reference = reference;
        this.application = application;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Errors are only printed; the listener stays registered and the service keeps running.
        error.toException().printStackTrace();
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        // The result is null when the snapshot holds no value, which the check below treats as
        // nothing to do.
        Boolean isSeen = (Boolean) snapshot.getValue(Boolean.TYPE);
        Log.i("Broadcast Receiver", "is seen " + isSeen);
        if (isSeen != null) {
            if (!isSeen.booleanValue()) {
                CoroutineScope scope = GlobalScope.INSTANCE;
                Function2 block = new SaveChatSuspend(null);
                BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, block);
                FirebaseManager.INSTANCE.seenMessageInNotification(this.chat.getReceiverId(), this.chat.getSenderId(), this.chat.getId());
                // 停止监听并结束服务
                this.reference.removeEventListener(this);
                this.service.stopSelf();
            }
        }

    }
}
