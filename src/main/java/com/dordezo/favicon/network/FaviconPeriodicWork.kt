/*
 * Runs as a background WorkManager coroutine job that refreshes the icon status of every stored
 * service. doWork pulls the API address and token from the job's input data and hands them to
 * visitIcons. visitIcons takes a snapshot of both tables, clears the FOUND rows and then rewrites
 * statuses from that snapshot. Services with a matching local favicon are marked FOUND, and
 * services still ADDED or VISITED are checked remotely.
 */
package com.dordezo.favicon.network

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import favicon.cache.FaviconDbProvider
import app.icon.network.RemoteIconFetcher
import app.cache.model.Result as IconCheckResult
import app.cache.model.IconState
import app.cache.model.Service2 as Service

private const val API_URL_KEY = "apiUrl"
private const val ACCESS_TOKEN_KEY = "accessToken"
class FaviconPeriodicWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    private val appContext = context

    /**
     * Both lists are read before the delete below, so the loop still sees rows that were FOUND
     * before this run.
     */
    private suspend fun visitIcons(apiUrl: String, accessToken: String) {
        val serviceDao = FaviconDbProvider.getDatabase(appContext).serviceDao()
        val faviconDao = FaviconDbProvider.getDatabase(appContext).faviconDao()
        val favicons = faviconDao.getAll()
        val services = serviceDao.getAll()

        // Drop previously found entries; they are re-added below.
        serviceDao.deleteByStatus(IconState.FOUND.value)
        services.forEach { service ->
            if (!favicons.isNullOrEmpty() && favicons.indexOfLast { it?.name == service.name } != -1) {
                serviceDao.insert(Service(service.id, service.name, IconState.FOUND.value))
            }
            // Status comes from the snapshot, so rows that were FOUND are never checked remotely.
            // They regain FOUND only through the favicon match above.
            if (IconState.fromValue(service.status) == IconState.ADDED ||
                IconState.fromValue(service.status) == IconState.VISITED
            ) {
                // A new fetcher is built for each service that needs a remote check.
                val iconFetcher = RemoteIconFetcher(appContext, apiUrl, accessToken)
                when (val result = iconFetcher.checkAvailability(service.name)) {
                    is IconCheckResult.Success -> {
                        serviceDao.insert(Service(service.id, service.name, IconState.FOUND.value))
                    }
                    is IconCheckResult.Failure -> {
                        serviceDao.insert(
                            Service(
                                service.id,
                                service.name,
                                IconState.VISITED.value
                            )
                        )
                    }

                }
            }
        }
    }

    override suspend fun doWork(): ListenableWorker.Result {
        // If a key is missing from the input data, toString turns the null into the text "null".
        val apiUrl = inputData.getString(API_URL_KEY).toString()
        val accessToken = inputData.getString(ACCESS_TOKEN_KEY).toString()
        visitIcons(apiUrl, accessToken)
        // Success is reported whatever the checks returned; only an exception thrown by visitIcons
        // ends the run otherwise.
        return ListenableWorker.Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return super.getForegroundInfo()
    }

}
