package com.dordezo.passwarden.ui.screens.mainactivity;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.startProviders;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.screens.createmasterpassword.CreateMasterPasswordFragment;
import com.dordezo.sdk.emaui.activity.EmaAuthActivity;
import com.dordezo.sdk.emaui.fragment.auth.EmaAuthFragment;
import com.dordezo.sdk.emaui.fragment.tfa.EmaTfaFragment;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/**
 * An account with two-factor sign-in on signs in from the app's start: after the password the
 * e-mail SDK asks for the second factor, the mailed code signs in, and the app goes on to the
 * master password's creation.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorSignInTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void theMailedCodeSignsInAndTheMasterPasswordIsAskedFor() throws Exception {
        KSFacade facade = fromApp("ksFacadeProvider");
        facade.getAuthorizer().logOut();
        String email = UUID.randomUUID() + "@example.com";
        StandIns.account().addAccount(email, "pass");
        // The second factor is enabled before startProviders, so the app's providers start against
        // an account that already requires it.
        StandIns.account().enableTfa(email);
        startProviders();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        EmaAuthActivity ema = Robolectric.buildActivity(EmaAuthActivity.class, started).setup().get();

        View auth = screen(ema, EmaAuthFragment.class);
        ((TextView) auth.findViewById(R.id.emailET)).setText(email);
        auth.findViewById(R.id.proceedTV).performClick();
        ((TextView) auth.findViewById(R.id.passwordET)).setText("pass");
        auth.findViewById(R.id.proceedTV).performClick();

        View tfa = screen(ema, EmaTfaFragment.class);
        // The code exists only once the server has mailed it after the password step, so the test
        // waits for it instead of reading it at once.
        waitFor(() -> StandIns.account().lastCode(email) != null);
        ((TextView) tfa.findViewById(R.id.pinView)).setText(StandIns.account().lastCode(email));
        // A correct code finishes the auth activity; its result is read only after that.
        waitFor(ema::isFinishing);

        // Robolectric does not route activity results, so the auth activity's result code and
        // intent are handed to MainActivity together with the original request intent.
        shadowOf(main).receiveResult(started, shadowOf(ema).getResultCode(), shadowOf(ema).getResultIntent());
        waitFor(() -> find(main.getSupportFragmentManager(), CreateMasterPasswordFragment.class) != null);
    }
}
