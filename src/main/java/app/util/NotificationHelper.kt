package app.util

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import app.keychain.model.PushNotification
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.firebase.PWNotificationClickedReceiver
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

object NotificationHelper {

    val TAG = NotificationHelper::class.java.simpleName

    // Request code source for pending intents
    val requestCodeCounter = AtomicInteger(1)

    /**
     * Clear notification.
     * @param context context
     * @param notificationId notification identifier
     */
    fun cancelNotification(context: Context?, notificationId: Long?) {
        // The Long id is narrowed to Int to match notify(Int) in showNotification. Values outside
        // Int range wrap.
        if (context != null && notificationId != null) {
            val notificationManger =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManger?.cancel(notificationId.toInt())
        }
    }

    /**
     * Create broadcast intent.
     * @param context context
     * @param notification push notification.
     * @return pending intent object.
     */
    fun createBroadcastIntent(context: Context, notification: PushNotification): PendingIntent {
        val intent = Intent(context, PWNotificationClickedReceiver::class.java).apply {
            // The same id is put under two keys, as a Long and in its own type, so the receiver
            // can read either.
            putExtra("INTENT_NOTIFICATION_ID", notification.notificationId.toLong())
            putExtra(
                "INTENT_NOTIFICATION_KSID",
                notification.notificationId
            )
            putExtra("INTENT_NOTIFICATION_BANNER_URL", notification.bannerUrl)
        }

        // Every PendingIntent takes a fresh request code from the shared counter. Otherwise
        // FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification's or button's
        // intent aimed at the same receiver.
        return PendingIntent.getBroadcast(
            context, requestCodeCounter.andIncrement, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Create pending intent.
     * @param context context
     * @param path push notification path
     * @param notification push notification.
     * @return pending intent object.
     */
    fun createPendingIntent(context: Context, path: String?, notification: PushNotification): PendingIntent {
        val url = normalizeUrl(path)
        // When normalization yields null or empty, a plain broadcast without INTENT_URL is sent.
        if (url.isNullOrEmpty()) {
            return createBroadcastIntent(context, notification)
        } else {
            return createUrlIntent(context, url, notification)
        }
    }

    /**
     * Create intent for single action.
     * @param context context
     * @param notification push notification.
     * @param index action index.
     * @return pending intent object.
     */
    fun createActionIntent(context: Context, notification: PushNotification, index: Int): PendingIntent {
        // The index must lie within buttons, or this throws.
        val action = notification.buttons[index]
        return createPendingIntent(context, action.path, notification)
    }

    /**
     * Download image by url
     * @param url target url
     * @return image
     */
    fun downloadBitmap(url: String?): Bitmap? {
        var result: Bitmap? = null

        // A bad URL, a network error or a decode failure all end in null, and the caller then
        // falls back to the bundled icon. This is a blocking network call, so it must not run on
        // the main thread.
        if (url != null) {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val input = connection.inputStream
                result = input.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
            } finally {
                connection?.disconnect()
            }
        }

        return result
    }

    /**
     * Create notification channel.
     * @param context context
     * @param channelId channel id
     * @param channelName channel name
     * @return new channel id.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(context: Context, channelId: String, channelName: String): String {
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (mNotificationManager != null) {
            // Ids match ignoring case, and the existing channel's own id is returned. An existing
            // channel is reused as is, so a new name or importance is not applied here.
            for (channel in mNotificationManager.notificationChannels) {
                if (channel.id.equals(channelId, true)) {
                    return channel.id
                }
            }
            val adminChannel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            mNotificationManager.createNotificationChannel(adminChannel)
        }

        // If the manager is unavailable, the requested id is still returned even though no channel
        // was created.
        return channelId
    }

    fun showNotification(context: Context, notification: PushNotification?) {
        if (notification == null) {
            return
        }

        val notificationId = notification.notificationId
        val mainIntent = createPendingIntent(context, notification.mainAction, notification)
        // The icon is downloaded synchronously before the builder is made, so this method blocks
        // for the whole download.
        var bitmap = NotificationHelper.downloadBitmap(notification.largeIconUrl)
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(
                context.applicationContext.resources,
                R.drawable.ic_pw_notification_icon
            )
        }
        // This fixed channel id is a placeholder; on API 26+ setChannel replaces it with the id
        // derived from channelId.
        val mBuilder =
            NotificationCompat.Builder(context, "com.dordezo.passwarden.utils.fcm.channel.id")
                .setSmallIcon(R.drawable.ic_pw_notification_icon)
                .setLargeIcon(bitmap)
                .setVibrate(longArrayOf(1000, 300, 1000))
                .setLights(Color.BLUE, 3000, 3000)
                .setContentTitle(notification.displayTitle)
                .setContentText(notification.displayMessage)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(notification.displayMessage)
                )
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setContentIntent(mainIntent)
                .setAutoCancel(true)

        // Setup all available actions
        if (notification.buttons.isNotEmpty()) {
            NotificationHelper.addActions(context, notification, mBuilder)
        }

        // Configure channel on SDK 26+
        NotificationHelper.setChannel(context, mBuilder, notification.channelId)
        val notificationManger =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val log = "notificationId = $notificationId"
        // The Int id used here matches the toInt conversion in cancelNotification, so both address
        // the same notification.
        notificationManger?.notify(notificationId, mBuilder.build())
    }

    /**
     * Create channel id by type.
     * @param channelType channel type
     * @return channel id.
     */
    fun getChannelId(channelType: Int): String {
        // Types 1 and 3 share one channel. Every other value, including 0 and negatives, goes to
        // the ".4" channel.
        return when (channelType) {
            2 -> "com.dordezo.passwarden.utils.fcm.channel.id.2.4"
            1, 3 -> "com.dordezo.passwarden.utils.fcm.channel.id.3"
            else -> "com.dordezo.passwarden.utils.fcm.channel.id.4"
        }
    }

    /**
     * Create channel name by type.
     * @param channelType channel type
     * @return channel name.
     */
    fun getChannelName(channelType: Int): String {
        return when (channelType) {
            2 -> "Passwarden Deals"
            1, 3 -> "Account notifications"
            else -> ""
        }
    }

    /**
     * Configure channel on SDK 26+
     * @param context context
     * @param builder notification builder
     * @param channelId channel id
     */
    fun setChannel(context: Context, builder: NotificationCompat.Builder, channelId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = getChannelName(channelId)
            val id = createNotificationChannel(context, getChannelId(channelId), channelName)
            if (id.isNotEmpty()) {
                builder.setChannelId(id)
            }
        }
    }

