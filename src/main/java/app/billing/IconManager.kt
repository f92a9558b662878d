/*
 * Resolves a stored item to a short icon lookup key and fetches its favicon through a client built
 * once at construction. The constructor reads the application context, the SDK access token and a
 * server base address, so the app instance must exist before an instance is made. `getIcon`
 * derives the key from the item's address if present, otherwise from its title, then runs the
 * fetch on a shared background scope and suspends until it returns.
 */
package app.billing

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.app.PWApplication
import app.availability.FaviconService
import app.cache.model.Favicon
import app.cache.model.Result
import app.keychain.model.Payload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import java.net.URL

class IconManager(sdkApiFacade: KSFacade) {

    /**
     * `SupervisorJob` keeps one failed fetch from cancelling the scope for later fetches, and
     * `limitedParallelism(100)` caps how many fetches run on the default dispatcher at once.
     */
    private val scope = CoroutineScope(Dispatchers.Default.limitedParallelism(100) + SupervisorJob())
    private val iconClient: FaviconService

    init {
        val builder = FaviconService.Builder()
        val applicationContext = PWApplication.requireInstance().applicationContext
        builder.context(applicationContext)
        builder.accessToken(sdkApiFacade.getAccessToken().toString())
        // The system property overrides the icon server host. Without it a fixed default is used,
        // and `/api/v1/` is appended in both cases.
        builder.url((System.getProperty("favicon.api.server") ?: "https://icons.example") + "/api/v1/")
        iconClient = builder.build()
    }

    suspend fun getIcon(payload: Payload): Result<Favicon> {
        // Reduce the address to its main domain label, e.g. "www.site.com" -> "site".
        val url: String =
            when {
                payload.components["url"].isNullOrEmpty().not() -> {
                    try {
                        val uri = URL(payload.components["url"].toString())
                        val parts = uri.authority.split(".")
                        when (parts.size) {
                            2 -> parts.first()
                            3 -> parts[1]
                            else -> ""
                        }
                    } catch (e: Exception) {
                        try {
                            val parts = payload.components["url"].toString().split(".")
                            when (parts.size) {
                                2 -> parts.first()
                                3 -> parts[1]
                                else -> ""
                            }
                        } catch (e: Exception) {
                            payload.components["url"].toString()
                        }
                    }
                }
                // The title is used only when the address entry is missing or empty.
                payload.components["title"].isNullOrEmpty().not() -> {
                    payload.components["title"].toString()
                }
                else -> {
                    ""
                }
            }
        // An empty key is still passed to `fetchIcon`. The caller suspends until the fetch
        // finishes on the scope's dispatcher.
        return scope.async {
            iconClient.fetchIcon(url)
        }.await()
    }
}
