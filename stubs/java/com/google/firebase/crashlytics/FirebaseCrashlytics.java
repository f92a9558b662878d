// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), which no registry serves here.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

/** Sends nothing anywhere: the exceptions it is given are kept in memory, in order. */
public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> recorded = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        synchronized (recorded) {
            recorded.add(throwable);
        }
    }
}
