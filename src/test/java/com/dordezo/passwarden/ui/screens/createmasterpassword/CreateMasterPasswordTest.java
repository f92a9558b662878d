/*
 * Drives the first-start flow with Robolectric and checks its outcome in two tests that share one
 * setup path. recoveryKit signs a fresh account in, starts MainActivity, fills and saves the
 * create-master-password form, and returns once a RecoveryKeyFragment is found, so each test
 * begins on that screen. The first test then reads the key pair's UUID from the app's PWFacade.
 * The second follows the QR code's click to the share chooser and reads the shared picture back
 * through the content resolver.
 */
package com.dordezo.passwarden.ui.screens.createmasterpassword;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.setInternet;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.recoverykit.RecoveryKeyFragment;

import java.io.InputStream;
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
 * on the vault server and leads on to the recovery kit, whose QR code is shared as a picture.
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
        recoveryKit();
        // Non-null only if saving the master password also created the key pair.
        assertNotNull(facade.getKeyPairUUID());
    }

    @Test
    public void theRecoveryKitsQrCodeIsSharedAsItsSavedPicture() throws Exception {
        MainActivity main = recoveryKit();
        ImageView qrCode = screen(main, RecoveryKeyFragment.class).findViewById(R.id.qrCodeIV);
        // The QR image is tapped only once it has a drawable to share.
        waitFor(() -> qrCode.getDrawable() != null);
        qrCode.performClick();
        // Polls until an activity start has been recorded; the next line then takes it off the
        // queue.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent carries the
        // picture's URI in EXTRA_STREAM.
        Uri picture = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertEquals(main.getPackageName() + ".fileprovider", picture.getAuthority());
        try (InputStream in = main.getContentResolver().openInputStream(picture)) {
            // decodeStream returns null for data that is not an image, so the width check would
            // then fail with a NullPointerException.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            assertTrue(bitmap.getWidth() > 0);
        }
    }

    /** The start sends a signed-in user without a key chain to create one; ends on the recovery kit. */
    private static MainActivity recoveryKit() throws Exception {
        setInternet(true);
        String login = UUID.randomUUID() + "@example.com";
        StandIns.account().addAccount(login, "pass");
        // Signing in before the activity is built means the start finds a session but no key
        // chain.
        KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, "pass");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.getSupportFragmentManager(), CreateMasterPasswordFragment.class) != null);
        CreateMasterPasswordFragment screen = find(main.getSupportFragmentManager(), CreateMasterPasswordFragment.class);
        ((TextView) screen.requireView().findViewById(R.id.newPasswordET)).setText(MASTER);
        ((TextView) screen.requireView().findViewById(R.id.newConfirmPasswordET)).setText(MASTER);
        // Both fields hold MASTER, so the confirmation matches the new password.
        screen.requireView().findViewById(R.id.saveTV).performClick();

        waitFor(() -> find(main.getSupportFragmentManager(), RecoveryKeyFragment.class) != null);
        return main;
    }
}
