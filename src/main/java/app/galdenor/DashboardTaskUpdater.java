/*
 * RxJava function that hands each emitted GaldeNorTask array to the manager's static
 * logTasksAndReturn and then emits that same array reference.
 */
package app.galdenor;

import app.vault.db.GaldeNorTask;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class DashboardTaskUpdater implements Function<GaldeNorTask[], GaldeNorTask[]> {
    public final GaldeNorManager manager;

    public DashboardTaskUpdater(GaldeNorManager galdeNorManager) {
        this.manager = galdeNorManager;
    }

    @Override
    @NotNull
    public final GaldeNorTask[] apply(@NotNull GaldeNorTask[] it) {
        // The manager's return value is discarded; downstream stages get the input array itself.
        GaldeNorManager.logTasksAndReturn(this.manager, it);
        return it;
    }
}
