/*
 * Two helpers hand a Runnable to the main thread. They drop it silently when the target is null
 * or, for an Activity, already finishing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public final class AppThreads {
    public static final AppThreads INSTANCE = new AppThreads();

    public final void runOnUiThread(Activity activity, Runnable task) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(task);
        }
    }

    public final void runOnMainLooper(Context context, Runnable task) {
        if (context != null) {
            new Handler(context.getMainLooper()).post(task);
        }
    }
}
