/*
 * Declares a Kotlin-style suspending check that yields a favicon result for an API URL, plus a
 * singleton factory that passes the lease status, context, URL and token to ServiceSelector, which
 * picks the implementation.
 */
package app.availability;

import android.content.Context;

import app.cache.model.Favicon;
import app.cache.model.Result;
import app.lease.state.LeaseState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public interface AvailabilityService {
    /**
     * Points at the same object as ServiceFactory.INSTANCE, so both names reach one shared
     * factory.
     */
    ServiceFactory Companion = ServiceFactory.INSTANCE;

    Object checkAvailability(String apiUrl, Continuation<? super Result<Favicon>> continuation);

    final class ServiceFactory {
        public static final ServiceFactory INSTANCE = new ServiceFactory();

        public final AvailabilityService createService(LeaseState status, Context context, String apiUrl, String accessToken) {
            Intrinsics.checkNotNullParameter(status, "status");
            Intrinsics.checkNotNullParameter(apiUrl, "apiUrl");
            Intrinsics.checkNotNullParameter(accessToken, "accessToken");
            String message = "creating service " + status;
            return new ServiceSelector(status, context, apiUrl, accessToken).buildService();
        }
    }
}
