package shared.core.app.util;

import android.app.Activity;
import android.net.Uri;

import app.device.di.Router;

/**
 * Store subscription actions. Cancelling opens the store's subscription page for this app, where
 * the user cancels.
 */
public final class SubscriptionHelper {
    public static final SubscriptionHelper INSTANCE = new SubscriptionHelper();

    public final void cancelSubscription(Activity activity) {
        Router.openUrl(activity, Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName()), false);
    }
}
