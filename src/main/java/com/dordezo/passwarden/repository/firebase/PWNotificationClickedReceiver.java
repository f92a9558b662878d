/*
 * Handles a tap on one of the app's notifications. It dismisses the notification by its id,
 * reports a statistic on a background thread when the intent carries a KSID, and then opens either
 * the main screen or a URL. The click intent's extras are copied into whichever activity is
 * started, so the target reads the same keys. The facade field is filled by
 * AndroidInjection.inject, which is why onReceive injects before anything can reach getFacade.
 */
package com.dordezo.passwarden.repository.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;

import app.util.NotificationHelper;

import dagger.android.AndroidInjection;

import kotlin.jvm.internal.Intrinsics;

public final class PWNotificationClickedReceiver extends BroadcastReceiver {

    public final String LOG_TAG = PWNotificationClickedReceiver.class.getSimpleName();

    /**
     * Filled during onReceive. It is read only through getFacade, which throws while the field is
     * still null.
     */
    public PWFacade facade;

    /**
     * An activity started from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, because there is
     * no calling activity task to join.
     */
    public final void openMainActivity(Context context, Intent intent) {
        Intent launch = new Intent(context, MainActivity.class);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch.putExtras(intent);
        context.startActivity(launch);
    }

    public final void openUrl(Context context, Intent intent, String actionUrl) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.putExtras(intent);
        context.startActivity(browserIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        AndroidInjection.inject(this, context);

        // A missing extra reads as -1. The id -1 is still passed to cancelNotification below,
        // while a KSID of -1 skips the statistic.
        final long notificationId = intent.getLongExtra("INTENT_NOTIFICATION_ID", -1);
        final int notificationKSID = intent.getIntExtra("INTENT_NOTIFICATION_KSID", -1);

        NotificationHelper.INSTANCE.cancelNotification(context, notificationId);

        if (notificationKSID != -1) {
            // Asks the system to close open system dialogs, such as the notification shade, before
            // the statistic is sent.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            // The statistic is pushed on a new thread, so onReceive returns without waiting for
            // it.
            new Thread(() -> {
                handleNotificationClick(this, notificationKSID);
            }).start();
        }

        String bannerUrl = intent.getStringExtra("INTENT_NOTIFICATION_BANNER_URL");
        boolean bannerEmpty = bannerUrl == null || bannerUrl.length() == 0;
        // A non-empty banner URL wins, and the main activity opens even when INTENT_URL is also
        // set. Only when the banner is null or empty does a non-empty INTENT_URL open as a view
        // intent; with both empty the main activity opens.
        if (!bannerEmpty) {
            openMainActivity(context, intent);
        } else {
            String actionUrl = intent.getStringExtra("INTENT_URL");
            boolean actionUrlEmpty = actionUrl == null || actionUrl.length() == 0;
            if (actionUrlEmpty) {
                openMainActivity(context, intent);
            } else {
                openUrl(context, intent, actionUrl);
            }
        }
    }

    public static final void handleNotificationClick(PWNotificationClickedReceiver receiver, int notificationKSID) {
        Intrinsics.checkNotNullParameter(receiver, "this$0");
        // Reports code 4 together with the KSID through the facade. getFacade throws if injection
        // has not run yet.
        receiver.getFacade().pushStatistic(4, notificationKSID);
    }

    public final PWFacade getFacade() {
        PWFacade pWFacade = this.facade;
        if (pWFacade != null) {
            return pWFacade;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("facade");
            throw null;
        }
    }
}
