/*
 * Callback base class for server-sent event streams. Every method is an empty default, so
 * subclasses override only the callbacks they need.
 */
package i.h.c.h.sse;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EventSourceListener {

    public void onOpen(@NotNull EventSource eventSource) {
    }

    public void onEvent(@NotNull EventSource eventSource, @Nullable String id,
                        @Nullable String type, @NotNull String data) {
    }

    /**
     * Both the throwable and the response are nullable, so handlers must check each one before
     * using it.
     */
    public void onFailure(@NotNull EventSource eventSource,
                          @Nullable Throwable t, @Nullable Response response) {
    }

    public void onResponse(@NotNull EventSource eventSource,
                           @NotNull Response response) {
    }
}