    /**
     * Add all available actions.
     * @param context context
     * @param notification push notification.
     * @param builder notification builder
     */
    fun addActions(
        context: Context,
        notification: PushNotification,
        builder: NotificationCompat.Builder
    ) {
        for (i in 0 until notification.buttons.size) {
            val intent = NotificationHelper.createActionIntent(context, notification, i)
            // Icon 0 gives the action no icon. Buttons are added in list order.
            builder.addAction(0, notification.buttons[i].text, intent)
        }
    }

    /**
     * Create URL intent.
     * @param context context
     * @param url URL
     * @param notification push notification.
     * @return pending intent object.
     */
    fun createUrlIntent(context: Context, url: String?, notification: PushNotification): PendingIntent {
        val intent = Intent(context, PWNotificationClickedReceiver::class.java).apply {
            putExtra(
                "INTENT_NOTIFICATION_ID", notification.notificationId.toLong()
            )
            putExtra(
                "INTENT_NOTIFICATION_KSID", notification.notificationId
            )
            putExtra("INTENT_URL", url)
            putExtra("INTENT_NOTIFICATION_BANNER_URL", notification.bannerUrl)
        }

        return PendingIntent.getBroadcast(
            context, requestCodeCounter.andIncrement, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Normalize url.
     * @param url URL
     * @return normalized url.
     */
    fun normalizeUrl(url: String?): String? {
        return if (url?.startsWith("passwarden://") == true) url
        else if (url.isNullOrEmpty()) null
        else "passwarden://$url"
    }
}
