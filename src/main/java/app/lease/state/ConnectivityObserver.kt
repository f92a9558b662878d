/*
 * Turns ConnectivityManager callbacks into a cold Flow of LeaseState. Each collector registers its
 * own callback when it starts collecting and unregisters it when collection ends. Consecutive
 * equal states are dropped, so Available followed by Available emits once.
 */
package app.lease.state

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class ConnectivityObserver(private val context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun observe(): Flow<LeaseState> {
        return callbackFlow {
            val callback = ConnectivityCallback(this)

            // On API 24 and above only default-network changes arrive. Below that, a plain request
            // can match several networks, so their events can interleave.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(callback)
            } else {
                val request = NetworkRequest.Builder().build()
                connectivityManager.registerNetworkCallback(request, callback)
            }

            // This suspends until the collector cancels. Unregistering here is what releases the
            // callback when collection ends.
            awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
        }.distinctUntilChanged()
    }

    // Forwards each network event into the flow's channel.
    private class ConnectivityCallback(private val producer: ProducerScope<LeaseState>) :
        ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Send suspends and the callback cannot, so each event starts its own coroutine in the
            // producer scope.
            producer.launch { producer.send(LeaseState.Available) }
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            producer.launch { producer.send(LeaseState.Losing) }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            producer.launch { producer.send(LeaseState.Lost) }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            producer.launch { producer.send(LeaseState.Unavailable) }
        }
    }
}
