/*
 * Tracks whether the device has network access and tells registered callbacks when connectivity
 * changes. Constructing it registers with the system connectivity service. On API 23 and later it
 * uses a network callback; on older versions it uses a connectivity-change broadcast receiver.
 * Each event runs pendingNotifier, which calls onAction on every listener. Listeners only learn
 * that something changed, so they must call isNetworkConnected to read the current state.
 */
package com.dordezo.passwarden.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.dordezo.passwarden.app.PWApplication
import app.util.ActionCallback
import java.util.concurrent.CopyOnWriteArrayList

class NetworkUtils {

    private val LOG_TAG = NetworkUtils::class.java.simpleName

    /**
     * Copy-on-write, so notifyListeners iterates a snapshot: a listener added during a
     * notification pass is first called on the next event.
     */
    private val listeners = CopyOnWriteArrayList<ActionCallback>()

    /**
     * scheduleNotify runs this at once, on whatever thread delivered the broadcast or callback, so
     * listeners must cope with that thread.
     */
    private val pendingNotifier = Runnable {
        notifyListeners()
    }

    /**
     * A null connectivity manager yields false on either path.
     */
    fun isNetworkConnected(): Boolean {

        val connectivityManager = PWApplication.requireInstance().run {
            getSystemService(Context.CONNECTIVITY_SERVICE)
        } as ConnectivityManager?

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) connectivityManager?.run {
            // Succeeds if any network has the internet capability. For example, with Wi-Fi lost
            // but mobile data up, the result is still true.
            allNetworks.forEach {
                if (getNetworkCapabilities(it)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                    // Exits only the run lambda, making true its value; the outer elvis then falls
                    // back to false only when the manager is null.
                    return@run true
                }
            }
            return@run false
        } ?: false else (connectivityManager?.activeNetworkInfo?.isConnected == true)

    }

    fun notifyListeners() {
        listeners.forEach {
            it.onAction()
        }
    }

    private fun scheduleNotify() {
        pendingNotifier.run()
    }

    fun addListener(listener: ActionCallback) {
        listeners.add(listener)
    }

    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            scheduleNotify()
        }
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // The lint suppressions rely on this callback being registered only on API 23 and later.
        @SuppressLint("NewApi")
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            scheduleNotify()
        }

        @SuppressLint("NewApi")
        override fun onLost(network: Network) {
            super.onLost(network)
            scheduleNotify()
        }
    }

    // Runs after the receiver and callback above have been initialized
    init {
        registerCallbacks()
    }

    private fun registerCallbacks() {
        val connectivityManager =
            PWApplication.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            with(connectivityManager) {
                val builder = NetworkRequest.Builder()
                // Both onAvailable and onLost notify, so listeners fire for any matching network
                // appearing or disappearing, not only for the default network.
                this.registerNetworkCallback(builder.build(), networkCallback)
            }
        } else {
            val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            PWApplication.requireInstance().registerReceiver(connectivityReceiver, intentFilter)
        }
    }

}
