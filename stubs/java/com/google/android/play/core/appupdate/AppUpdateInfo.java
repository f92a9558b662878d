// Stand-in for Play Core 1.x (com.google.android.play.core), which no registry serves here.
package com.google.android.play.core.appupdate;

/** The answer of an update check. */
public final class AppUpdateInfo {

    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }
}
