/*
 * Picks an AvailabilityService implementation from the lease state: the remote fetcher gets the
 * context, API URL and token, while the local favicon actions get only the context.
 */
package app.availability;

import android.content.Context;

import favicon.cache.FaviconActionsLocal;
import app.icon.network.RemoteIconFetcher;
import app.lease.state.LeaseState;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceSelector {
    public final LeaseState status;
    public final Context context;
    public final String apiUrl;
    public final String accessToken;

    public ServiceSelector(LeaseState status, Context context, String apiUrl, String accessToken) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(apiUrl, "apiUrl");
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        this.status = status;
        this.context = context;
        this.apiUrl = apiUrl;
        this.accessToken = accessToken;
    }

    public final AvailabilityService buildService() {
        // Only Available goes to the network; any other LeaseState value, named in the switch or
        // not, falls to the default local implementation.
        switch (this.status) {
            case Available:
                return new RemoteIconFetcher(context,apiUrl,accessToken);
            default:
                return new FaviconActionsLocal(context);
        }
    }
}
