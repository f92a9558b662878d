package com.dordezo.passwarden.ui.screens.createmasterpassword;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.setInternet;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.recoverykit.RecoveryKeyFragment;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/**
 * A signed-in user with no key chain starts the app: the splash sends them to the
 * create-master-password screen, whose new password makes the master key chain and the key pair
 * on the vault server and leads on to the recovery kit.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateMasterPasswordTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void theNewMasterPasswordMakesTheKeyChainAndShowsTheRecoveryKit() throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        setInternet(true);
        String login = UUID.randomUUID() + "@example.com";
        StandIns.account().addAccount(login, "pass");
        KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, "pass");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.getSupportFragmentManager(), CreateMasterPasswordFragment.class) != null);
        CreateMasterPasswordFragment screen = find(main.getSupportFragmentManager(), CreateMasterPasswordFragment.class);
        ((TextView) screen.requireView().findViewById(R.id.newPasswordET)).setText(MASTER);
        ((TextView) screen.requireView().findViewById(R.id.newConfirmPasswordET)).setText(MASTER);
        screen.requireView().findViewById(R.id.saveTV).performClick();

        waitFor(() -> find(main.getSupportFragmentManager(), RecoveryKeyFragment.class) != null);
        assertNotNull(facade.getKeyPairUUID());
    }
}
