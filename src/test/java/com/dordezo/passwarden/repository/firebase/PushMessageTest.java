/*
 * Feeds data messages straight into the app's messaging service and checks what it posts to the
 * notification manager. The first test follows a notification tap: the content intent is handed to
 * the click receiver, the link it starts must resolve to MainActivity, and MainActivity built from
 * that link must go on to open the plain address. The second test sends a message without a
 * notification_id and expects nothing to be posted.
 */
package com.dordezo.passwarden.repository.firebase;

import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubs.StandIns;

/**
 * A push message that reaches the app's messaging service is shown as a notification; tapped, its
 * action link opens in the app, which opens the address it carries. A message without an id is
 * dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void aPushMessageBecomesANotification() throws Exception {
        // userWithVault sets up an account with a vault before the message arrives.
        userWithVault("Correct-Horse-Battery-42!");
        PWFirebaseMessagingService service = Robolectric.buildService(PWFirebaseMessagingService.class).create().get();
        // A data-only message: title, body, channel, notification id and an action address all
        // travel as data keys.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm")
                .addData("title", "A vault was shared with you")
                .addData("body", "Open the app to accept it")
                .addData("channel", "1")
                .addData("notification_id", "7")
                .addData("action", "https://help.example/tips")
                .build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting may happen off the calling thread, so the test waits for exactly one
        // notification.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A vault was shared with you", shown.extras.getString(Notification.EXTRA_TITLE));

        // tapped: the receiver starts the app's link, which the main activity takes
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A tap cannot be simulated, so the receiver is called directly with the intent saved
        // inside the notification's content PendingIntent.
        new PWNotificationClickedReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(shown.contentIntent).getSavedIntent());
        Intent link = app.getNextStartedActivity();
        assertEquals("passwarden://https://help.example/tips", link.getDataString());
        // The package manager must resolve that link to MainActivity.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(MainActivity.class, link).setup();
        // Each poll consumes one started intent until one carries the bare address without the app
        // scheme.
        waitFor(() -> {
            Intent opened = app.getNextStartedActivity();
            return opened != null && "https://help.example/tips".equals(opened.getDataString());
        });
    }

    @Test
    public void aPushMessageWithoutAnIdIsDropped() throws Exception {
        userWithVault("Correct-Horse-Battery-42!");
        PWFirebaseMessagingService service = Robolectric.buildService(PWFirebaseMessagingService.class).create().get();
        // No notification_id and no body.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm")
                .addData("title", "A vault was shared with you")
                .addData("channel", "1")
                .build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Checked at once without waiting, so the assertion only covers what was posted by the
        // time onMessageReceived returned.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
