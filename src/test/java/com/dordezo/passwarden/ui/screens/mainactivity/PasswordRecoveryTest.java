package com.dordezo.passwarden.ui.screens.mainactivity;

import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.sdk.emaui.activity.EmaAuthActivity;
import com.dordezo.sdk.emaui.fragment.auth.EmaAuthFragment;
import com.dordezo.sdk.emaui.fragment.recovery.EmaPassRecoveryFragment;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/**
 * A user who forgot the password asks, from the e-mail SDK's sign-in, for a reset: the account
 * server mails the recovery code and the screen says the mail went out.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void askingForAResetMailsACode() throws Exception {
        KSFacade facade = fromApp("ksFacadeProvider");
        // Logging out first is what makes MainActivity start the sign-in activity, which the
        // waitFor below depends on.
        facade.getAuthorizer().logOut();
        String email = UUID.randomUUID() + "@example.com";
        StandIns.account().addAccount(email, "pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Robolectric does not launch the next activity by itself, so the recorded intent is
        // consumed and the auth activity is built from it.
        EmaAuthActivity ema = Robolectric.buildActivity(EmaAuthActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        View auth = screen(ema, EmaAuthFragment.class);
        ((TextView) auth.findViewById(R.id.emailET)).setText(email);
        auth.findViewById(R.id.proceedTV).performClick();
        // Proceeding with the e-mail reveals the password step, where the forgot-password link is
        // clicked.
        auth.findViewById(R.id.forgotPasswordTV).performClick();

        View recovery = screen(ema, EmaPassRecoveryFragment.class);
        recovery.findViewById(R.id.sendTV).performClick();
        waitFor(() -> recovery.findViewById(R.id.signInTV).isShown());
        assertEquals(1, StandIns.account().mails(email).size());
    }
}
