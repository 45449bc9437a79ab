package app.notification;

import android.util.Log;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.models.Chat;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.services.NotificationActionService;

import coroutines.CoroutineScope;
import coroutines.Dispatchers;
import coroutines.GlobalScope;

import n.d.d.n.DataSnapshot;
import n.d.d.n.DatabaseError;
import n.d.d.n.ValueEventListener;
import n.d.d.n.f;

import r.Unit;
import r.m.Continuation;
import r.m.j.a.DebugMetadata;
import r.m.j.a.SuspendLambda;
import r.o.b.Function2;
import r.o.c.Intrinsics;

/**
 * Watches a chat's seen flag; once it reads false, saves the chat locally, marks it seen remotely,
 * then detaches and stops the service.
 */
public final class SeenStatusListener implements ValueEventListener {
    public final Chat chat;
    public final NotificationActionService service;
    public final f listener;
    public final MyApplication application;

    /**
     * invoke and invokeSuspend both perform the same local save of the outer chat.
     */
    @DebugMetadata(c = "com.zalvania.gamechat.services.NotificationActionService$saveMessageAndMarkAsRead$1$1$onDataChange$1", f = "NotificationActionService.kt", l = {}, m = "invokeSuspend")
    final class SaveChatSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        SaveChatSuspend(Continuation completion) {
            super(2, completion);
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            Intrinsics.e(completion, "completion");
            return (Continuation<Unit>) (Continuation) new SaveChatSuspend(completion);
        }

        @Override
        public final Object invoke(Object scope, Object continuation) {
            Unit result = Unit.INSTANCE;
            Continuation completion = (Continuation) continuation;
            Intrinsics.e(completion, "completion");
            completion.getContext();
            n.d.b.c.a.F0(result);
            SeenStatusListener.this.application.getDatabase().applicationDao().saveChats(SeenStatusListener.this.chat);
            return result;
        }

        @Override
        public final Object invokeSuspend(Object p1) {
            n.d.b.c.a.F0(p1);
            SeenStatusListener.this.application.getDatabase().applicationDao().saveChats(SeenStatusListener.this.chat);
            return Unit.INSTANCE;
        }
    }

    public SeenStatusListener(Chat chat, f listener, NotificationActionService service, MyApplication application) {
        this.chat = chat;
        this.service = service;
        this.listener = listener;
        this.application = application;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Intrinsics.e(error, "error");
        // Only logs; the listener stays attached and the service keeps running.
        error.toException().printStackTrace();
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Intrinsics.e(snapshot, "snapshot");
        // A missing value gives null; then, as when the flag is already true, nothing is done and
        // the listener stays attached.
        Boolean isSeen = (Boolean) snapshot.getValue(Boolean.TYPE);
        Log.i("Broadcast Receiver", "is seen " + isSeen);
        if (isSeen != null) {
            if (!isSeen.booleanValue()) {
                CoroutineScope scope = GlobalScope.INSTANCE;
                // The local save is launched and not awaited; the remote update and stopSelf go
                // ahead without waiting for it.
                Function2 block = new SaveChatSuspend(null);
                n.d.b.c.a.S(scope, Dispatchers.b_3, null, block, 2, null);
                FirebaseManager.INSTANCE.seenMessageInNotification(this.chat.getReceiverId(), this.chat.getSenderId(), this.chat.getId());
                // 停止监听并结束服务
                this.listener.h(this);
                this.service.stopSelf();
            }
        }

    }
}
