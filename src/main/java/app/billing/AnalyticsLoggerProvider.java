/*
 * Dagger factory that builds a new AnalyticsLogger on every get() call, so each call also
 * registers a new Analytics listener; the factory itself is one shared instance held by
 * InstanceHolder.
 */
package app.billing;

import dagger.internal.Factory;

public final class AnalyticsLoggerProvider implements Factory<app.billing.AnalyticsLogger> {
    public static AnalyticsLoggerProvider getInstance() {
        return AnalyticsLoggerProvider.InstanceHolder.getInstance();
    }

    public static AnalyticsLogger create() {
        return new AnalyticsLogger();
    }

    @Override
    public AnalyticsLogger get() {
        return AnalyticsLoggerProvider.create();
    }

    public static final class InstanceHolder {
        public static final AnalyticsLoggerProvider INSTANCE = new AnalyticsLoggerProvider();

        public static AnalyticsLoggerProvider getInstance() {
            return INSTANCE;
        }
    }
}
