package com.dordezo.passwarden.repository.firebase;

import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIns;

/** A push message that reaches the app's messaging service is shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void aPushMessageBecomesANotification() throws Exception {
        userWithVault("Correct-Horse-Battery-42!");
        PWFirebaseMessagingService service = Robolectric.buildService(PWFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm")
                .addData("title", "A vault was shared with you")
                .addData("body", "Open the app to accept it")
                .addData("channel", "1")
                .addData("notification_id", "7")
                .build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A vault was shared with you", shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
