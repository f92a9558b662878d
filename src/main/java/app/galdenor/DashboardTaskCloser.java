/*
 * RxJava function that hands each emitted GaldeNorTask array to the manager's static
 * addTasksAndReturn and then emits that same array reference.
 */
package app.galdenor;

import app.vault.db.GaldeNorTask;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class DashboardTaskCloser implements Function<GaldeNorTask[], GaldeNorTask[]> {
    public final GaldeNorManager manager;

    public DashboardTaskCloser(GaldeNorManager galdeNorManager) {
        this.manager = galdeNorManager;
    }

    @Override
    @NotNull
    public final GaldeNorTask[] apply(@NotNull GaldeNorTask[] it) {
        // The manager's return value is discarded; downstream stages get the input array itself.
        GaldeNorManager.addTasksAndReturn(this.manager, it);
        return it;
    }
}
