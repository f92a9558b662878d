/*
 * Probes one API mirror as a Callable that can be submitted to an executor. call turns the API URL
 * into a test-file URL and fetches it through the given OkHttpClient with caching disabled. It
 * returns the original URL wrapped in ApiAvailableResult only when the reply passes; otherwise it
 * throws. The tag put on the request lets cancelRequestsByTag stop the probe.
 */
package app.rotator;

import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.ErrorResponseException;

import java.io.IOException;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ApiAvailabilityChecker implements Callable<ApiAvailabilityChecker.ApiAvailableResult> {
    /**
     * Equality and hash use only the URL that passed.
     */
    public static final class ApiAvailableResult {
        public final String apiUrl;

        public ApiAvailableResult(String str) {
            Intrinsics.checkNotNullParameter(str, "apiUrl");
            this.apiUrl = str;
        }

        public final String getApiUrl() {
            return this.apiUrl;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof ApiAvailableResult && Intrinsics.areEqual(this.apiUrl, ((ApiAvailableResult) obj).apiUrl);
        }

        public int hashCode() {
            return this.apiUrl.hashCode();
        }

        public String toString() {
            return "ApiAvailableCheckResult(apiUrl=" + this.apiUrl + ')';
        }
    }

    public final String apiUrl;
    public final String apiVer;
    public final String logTag;
    public final OkHttpClient httpClient;
    /**
     * Unlike the other arguments, this is not null-checked.
     */
    public final String tag;


    public ApiAvailabilityChecker(OkHttpClient httpClient, String apiUrl, String apiVer, String tag) {
        Intrinsics.checkNotNullParameter(httpClient, "httpClient");
        Intrinsics.checkNotNullParameter(apiUrl, "apiUrl");
        Intrinsics.checkNotNullParameter(apiVer, "apiVer");
        this.httpClient = httpClient;
        this.apiUrl = apiUrl;
        this.apiVer = apiVer;
        this.tag = tag;
        this.logTag = getClass().getSimpleName();
    }

    @Override
    public ApiAvailableResult call() throws IOException {
        // Replaces the API version part of the URL with the availability check path.
        String endPoint = StringsKt.replace(apiUrl, apiVer, "/checks/test_availability.txt", false);
        // The replace is case-sensitive and covers every occurrence, so "host/v3" with apiVer
        // "/v3" gives "host/checks/test_availability.txt"; if apiVer is absent, the API URL itself
        // is probed.
        Request request = new Request.Builder()
                .url(endPoint)
                .cacheControl(new CacheControl.Builder().noCache().noStore().build())
                .tag(tag)
                .build();
        // execute blocks, so call must run off the main thread; a cancelled call surfaces as
        // IOException.
        Response r = httpClient.newCall(request).execute();
        String body = null;
        if (r.body() != null) {
            body = r.body().string();
        }
        String message = "Response tag=" + tag + " " + apiUrl + " code=" + r.code() + " body=" + body;
        // The API counts as available only when the body ends with '1'.
        if (!r.isSuccessful() || (body == null || StringsKt.last(body) != '1')) {
            // An empty body never reaches this throw, because last() raises NoSuchElementException
            // first.
            final String message1 = "Error response code=" + r.code() + " body=" + body;
            throw new ErrorResponseException(message1);
        }
        return new ApiAvailableResult(apiUrl);
    }
}
