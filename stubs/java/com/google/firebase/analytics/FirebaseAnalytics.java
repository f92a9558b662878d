// Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry serves here.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Sends nothing anywhere: each event's name and a copy of its parameters are kept in memory, in order. */
public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final List<String> eventNames = new ArrayList<>();
    private final List<Bundle> eventParams = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (eventNames) {
            eventNames.add(name);
            eventParams.add(params == null ? null : new Bundle(params));
        }
    }
}
