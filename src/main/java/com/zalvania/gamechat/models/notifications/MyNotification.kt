/*
 * Posts one notification per incoming chat message plus a shared group summary, and removes them
 * on request. displayNotification builds two PendingIntents: a tap intent that opens ChatActivity
 * above MainActivity, and a mark-as-read broadcast that carries the message as JSON. It then posts
 * the message under notificationId and the summary under SUMMARY_ID, and advances the counter.
 * cancelNotification removes one message, or the summary when only that message and one other
 * notification share its group key.
 */
package com.zalvania.gamechat.models.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import com.zalvania.gamechat.R
import com.zalvania.gamechat.activities.ChatActivity
import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.receivers.NotificationActionReceiver

import java.util.UUID

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.util.cropBitmap
import com.squareup.picasso.Picasso
import com.google.gson.Gson

object MyNotification
{
	// Shared group key that ties each message notification to the summary, so the system bundles
	// them together.
	private const val GROUP = "com.zalvania.gamechat.MESSAGES"
	private const val CHANNEL_ID = "channel1"
	private var SUMMARY_ID = 1
	// Id for the next message notification. Each post uses the current value and then increments
	// it, so earlier messages are not replaced. It starts at 2, which keeps it apart from
	// SUMMARY_ID.
	var notificationId = 2
	
	fun displayNotification(context: Context, data: Data)
	{
		// Runs on every call because on Android O and later a channel must exist before anything
		// can be posted to CHANNEL_ID.
		createNotificationChannel(context)
		
		Log.i("notification", "new notification")
		
		Log.i("Notification", "dataJson ${Gson().toJson(data)}")
		
		val mainPendingIntent = createMainPendingIntent(context, data)
		// Built before notificationId is incremented, so the id stored in its extras matches the
		// id this notification is posted under.
		val markReadPendingIntent = createMarkReadPendingIntent(context, data)
		
		val summaryNotification = NotificationCompat.Builder(context, CHANNEL_ID).apply {
			setSmallIcon(R.drawable.ic_notification)
			setContentTitle(context.getString(R.string.app_name))
			setContentText(context.getString(R.string.you_have_new_messages))
			setAutoCancel(true)
			setGroupSummary(true)
			setGroup(GROUP)
		}.build()
		
		// Picasso's get() loads synchronously and must not run on the main thread. A null or blank
		// sender URL falls back to the bundled person drawable.
		val croppedBitmap = cropBitmap(
			if (!data.senderImageUrl.isNullOrBlank())
				Picasso.get().load(data.senderImageUrl).get()
			else
				Picasso.get().load(R.drawable.ic_person2).get())
		
		val notification = NotificationCompat.Builder(context, CHANNEL_ID).apply {
			setSmallIcon(R.drawable.ic_notification)
			setLargeIcon(croppedBitmap)
			setAutoCancel(true)
			setContentTitle(data.senderName)
			setContentText(data.message)
			setContentIntent(mainPendingIntent)
			val builder = NotificationCompat.BigTextStyle().bigText(data.message)
			setStyle(builder)
			setGroup(GROUP)
			setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
			val action = NotificationCompat.Action(
				R.drawable.edit_text_background,
				context.getString(R.string.mark_as_read),
				markReadPendingIntent
			)
			addAction(action)
		}.build()
		val manager = NotificationManagerCompat.from(context).apply {
			notify(notificationId, notification)
			// Reposting the summary under the same fixed id keeps a single summary for the whole
			// group.
			notify(SUMMARY_ID, summaryNotification)
		}
		
		notificationId++
		
		
	}
	
	private fun createMainPendingIntent(context: Context, data: Data): PendingIntent
	{
		val mainActivityIntent = Intent(context, MainActivity::class.java).apply {
			flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
		}
		val messageActivityIntent = Intent(context, ChatActivity::class.java).apply {
			flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
					or Intent.FLAG_ACTIVITY_SINGLE_TOP)
			putExtra("myImageUrl", data.receiverImageUrl)
			putExtra("myName", data.receiverName)
			putExtra("friendId", data.senderId)
			putExtra("friendName", data.senderName)
			putExtra("friendImageUrl", data.senderImageUrl)
		}
		
		// The array places MainActivity beneath ChatActivity in the back stack. The random request
		// code keeps each PendingIntent distinct, since the system matches pending intents on
		// request code and intent but not on extras. Without it, a later message could receive an
		// earlier PendingIntent with stale extras.
		return PendingIntent.getActivities(
			context,
			UUID.randomUUID().hashCode(),
			arrayOf(mainActivityIntent, messageActivityIntent),
			PendingIntent.FLAG_ONE_SHOT
		)
	}
	
	private fun createMarkReadPendingIntent(
		context: Context,
		data: Data
	): PendingIntent
	{
		val markReadIntent = Intent(context, NotificationActionReceiver::class.java).apply {
			action = "MarkAsRead"
			val dataJson = Gson().toJson(data)
			Log.i("Notification", "dataJson 2 ${Gson().toJson(data)}")
			putExtra("notificationData", dataJson)
			putExtra("notificationId", notificationId)
		}
		return PendingIntent.getBroadcast(
			context,
			UUID.randomUUID().hashCode(),
			markReadIntent,
			PendingIntent.FLAG_ONE_SHOT
		)
	}
	
	private fun createNotificationChannel(context: Context)
	{
		val notificationManager =
			context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			val notificationChannel = NotificationChannel(
				CHANNEL_ID,
				"GameChat Notifications",
				NotificationManager.IMPORTANCE_DEFAULT
			).apply {
				lightColor = Color.BLUE
				vibrationPattern = longArrayOf(0, 500)
				enableLights(true)
				enableVibration(true)
			}
			notificationManager.createNotificationChannel(notificationChannel)
		}
	}
	
	fun cancelNotification(context: Context, id: Int)
	{
		val notificationManager =
			context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		
		var cancelSummary = false
		
		// Reading group keys from activeNotifications needs Android N. On older versions only the
		// given id is cancelled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			if (SUMMARY_ID != 0)
			{
				val notifications = notificationManager.activeNotifications
				var groupId: String? = null
				for (notification in notifications)
					if (id == notification.id)
					{
						//store the key we need to look for in loop below
						groupId = notification.groupKey
						break
					}
				// Counts the notifications that share the target's group key. For example, message
				// 2 plus summary 1 gives a count of 2, so cancel(1) is issued for the summary
				// instead of cancel(2).
				var activeNotification = 0
				for (notification in notifications)
					if (notification.groupKey == groupId)
						activeNotification++
				
				if (activeNotification == 2)
				{
					//cancel summary too
					cancelSummary = true
				}
			}
		
		notificationManager.cancel(if (cancelSummary) SUMMARY_ID else id)
	}
}
