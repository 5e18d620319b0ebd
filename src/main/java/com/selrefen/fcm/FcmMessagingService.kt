/*
 * Turns a data push into a system notification. When the payload is non-empty, it first fetches
 * and activates remote config. It then downloads an optional image on a background thread and
 * builds a notification whose title and text are remote-config values looked up by keys carried in
 * the payload. Back on the main thread, it posts the notification under an id taken from the
 * message id's hash. Building, image download and posting are split into internal methods that
 * tests can reach, and all of them use the shared GomokuContext.context.
 */
package com.selrefen.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selrefen.deeplinks.DeeplinkFactory
import com.selrefen.gomoku.GomokuContext
import com.selrefen.gomoku.R
import java.net.HttpURLConnection
import java.net.URL

class FcmMessagingService : FirebaseMessagingService() {

  companion object {
    private val TAG: String = FcmMessagingService::class.java.name
    private val remoteKeyText = "remote_key_text"
    private val remoteKeyTitle = "remote_key_title"
    /**
     * Unlike the other payload keys, this one is not private; its value is the image URL
     * downloaded before the notification is built.
     */
    val remoteKeyBitmapUrl = "remote_key_bitmap_url"
    private val deeplinkUrl = "deeplinkUrl"
  }

  /**
   * Called when message is received.
   *
   * @param remoteMessage Object representing the message received from FirebaseMessaging.
   */
  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    // Check if message contains a data payload.
    if (remoteMessage.data.isNotEmpty()) {
      Log.d(TAG, "Message data payload: " + remoteMessage.data)
      val instance = FirebaseRemoteConfig.getInstance()
      // Building waits for the fetch so getString reads the newly activated values; if the fetch
      // fails, no notification is shown.
      instance.fetchAndActivate().addOnCompleteListener { task ->
        if (task.isSuccessful) {
          // The image download is network work, so it runs on the thread pool; onPostExecute then
          // runs on the main thread.
          object : AsyncTask<Void, Void, NotificationCompat.Builder?>() {
            override fun doInBackground(vararg params: Void?): NotificationCompat.Builder? {
              val pictureUrl = remoteMessage.data.get(remoteKeyBitmapUrl)
              return buildMessage(
                remoteMessage.data,
                instance,
                getBitmapfromUrl(pictureUrl)
              )
            }

            override fun onPostExecute(result: NotificationCompat.Builder?) {
              // A message without an id is never shown; because the id is a hash, a repeated
              // message id replaces its earlier notification instead of adding one.
              if (result != null && remoteMessage.messageId != null) {
                notifyMessage(remoteMessage.messageId!!.hashCode(), result)
              }
            }
          }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
      }
    }
  }

  /**
   * Create a notification from Firebase remote config.
   */
  @VisibleForTesting
  internal fun buildMessage(
    data: Map<String, String>,
    remoteConfig: FirebaseRemoteConfig,
    bitmap: Bitmap?
  ): NotificationCompat.Builder {
    // The payload holds remote-config keys, not display text; a missing key leaves the title null,
    // and the same holds for the text below.
    val remoteTextTitle = data.get(remoteKeyTitle)
    var remoteTextTitleValue: String? = null
    if (remoteTextTitle != null) {
      remoteTextTitleValue = remoteConfig.getString(remoteTextTitle)
    }

    val remoteText = data.get(remoteKeyText)
    var remoteTextValue: String? = null
    if (remoteText != null) {
      remoteTextValue = remoteConfig.getString(remoteText)
    }

    val deeplink = Uri.parse(data.get(deeplinkUrl) ?: "")

    val notificationBuilder = NotificationCompat.Builder(GomokuContext.context)
      .setSmallIcon(R.drawable.ic_launcher)
      .setContentTitle(remoteTextTitleValue)
      .setContentText(remoteTextValue)
      .setAutoCancel(true)
      .setDefaults(
        NotificationCompat.DEFAULT_SOUND or
            NotificationCompat.DEFAULT_VIBRATE or
            NotificationCompat.DEFAULT_LIGHTS
      )

    // With an image, the text becomes the picture's summary; without one, BigTextStyle lets long
    // text expand.
    if (bitmap != null) {
      notificationBuilder.setStyle(
        NotificationCompat.BigPictureStyle()
          .setSummaryText(remoteTextValue).bigPicture(bitmap)
      )
    } else {
      notificationBuilder.setStyle(
        NotificationCompat.BigTextStyle()
          .bigText(remoteTextValue)
      )
    }

    val intent = DeeplinkFactory.prepareIntent(deeplink, GomokuContext.context)
    // With request code 0, a matching earlier pending intent is reused and FLAG_UPDATE_CURRENT
    // refreshes its extras; FLAG_IMMUTABLE stops other apps from altering it.
    val pendingIntent = PendingIntent.getActivity(
      GomokuContext.context,
      0,
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    notificationBuilder.setContentIntent(pendingIntent)

    return notificationBuilder
  }

  @VisibleForTesting
  internal fun getBitmapfromUrl(bitmapUrl: String?): Bitmap? {
    // Any failure, including a null URL, which makes URL throw, returns null, so the caller falls
    // back to the text style.
    try {
      val url = URL(bitmapUrl)
      val connection = url.openConnection() as HttpURLConnection
      connection.setDoInput(true)
      connection.connect()
      val input = connection.getInputStream()
      // The inner finally closes the stream and disconnects even when decoding throws;
      // decodeStream itself returns null for data it cannot decode.
      try {
        return BitmapFactory.decodeStream(input)
      } finally {
        input.close()
        connection.disconnect()
      }
    } catch (e: Exception) {
      e.printStackTrace()
      return null
    }
  }

  /**
   * Shows the built notification.
   */
  @VisibleForTesting
  internal fun notifyMessage(
    serverPushNotificationId: Int,
    message: NotificationCompat.Builder
  ) {
    val notificationManager = getSystemService(
      Context.NOTIFICATION_SERVICE
    ) as NotificationManager
    notificationManager.notify(serverPushNotificationId, message.build())
  }
}
