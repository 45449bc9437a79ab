/*
 * Handles broadcasts from notification buttons: a "MarkAsRead" broadcast hands its payload to
 * NotificationActionService and then dismisses the notification it came from. Other actions, and a
 * "MarkAsRead" broadcast with no payload, are ignored.
 */
package com.zalvania.gamechat.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalvania.gamechat.models.notifications.MyNotification;
import com.zalvania.gamechat.services.NotificationActionService;

import java.util.Objects;

/**
 *
 * This class is for receiving the user's interaction with the notification buttons
 */
public final class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Broadcast Receiver", "Something received");
        String action = intent.getAction();
        // Objects.equals lets a broadcast with no action fall through instead of throwing.
        if (Objects.equals(action, "MarkAsRead")) {
            String notificationData = intent.getStringExtra("notificationData");
            if (notificationData != null) {
                // A missing ID defaults to 0, so the notification with ID 0 is the one cancelled.
                int notificationId = intent.getIntExtra("notificationId", 0);
                Log.i("Broadcast Receiver", notificationData);
                Log.i("Broadcast Receiver", "notificationId " + notificationId);
                Intent serviceIntent = new Intent(context, NotificationActionService.class);
                // Only the payload is forwarded; the service never receives the notification ID.
                serviceIntent.putExtra("notificationData", notificationData);
                context.startService(serviceIntent);
                MyNotification.INSTANCE.cancelNotification(context, notificationId);
            }
        }
    }
}
