/*
 * Handles a mark-as-read action in the background. It rebuilds the message from its JSON extra,
 * marks the chat as seen, and gives a SeenStatusListener the chat's seen node in Firebase Realtime
 * Database.
 */
package com.zalvania.gamechat.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.zalvania.gamechat.MyApplication
import com.zalvania.gamechat.models.notifications.Data

import app.notification.SeenStatusListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

class NotificationActionService : Service()
{
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
    
    
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        // A null intent or a missing extra skips all work.
        intent?.getStringExtra("notificationData")?.let { dataJson ->
            
            val application = application as MyApplication
            val data = Gson().fromJson(dataJson, Data::class.java) as Data
            
            data.toChat()?.let { chat ->
                chat.isSeen = true
                Log.i("Broadcast Receiver", "new chat received ${chat.id}")
                
                // The path is Chats/receiverId/senderId/chatId/seen. The listener receives this
                // ref along with the chat.
                val ref = Firebase.database.getReference("Chats")
                    .child(chat.receiverId).child(chat.senderId)
                    .child(chat.id).child("seen")
                ref.addValueEventListener(SeenStatusListener(chat, ref, this, application))
            }
        }
        
        // The system does not restart the service after killing it, so a lost action is not
        // replayed.
        return START_NOT_STICKY
    }
}
