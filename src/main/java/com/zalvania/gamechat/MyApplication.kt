/*
 * Sets up the process-wide Firebase database with disk persistence, a Room database and a listener
 * on Firebase's ".info/connected" node, then observes the whole process's lifecycle. On foreground
 * and background changes it publishes the status of the user held in liveUser as "online" or
 * "offline" to Firebase and that user's friends. If the status is hidden in preferences, it
 * publishes nothing. Firebase is written only when isNetworkAvailable and the shared isConnected
 * flag both agree. Otherwise liveUser's copy is set offline locally.
 */
package com.zalvania.gamechat

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import app.presence.PresenceListener
import com.zalvania.gamechat.models.ApplicationDB
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.MyPreferences
import com.zalvania.gamechat.models.User
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

class MyApplication : Application(), LifecycleObserver{

    private lateinit var room : ApplicationDB
    var isInBackground = false
    @JvmField
    val liveUser = MutableLiveData<User>()

    companion object{
        // Process-wide flag read by both lifecycle handlers; nothing in this class assigns it.
        @JvmField var isConnected = false
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        isInBackground = true
        // isInBackground is set before this check, so it stays accurate even when status
        // publishing is hidden.
        if(MyPreferences.isStatusHidden(applicationContext))
            return
        val user = liveUser.value
        // A user who is already offline is skipped, so repeated stops cause no extra writes.
        if (user != null && user.status != "offline") {
            // Firebase is only written when a network is up and the server connected; otherwise the local
            // copy is set offline so observers of liveUser still update.
            if(isNetworkAvailable() && isConnected){
                FirebaseManager.changeMyStatus(user.id, "offline")
                FirebaseManager.notifyStatusToFriendsId(user.id,"offline",*user.friendsAndStatus.keys.toTypedArray())
            }else{
                user.status = "offline"
                    liveUser.value = user
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        // The interlocutor is cleared before the hidden-status check, so this happens on every
        // foreground.
        MyPreferences.setInterlocutor(this, "")
        isInBackground = false
        if(MyPreferences.isStatusHidden(applicationContext))
            return
        val user = liveUser.value
        if (user != null) {
            if(isNetworkAvailable() && isConnected) {
                // Only a change is written: a user already marked online triggers no Firebase
                // calls.
                if (user.status != "online") {
                    FirebaseManager.changeMyStatus(user.id, "online")
                    FirebaseManager.notifyStatusToFriendsId(user.id,"online",*user.friendsAndStatus.keys.toTypedArray())
                }
            }else{
                // Without network or connection, the user shows as offline even while in the foreground.
                user.status = "offline"
                liveUser.value = user
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val instance = Firebase.database
        // Firebase requires persistence to be enabled before any other use of this database
        // instance, so this must stay first.
        instance.setPersistenceEnabled(true)
        room = Room.databaseBuilder(
            this,
            ApplicationDB::class.java, "myDB"
        ).build()

        //listen presence/connectivity state changes
        val connectedRef = instance.getReference(".info/connected")
        connectedRef.addValueEventListener(PresenceListener(this))
        // Registering with ProcessLifecycleOwner makes ON_START and ON_STOP fire for the app as a
        // whole, not per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    val database : ApplicationDB
    get() = room

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var result = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No active network, or no capabilities for it, counts as unavailable.
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
            // Only Wi-Fi, cellular or Ethernet count. For example, a network reporting only a
            // Bluetooth transport yields false.
            result = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            // Before API 23, the older network-info API is used, and a missing active network
            // gives false.
            result = connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
        return result
    }
}
