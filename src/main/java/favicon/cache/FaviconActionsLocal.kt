/*
 * Answers an availability check from the local favicon database. A stored icon is returned as
 * success, while a miss records the name as an ADDED service and returns a failure.
 */
package favicon.cache

import android.content.Context
import app.availability.AvailabilityService
import app.cache.model.Favicon
import app.cache.model.IconState
import app.cache.model.Result
import app.cache.model.Service2

class FaviconActionsLocal(private val context: Context?) : AvailabilityService {


    override suspend fun checkAvailability(name: String): Result<Favicon> {

        // A null context throws here.
        val db = FaviconDbProvider.getDatabase(context!!)

        val icon = db.faviconDao().findByName(name)
        if (icon == null) db.serviceDao().insert(
            Service2(
                null,
                name,
                IconState.ADDED.value
            )
        )
        return if (icon != null) {
            Result.Success(icon)
        } else {
            Result.Failure("No icon found for service")
        }


    }

}
