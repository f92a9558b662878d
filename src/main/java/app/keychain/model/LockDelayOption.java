package app.keychain.model;

import java.util.concurrent.TimeUnit;

/**
 * One auto-lock choice. The id is what the preferences store. A null time unit marks the special
 * durations -1 (never) and -2 (on exit), which are used as they are.
 */
public final class LockDelayOption {

    private final int id;

    private final long duration;

    private final TimeUnit timeUnit;

    public LockDelayOption(int id, long duration, TimeUnit timeUnit) {
        this.id = id;
        this.duration = duration;
        this.timeUnit = timeUnit;
    }

    public final int getId() {
        return this.id;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final TimeUnit getTimeUnit() {
        return this.timeUnit;
    }
}
