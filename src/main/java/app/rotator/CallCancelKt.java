/*
 * Cancels each queued and running call on the client's dispatcher whose request tag equals the
 * given string.
 */
package app.rotator;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class CallCancelKt {
    public static final void cancelRequestsByTag(OkHttpClient okHttpClient, String tag) {
        Intrinsics.checkNotNullParameter(okHttpClient, "<this>");
        Intrinsics.checkNotNullParameter(tag, "tag");
        String message = "stopAllRequestByTag tag=" + tag;
        for(Call queueCall:okHttpClient.dispatcher().queuedCalls()) {
            if (Intrinsics.areEqual(queueCall.request().tag(), tag)) {
                queueCall.cancel();
            }
        }
        // Blocking execute calls, such as ApiAvailabilityChecker's, appear only among running
        // calls, so scanning queued calls alone would miss them.
        for(Call queueCall:okHttpClient.dispatcher().runningCalls()) {
            if (Intrinsics.areEqual(queueCall.request().tag(), tag)) {
                queueCall.cancel();
            }
        }

    }
}
