/*
 * Builds EventSource factories backed by an OkHttpClient. Each createEventSource call sets the
 * Accept header to text/event-stream when the caller has none. It then wraps the request and
 * listener in an OkHttpEventSource and calls connect on it before returning it. Callers keep the
 * returned source so they can cancel it later.
 */
package i.h.c.h.sse;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

import app.client.core.data.network.events.okhttp.internal.sse.OkHttpEventSource;

public final class EventSources {

    /**
     * The anonymous factory captures this client, so every source it creates connects through that
     * same client.
     */
    public static final EventSource.EventSourceFactory createFactory(final OkHttpClient client) {
        return new EventSource.EventSourceFactory() {

            @NotNull
            @Override
            public EventSource createEventSource(@NotNull Request request,
                                                 @NotNull EventSourceListener listener) {
                Request eventRequest = request;
                // Ask for an event stream unless the caller chose an Accept header
                if (request.header("Accept") == null) {
                    // OkHttp requests are immutable, so newBuilder yields a copy and the caller's
                    // Request is left untouched.
                    Request acceptRequest = request.newBuilder().addHeader("Accept", "text/event-stream")
                            .build();
                    eventRequest = acceptRequest;
                }

                OkHttpEventSource eventSource = new OkHttpEventSource(eventRequest, listener);
                // connect runs before the source is returned, so callers always receive a source
                // that has already been started.
                eventSource.connect(client);

                return eventSource;
            }
        };
    }
}
