package app.client.core.data.network.events.okhttp.internal.sse;

import i.h.c.h.sse.EventSource;
import i.h.c.h.sse.EventSourceListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSources;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One event stream, read by okhttp-sse. Its callbacks reach the listener with this source as the
 * source, so a caller comparing sources sees the one the factory returned. okhttp-sse's onOpen
 * (stream opened, with its response) arrives as onOpen and then onResponse, and its onClosed
 * (the server ended the stream) as a failure without an error, as the listener has no close.
 */
public final class OkHttpEventSource implements EventSource {

    private final Request request;
    private final EventSourceListener listener;
    private volatile okhttp3.sse.EventSource delegate;

    public OkHttpEventSource(@NotNull Request request, @NotNull EventSourceListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * Opens the stream on the given client; the events are read on OkHttp's dispatcher thread.
     */
    public void connect(@NotNull OkHttpClient client) {
        delegate = EventSources.createFactory(client).newEventSource(request, new okhttp3.sse.EventSourceListener() {
            @Override
            public void onOpen(@NotNull okhttp3.sse.EventSource eventSource, @NotNull Response response) {
                listener.onOpen(OkHttpEventSource.this);
                listener.onResponse(OkHttpEventSource.this, response);
            }

            @Override
            public void onEvent(@NotNull okhttp3.sse.EventSource eventSource, @Nullable String id,
                                @Nullable String type, @NotNull String data) {
                listener.onEvent(OkHttpEventSource.this, id, type, data);
            }

            @Override
            public void onClosed(@NotNull okhttp3.sse.EventSource eventSource) {
                listener.onFailure(OkHttpEventSource.this, null, null);
            }

            @Override
            public void onFailure(@NotNull okhttp3.sse.EventSource eventSource, @Nullable Throwable t,
                                  @Nullable Response response) {
                listener.onFailure(OkHttpEventSource.this, t, response);
            }
        });
    }

    @Override
    public void cancel() {
        okhttp3.sse.EventSource source = delegate;
        if (source != null) {
            source.cancel();
        }
    }
}
