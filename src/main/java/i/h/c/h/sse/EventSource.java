/*
 * A cancellable server-sent event stream, plus the factory that opens one for a given request and
 * listener.
 */
package i.h.c.h.sse;

import okhttp3.Request;

public interface EventSource {

    void cancel();

    interface EventSourceFactory {
        EventSource createEventSource(Request request, EventSourceListener listener);
    }
}
