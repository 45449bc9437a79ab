/*
 * Receives push messages and token updates. An incoming message becomes a Data payload and is
 * shown as a notification only when a user is signed in, the sender differs from the interlocutor
 * saved in preferences, and all nine payload fields are present. A newly issued token is written
 * to preferences so getMyToken can read it back.
 */
package com.zalvania.gamechat.services;

import android.util.Log;

import com.zalvania.gamechat.models.MyPreferences;
import com.zalvania.gamechat.models.notifications.Data;
import com.zalvania.gamechat.models.notifications.MyNotification;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Map;
import java.util.Objects;

import com.google.firebase.messaging.RemoteMessage;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    public final String logTag = "Cloud Message";

    // Shows a notification for an incoming message unless it comes from the current interlocutor
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Used only for the interlocutor comparison; it is null when the message has no senderId
        // key.
        String senderId = remoteMessage.getData().get("senderId");
        FirebaseAuth auth = FirebaseAuth.getInstance();
        com.google.firebase.auth.FirebaseUser currentUser = auth.getCurrentUser();
        Log.i(logTag, "Received");
        Log.i(logTag, "senderId " + senderId);
        MyPreferences preferences = MyPreferences.INSTANCE;
        Log.i(logTag, "getInterlocutor " + preferences.getInterlocutor(this));
        // Nothing is shown while getCurrentUser() is null or when the sender matches the stored
        // interlocutor. getInterlocutor never returns null, so a null senderId passes here and is
        // dropped by the check below.
        if (currentUser != null && !Objects.equals(senderId, preferences.getInterlocutor(this))) {
            // Each of the nine fields is read from the message data, and any missing key yields
            // null.
            Map data = remoteMessage.getData();
            String messageSenderId = (String)data.get("senderId");
            String senderName = (String)data.get("senderName");
            String senderImageUrl = (String)data.get("senderImageUrl");
            String receiverId = (String)data.get("receiverId");
            String receiverName = (String)data.get("receiverName");
            String receiverImageUrl = (String)data.get("receiverImageUrl");
            String message = (String)data.get("message");
            String sentAt = (String)data.get("sentAt");
            String chatId = (String)data.get("chatId");
            Data notificationData;
            // A message that lacks any field is dropped silently, with no notification and no log
            // entry.
            if (messageSenderId != null
                    && senderName != null
                    && senderImageUrl != null
                    && receiverId != null
                    && receiverName != null
                    && receiverImageUrl != null
                    && message != null
                    && sentAt != null && chatId != null) {
                notificationData = new Data(messageSenderId, senderName, senderImageUrl, receiverId, receiverName, receiverImageUrl, message, sentAt, chatId);
            } else {
                notificationData = null;
            }

            if (notificationData != null) {
                MyNotification.INSTANCE.displayNotification(this, notificationData);
            }
        }

    }

    // Stores the newly issued messaging token
    @Override
    public void onNewToken(String token) {
        // apply writes in the background and replaces any earlier token stored under the same key.
        MyPreferences.INSTANCE.setMyToken(this, token);
    }
}
