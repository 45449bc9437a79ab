// Stand-in for com.google.firebase.messaging.FirebaseMessagingService, not the real library: a plain
// Service whose two callbacks a subclass overrides. Nothing delivers messages to it by itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Unlike the real service, intents never reach onMessageReceived here.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) { }

    public void onNewToken(String token) { }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
