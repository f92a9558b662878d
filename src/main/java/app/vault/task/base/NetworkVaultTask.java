/*
 * Base for vault tasks that need HTTP access. On top of VaultTask it adds a dedicated
 * OkHttpClient, a network-state helper and a per-task retry counter. Subclasses can call
 * hasRecordAndNetwork before a request and sleepBeforeRetry between attempts. Each call to
 * sleepBeforeRetry waits longer than the last, up to a cap of 30 seconds.
 */
package app.vault.task.base;

import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.billing.CacheHolder;
import app.billing.DataMapper;
import app.vault.db.GaldeNorTask;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public abstract class NetworkVaultTask extends VaultTask {
    public final OkHttpClient httpClient;
    public final NetworkUtils networkUtils;
    /**
     * Starts at 1, so the first sleepBeforeRetry waits 1000 ms.
     */
    public final AtomicInteger retryCount = new AtomicInteger(1);

    public NetworkVaultTask(GaldeNorTask galdeNorTask, PWDatabase pWDatabase, DataMapper dataMapper, CacheHolder cacheHolder, NetworkUtils networkUtils) {
        super(galdeNorTask, pWDatabase, dataMapper, cacheHolder);
        Intrinsics.checkNotNullParameter(galdeNorTask, "task");
        Intrinsics.checkNotNullParameter(pWDatabase, "database");
        Intrinsics.checkNotNullParameter(dataMapper, "modelConverter");
        Intrinsics.checkNotNullParameter(cacheHolder, "decryptedCache");
        Intrinsics.checkNotNullParameter(networkUtils, "networkUtils");
        this.networkUtils = networkUtils;
        // A pool with zero idle connections and a one-nanosecond keep-alive keeps no connection
        // around for reuse. cache(null) leaves the client without an HTTP response cache.
        OkHttpClient.Builder cache = new OkHttpClient.Builder().connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS)).cache(null);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Read, connect and write each time out after 30 seconds.
        this.httpClient = cache.readTimeout(30, timeUnit).connectTimeout(30, timeUnit).writeTimeout(30, timeUnit).build();
    }

    public final OkHttpClient getHttpClient() {
        return this.httpClient;
    }

    public final NetworkUtils getNetworkUtils() {
        return this.networkUtils;
    }

    public final AtomicInteger getRetryCount() {
        return this.retryCount;
    }

    /**
     * True only when a key-table row exists for this record and category and the device reports a
     * connection. The network is not queried when the row is missing.
     */
    public final boolean hasRecordAndNetwork() {
        return getDatabase().getKeyDao().getByRecordAndCategory(getTask().getVaultRecordUuid(), getTask().getCategoryId()) != null && this.networkUtils.isNetworkConnected();
    }

    public final void sleepBeforeRetry() {
        try {
            // Waits retryCount seconds and then increments the counter, so successive calls sleep
            // 1000, 2000, 3000 ms and so on. From the 30th call onward, min holds the delay at
            // 30000 ms.
            Thread.sleep(Math.min(30000L, getRetryCount().getAndIncrement() * 1000L));
        } catch (Throwable throwable) {
            // An interrupt during sleep comes out as the original InterruptedException, even
            // though this method declares no checked exceptions.
            throw rethrowUnchecked(throwable);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
