/*
 * Downloads a token body from one URL as a Callable, bypassing HTTP caches, and returns the raw
 * body text when the status is 2xx; otherwise it throws ResponseException.
 */
package app.rotator;

import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.ResponseException;

import java.io.IOException;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class TokenFetcher implements Callable<String> {
    public final OkHttpClient httpClient;
    public final String tokenUrl;
    public final String logTag;

    public TokenFetcher(OkHttpClient httpClient, String tokenUrl) {
        Intrinsics.checkNotNullParameter(httpClient, "httpClient");
        Intrinsics.checkNotNullParameter(tokenUrl, "tokenUrl");
        this.httpClient = httpClient;
        this.tokenUrl = tokenUrl;
        this.logTag = getClass().getSimpleName();
    }

    public String call() throws IOException {
        Request request = (new Request.Builder()).url(tokenUrl).cacheControl((new CacheControl.Builder()).noCache().noStore().build()).build();
        // execute blocks, so this must run off the main thread; transport errors propagate as
        // IOException.
        Response r = httpClient.newCall(request).execute();
        String body = null;
        if (r.body() != null) {
            body = r.body().string();
        }
        String message = "Response " + tokenUrl + " code=" + r.code() + " body=" + body;
        if (!r.isSuccessful()) {
            final String message1 = "Response code=" + r.code() + " body=" + body;
            throw new ResponseException(message1);
        } else {
            // A successful response with no body throws NullPointerException here instead of
            // returning null; otherwise the body text is returned as-is, with no trimming.
            Intrinsics.checkNotNull(body);
            return body;
        }
    }

}
