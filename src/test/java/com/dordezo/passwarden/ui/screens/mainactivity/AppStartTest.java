package com.dordezo.passwarden.ui.screens.mainactivity;

import static com.dordezo.passwarden.AppTests.fromApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.sdk.emaui.activity.EmaAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A user with no session goes from MainActivity's splash to the e-mail SDK's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void aNewUserIsSentToSignIn() throws Exception {
        // The SDK's session is process-wide: a test before this one may have left one open.
        KSFacade facade = fromApp("ksFacadeProvider");
        facade.getAuthorizer().logOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = null;
        // LaunchPresenter's steps run on Rx's io threads and come back on the main looper.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("nothing was started", started);
        assertEquals(EmaAuthActivity.class.getName(), started.getComponent().getClassName());

        EmaAuthActivity ema = Robolectric.buildActivity(EmaAuthActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ema.findViewById(com.dordezo.passwarden.R.id.emailET).getVisibility());
    }
}
