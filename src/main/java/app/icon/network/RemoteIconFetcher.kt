/*
 * Fetches an icon for an id from a remote API, downloads it through Glide as a bitmap, saves it as
 * a JPEG in an Icons folder under the app data directory, and records the saved path in the local
 * favicon database. Once a non-empty icon URL arrives, the result always comes from the local
 * cached lookup, whether or not saving worked. A missing URL or any non-cancellation error records
 * the id as a service in the ADDED state and returns a failure.
 */
package app.icon.network

import android.content.Context
import android.graphics.Bitmap
import app.availability.AvailabilityService
import app.cache.model.Favicon
import app.cache.model.IconState
import app.cache.model.Result
import app.cache.model.Service2
import com.bumptech.glide.load.engine.GlideException
import favicon.cache.FaviconActionsLocal
import favicon.cache.FaviconDbProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class RemoteIconFetcher(
    private val context: Context?,
    private val apiUrl: String,
    private val accessToken: String
) : AvailabilityService {

    override suspend fun checkAvailability(id: String): Result<Favicon> {
        // A null context throws here, outside the try, so the caller gets the exception rather
        // than a Failure.
        val data = FaviconDbProvider.getDatabase(context!!)
        // Leaving this block without returning falls back to the locally cached icon
        run fetch@{
            try {
                // The value returned here is discarded; only getIconApi's result is used.
                ApiClient.INSTANCE.getRetrofit(apiUrl)
                val service = ApiClient.INSTANCE.getIconApi()

                // If service is null, response stays null, the success check fails, and control
                // reaches the ADDED insert below.
                val resp2 = service?.fetchIcon(accessToken, id, "png")
                // execute() is Retrofit's blocking call and runs on the caller's dispatcher.
                val response = resp2?.execute()
                val s = "service: $service   response: $response"
                if (response?.isSuccessful == true) {
                    val remoteUrl = response.body()?.icon
                    if (!remoteUrl.isNullOrEmpty()) {

                        // submit().get() blocks until the load finishes; a failed load throws and
                        // is handled by the outer catch.
                        val bmp: Bitmap = Glide.with(context!!.applicationContext).asBitmap().load(remoteUrl)
                            .placeholder(android.R.drawable.progress_indeterminate_horizontal)
                            .error(android.R.drawable.stat_notify_error).listener(IconLoadListener())

                            .submit().get() // Downloads and loads the remote icon

                        // The name depends only on id, so fetching the same id again overwrites
                        // its file.
                        val s1 = "$id.jpg"
                        val directory = File(context!!.applicationContext.applicationInfo.dataDir + "/Icons")

                        var success = true
                        if (!directory.exists()) {
                            // If the directory cannot be created, nothing is written or inserted,
                            // but the method still falls through to the local lookup.
                            success = directory.mkdirs()
                        }

                        if (success) {
                            try {
                                // Drops one cached icon once 100 or more are stored
                                val files = directory.listFiles(FileFilter { file -> isJpgFile(file) })
                                // With exactly 100 stored files, one is deleted, leaving 99 before
                                // the new file is written; which one is first depends on listFiles
                                // order.
                                if (!files.isNullOrEmpty() && files.size >= 100) {
                                    files.first().name
                                    files.first().delete()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            val file = File(directory, s1)
                            val absolutePath = file.absolutePath

                            try {
                                var out = withContext(Dispatchers.IO) {
                                    FileOutputStream(file)
                                }

                                try {
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                } finally {
                                    // NonCancellable lets the stream close even if the coroutine
                                    // is cancelled during compression.
                                    withContext(Dispatchers.IO + NonCancellable) {
                                        out.close()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Removes the partial file and clears success, so no row points to
                                // it.
                                file.delete()
                                success = false
                            }

                            // Only runs when the file was written, so the row points to a complete file.
                            if (success) {
                                data.faviconDao().insert(Favicon(null, id, absolutePath, remoteUrl))
                            }
                        }
                        // Every path that received a URL leaves here.
                        return@fetch
                    }
                }
                // Reached on an unsuccessful or null response, or on a success with an empty URL.
                data.serviceDao().insert(Service2(null, id, IconState.ADDED.value))

                return Result.Failure("No icon found")
            } catch (e: Throwable) {
                // Rethrown so that cancellation is not turned into a Failure result or an insert.
                if (e is CancellationException) throw e
                data.serviceDao().insert(Service2(null, id, IconState.ADDED.value))
                return Result.Failure(e.localizedMessage)
            }
        }

        return FaviconActionsLocal(context).checkAvailability(id)
    }

    /**
     * Both callbacks return false, so Glide keeps its default handling of targets and errors.
     */
    class IconLoadListener : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean
        ): Boolean {

            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {

            return false
        }
    }
    companion object {
        /**
         * The suffix test is case-sensitive: "a.JPG" is not counted when pruning.
         */
        fun isJpgFile(file: File): Boolean {
            return file.path.endsWith(".jpg")
        }
    }
}
