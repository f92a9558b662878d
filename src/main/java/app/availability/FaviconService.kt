/*
 * Builds a favicon lookup client from a URL, access token and Android context, and keeps its own
 * copy of the device's connection state. Construction goes through Builder, whose values init
 * copies before starting a background collector that updates that state. Each fetchIcon call
 * passes the latest state, context, URL and token to AvailabilityService's factory and queries the
 * returned service.
 */
package app.availability

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import app.cache.model.Favicon
import app.cache.model.Result
import app.lease.state.ConnectivityObserver
import app.lease.state.LeaseState
import com.dordezo.favicon.network.FaviconPeriodicWork
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaviconService private constructor(apiLink: Builder) {

    /**
     * IO dispatcher with a SupervisorJob, so one failing child coroutine does not cancel the
     * scope's other children.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private lateinit var connectionMonitor: ConnectivityObserver


    /**
     * Starts as Available, so calls made before the observer's first emission pass Available to
     * the factory.
     */
    private var connectionState: LeaseState = LeaseState.Available

    // Started in init, once the context is set.
    private val job = scope.launch(start = CoroutineStart.LAZY) {
        // context!! throws if the Builder got no context; LAZY start matters because the context
        // property's initializer below runs after this one and sets null, so only init's
        // assignment makes it usable.
        connectionMonitor = ConnectivityObserver(context!!)
        connectionMonitor.observe().collectLatest { status ->
            withContext(Dispatchers.Main) {
                // collectLatest drops an unfinished update when a newer status arrives.
                connectionState = status
            }
        }
    }


    private var context: Context? = null
    private var apiUrl = ""
    private var accessToken = ""

    init {
        apiUrl = apiLink.url
        accessToken = apiLink.accessToken
        context = apiLink.context

        val inputData = Data.Builder()
            .putString("apiUrl", apiUrl)
            .putString("accessToken", accessToken)
            .build()

        val periodicWorkRequest = PeriodicWorkRequest.Builder(
            FaviconPeriodicWork::class.java, 22, TimeUnit.HOURS
        )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setInputData(inputData)
            .build()

        job.start()

    }

    suspend fun fetchIcon(name: String): Result<Favicon> {

        // Lowercasing makes "GitHub" and "github" reach checkAvailability as the same name
        // "github".
        return AvailabilityService.Companion.createService(connectionState, context, apiUrl, accessToken)
            .checkAvailability(name.lowercase())

    }


    /**
     * Builder for the [FaviconService].
     */
    class Builder {
        /**
         * Readable publicly but settable only through the chaining methods; unset values stay
         * empty or null.
         */
        var url: String = ""
            private set
        var accessToken: String = ""
            private set
        var context: Context? = null
            private set

        fun url(url: String) = apply { this.url = url }

        fun context(context: Context) = apply { this.context = context }
        fun accessToken(accessToken: String) = apply { this.accessToken = accessToken }


        fun build() = FaviconService(this)
    }
}
