package ema.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * The sign-in screens' event log. It only hands each event to the listener the app sets
 * (AnalyticsLogger); without one, events are dropped.
 */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    @Nullable
    private Listener listener;

    private Analytics() {
    }

    @NonNull
    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void logEvent(@NonNull String name) {
        Listener current = listener;
        if (current != null) {
            current.logNamedEvent(name);
        }
    }

    /**
     * The same as logEvent.
     */
    public void trackEvent(@NonNull String name) {
        logEvent(name);
    }

    public interface Listener {
        void logNamedEvent(String name);

        void logEventWithParams(String category, Map<String, String> params);
    }
}
