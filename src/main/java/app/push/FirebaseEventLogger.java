/*
 * Thin wrapper that forwards a named event and its Bundle of parameters unchanged to the
 * FirebaseAnalytics instance passed in at construction.
 */
package app.push;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

final public class FirebaseEventLogger {

    private final FirebaseAnalytics analytics;
    private final String LOG_TAG = FirebaseEventLogger.class.getSimpleName();

    public FirebaseEventLogger(FirebaseAnalytics firebaseAnalytics) {
        analytics = firebaseAnalytics;
    }

    public final void logEvent(String category, Bundle bundle) {
        analytics.logEvent(category, bundle);
        String message = "logEvent FA: " + category;
    }
}
