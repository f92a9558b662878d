/*
 * Drives a complete sign-out through the app's own screens under Robolectric. A user with a vault
 * and finished onboarding starts MainActivity, taps through the main menu, settings and account
 * screens to log out, and confirms the dialog. The test then checks that MainActivity started
 * EmaAuthActivity, fills that activity's e-mail and password steps, and hands its result back to
 * MainActivity, which must then hold a TelneVoFragment.
 */
package com.dordezo.passwarden.ui.screens.settings.account;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;
import com.dordezo.passwarden.ui.screens.settings.root.SettingsRootFragment;
import com.dordezo.sdk.emaui.activity.EmaAuthActivity;
import com.dordezo.sdk.emaui.fragment.auth.EmaAuthFragment;

import app.billing.PreferencesManager;
import app.model.enums.SetupStep;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIns;

/**
 * A signed-in user signs out from the account settings: the app goes to the e-mail sign-in, as on
 * a new install, and signing in again leads to the lock screen that asks for the master password.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    /**
     * Runs once, before any test of the class, so the servers the app calls are up for every test.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void signingOutLeadsToTheSignInAndBack() throws Exception {
        String login = userWithVault(MASTER);
        PreferencesManager preferences = fromApp("preferencesManagerProvider");
        // Saved before MainActivity is built, so the activity's start already finds onboarding
        // viewed up to the FINISH step.
        preferences.saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // main menu -> settings -> account -> log out, confirmed
        screen(main, MainMenuFragment.class).findViewById(R.id.settingsLL).performClick();
        screen(main, SettingsRootFragment.class).findViewById(R.id.accountLL).performClick();
        screen(main, SettingsAccountFragment.class).findViewById(R.id.logoutTV).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The sign-out completes asynchronously, so the test waits until Robolectric has recorded
        // a started activity. The peek call leaves the intent queued, and the next line takes it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EmaAuthActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch a started intent by itself. Building EmaAuthActivity from
        // that same intent gives it the same extras.
        EmaAuthActivity ema = Robolectric.buildActivity(EmaAuthActivity.class, started).setup().get();
        View auth = screen(ema, EmaAuthFragment.class);
        ((TextView) auth.findViewById(R.id.emailET)).setText(login);
        // The first tap on proceedTV moves past the e-mail step. The password field is filled only
        // after it, and a second tap on the same button proceeds with it.
        auth.findViewById(R.id.proceedTV).performClick();
        ((TextView) auth.findViewById(R.id.passwordET)).setText("pass");
        auth.findViewById(R.id.proceedTV).performClick();
        // Its result code and intent are read only once the activity is finishing, after the
        // sign-in has run.
        waitFor(ema::isFinishing);

        // Robolectric does not pass results between activities, so EmaAuthActivity's result is fed
        // back to MainActivity as the answer to the intent it started.
        shadowOf(main).receiveResult(started, shadowOf(ema).getResultCode(), shadowOf(ema).getResultIntent());
        waitFor(() -> find(main.getSupportFragmentManager(), TelneVoFragment.class) != null);
    }
}
