/*
 * Receives Firebase Cloud Messaging callbacks and hands them to the injected PWFacade.
 * Dependencies are injected in onCreate before any message or token callback can use the facade.
 * An incoming message's data map is parsed into PushNotificationData and dropped if parsing fails.
 * A statistic is reported on a new thread while the facade processes the notification on the
 * callback thread, and each new token is registered on its own thread.
 */
package com.dordezo.passwarden.repository.firebase

import android.annotation.SuppressLint
import app.push.PushNotificationData
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.repository.PWFacade
import javax.inject.Inject

class PWFirebaseMessagingService : FirebaseMessagingService() {

	private val logTag = PWFirebaseMessagingService::class.java.simpleName
	@Inject lateinit var facade: PWFacade

	override fun onCreate() {
		(applicationContext as PWApplication).androidInjector().inject(this)
		super.onCreate()
	}

	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		super.onMessageReceived(remoteMessage)
		val s =
			"onMessageReceived ${remoteMessage.notification?.title} ${remoteMessage.notification?.body}"
		for ((key, value) in remoteMessage.data) {
			val s2 = "onMessageReceived $key $value"
		}

		val pushNotification = try {
			PushNotificationData(remoteMessage.data)
		} catch (e: IllegalArgumentException) {
			// Data that PushNotificationData rejects ends handling here, so neither the facade nor
			// the statistic sees it.
			return
		}

		// The statistic runs on its own thread, so its order relative to the facade call below is
		// not fixed.
		Thread { processPushNotification(this, pushNotification) }.start()
		facade.processPushNotification(pushNotification)
	}

	@SuppressLint("CheckResult")
	override fun onNewToken(token: String) {
		super.onNewToken(token)
		val s = "onNewToken firebasetoken=$token"
		Thread { sendFcmToken(this, token) }.start()
	}

	companion object {
		private fun processPushNotification(
			service: PWFirebaseMessagingService,
			pushNotification: PushNotificationData
		) {
			service.facade.pushStatistic(3, pushNotification.notificationId)
		}

		private fun sendFcmToken(service: PWFirebaseMessagingService, token: String) {
			service.facade.registerFirebaseToken(token)
		}
	}
}
