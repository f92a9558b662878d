package com.dordezo.passwarden.ui.screens.mainactivity;

import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.screens.deviceslimit.DevicesLimitFragment;
import com.dordezo.sdk.emaui.activity.EmaAuthActivity;

import app.billing.PreferencesManager;
import app.model.enums.SetupStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandIns;

/**
 * A user with no session goes from MainActivity's splash to the e-mail SDK's sign-in; a free
 * account signed in on more devices than its plan allows goes to the devices limit.
 */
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

    @Test
    public void aFreeAccountOnItsSecondDeviceReachesTheDevicesLimit() throws Exception {
        StandIns.start();
        String login = userWithVault("Correct-Horse-Battery-42!");
        // another device: the SDK makes a new device id, and the account signs in there
        KSPreferencesManager.getInstance().savePreference("KS_DEVICE_ID", "");
        KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, "pass");
        ((PreferencesManager) fromApp("preferencesManagerProvider")).saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = screen(main, DevicesLimitFragment.class).findViewById(R.id.descriptionTV);
        assertEquals("The free plan works on up to 1 devices.", text.getText().toString());
    }
}
