package com.dordezo.passwarden.ui.screens.lockscreen.root;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.setInternet;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.createmasterpassword.CreateMasterPasswordFragment;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.masterrecovery.RalsaLiaFragment;
import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingFragment;
import com.dordezo.passwarden.ui.screens.recoverykit.RecoveryKeyFragment;
import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListFragment;

import app.keychain.model.VaultRecord;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/**
 * A user with a master key chain and a record in the personal vault starts the app, lands on the
 * lock screen, types the master password, and the vault items list shows the record, with no lock
 * screen left. A user who forgot the master password sets a new one from the lock screen with the
 * recovery kit's key.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";
    /**
     * Differs from MASTER, so the final unlock shows that recovery really replaced the master
     * password.
     */
    private static final String NEW_MASTER = "Staple-Lantern-Orbit-77?";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void theMasterPasswordOpensTheVaultList() throws Exception {
        // The helper ends with the app locked, so the start lands on TelneVoFragment.
        userWithRecord("bank login");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.getSupportFragmentManager(), TelneVoFragment.class) != null);
        TelneVoFragment lock = find(main.getSupportFragmentManager(), TelneVoFragment.class);
        ((TextView) lock.requireView().findViewById(R.id.passwordET)).setText(MASTER);
        lock.requireView().findViewById(R.id.unlockTV).performClick();

        // a first start on this device shows the onboarding, which the user skips
        waitFor(() -> find(main.getSupportFragmentManager(), OnboardingFragment.class) != null);
        find(main.getSupportFragmentManager(), OnboardingFragment.class).requireView().findViewById(R.id.skipTV).performClick();

        waitFor(() -> {
            VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
            // getView is checked first because requireView throws while the list has no view.
            return list != null && list.getView() != null && shows(list.requireView().findViewById(R.id.recyclerView), "bank login");
        });
        // Checked after the list shows the record, so a lock screen still attached at that point
        // fails the test.
        assertNull(find(main.getSupportFragmentManager(), TelneVoFragment.class));
    }

    @Test
    public void theRecoveryKitKeySetsANewMasterPasswordFromTheLockScreen() throws Exception {
        PWLockScreenManager lockScreen = fromApp("lockScreenManagerProvider");
        signUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The key read from the recovery kit after the first master password was saved.
        String key = createMasterPassword(main);

        lockScreen.lockNow();
        screen(main, TelneVoFragment.class).findViewById(R.id.useRecoveryKitTV).performClick();
        View recovery = screen(main, RalsaLiaFragment.class);
        // A key that is not the kit's; the test waits for the "Wrong recovery key." toast before
        // trying the real one on the same form.
        resetWith(recovery, "0000-1111-2222-3333");
        waitFor(() -> ShadowToast.showedToast("Wrong recovery key."));
        // The same recovery view is reused, so its fields are overwritten rather than found again.
        resetWith(recovery, key);
        waitFor(() -> find(main.getSupportFragmentManager(), RecoveryKeyFragment.class) != null);

        // Locking again means the next unlock must use the password set on the recovery form.
        lockScreen.lockNow();
        View lock = screen(main, TelneVoFragment.class);
        ((TextView) lock.findViewById(R.id.passwordET)).setText(NEW_MASTER);
        lock.findViewById(R.id.unlockTV).performClick();
        // Only NEW_MASTER is typed, so unlocking shows that the reset took effect.
        waitFor(() -> !lockScreen.isLocked() && find(main.getSupportFragmentManager(), TelneVoFragment.class) == null);
    }

    @Test
    public void aMasterRecoveryLinkOpensTheRecoveryScreenOnALockedApp() throws Exception {
        PWLockScreenManager lockScreen = fromApp("lockScreenManagerProvider");
        PWFacade facade = fromApp("pwFacadeProvider");
        String login = signUp();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        String key = createMasterPassword(first.get());
        // The link carries the login as username, the active vault UUID as keypair_id and the
        // kit's key as recovery_key.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("passwarden://master_recovery?username=" + login
                + "&keypair_id=" + facade.getActiveVaultUuid() + "&recovery_key=" + key));
        // The first activity is fully torn down, so the link reaches a new MainActivity rather
        // than the running one.
        first.pause().stop().destroy();

        // a new start of the locked app with the link: the link's key is filled in
        lockScreen.lockNow();
        // A copy of link is passed, so the same link can be delivered again later through
        // newIntent.
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class, new Intent(link)).setup();
        MainActivity main = started.get();
        View recovery = screen(main, RalsaLiaFragment.class);
        // The key field must already hold the link's key before anything is typed.
        assertEquals(key, ((TextView) recovery.findViewById(R.id.recoveryKeyET)).getText().toString());
        resetWith(recovery, key);
        waitFor(() -> !lockScreen.isLocked() && find(main.getSupportFragmentManager(), RecoveryKeyFragment.class) != null);

        // the link while the locked app is open: no lock screen comes back over the recovery screen
        lockScreen.lockNow();
        // Confirms the lock screen is back before the link arrives.
        screen(main, TelneVoFragment.class);
        started.newIntent(new Intent(link));
        screen(main, RalsaLiaFragment.class);
        // The wait ends only after a second of wall-clock time, giving the app room to bring back
        // a lock screen before the checks below.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(find(main.getSupportFragmentManager(), TelneVoFragment.class));
        // The recovery screen must be the Router's current base fragment, not merely present.
        assertTrue(main.getRouter().getCurrentBaseFragment() instanceof RalsaLiaFragment);
    }

    /** A confirmed account without a master password, signed in. Returns the login. */
    private static String signUp() throws Exception {
        setInternet(true);
        String login = UUID.randomUUID() + "@example.com";
        // Each call creates an account with password "pass" under a random login, so no two tests
        // share an account.
        StandIns.account().addAccount(login, "pass");
        KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, "pass");
        return login;
    }

    /** Creates the master password on the screen the start shows; returns the recovery kit's key. */
    private static String createMasterPassword(MainActivity main) throws Exception {
        View create = screen(main, CreateMasterPasswordFragment.class);
        ((TextView) create.findViewById(R.id.newPasswordET)).setText(MASTER);
        ((TextView) create.findViewById(R.id.newConfirmPasswordET)).setText(MASTER);
        create.findViewById(R.id.saveTV).performClick();
        TextView kitKey = screen(main, RecoveryKeyFragment.class).findViewById(R.id.recoveryKeyTV);
        // Waits for a non-empty key text before reading it.
        waitFor(() -> kitKey.length() > 0);
        return kitKey.getText().toString();
    }

    /**
     * Fills both new-password fields with NEW_MASTER so the confirmation always matches; only the
     * key differs between calls.
     */
    private static void resetWith(View recovery, String key) {
        ((TextView) recovery.findViewById(R.id.recoveryKeyET)).setText(key);
        ((TextView) recovery.findViewById(R.id.newPasswordET)).setText(NEW_MASTER);
        ((TextView) recovery.findViewById(R.id.newConfirmPasswordET)).setText(NEW_MASTER);
        recovery.findViewById(R.id.saveTV).performClick();
    }

    /**
     * As PWFacadeTest makes one: master key chain, trial started (as the welcome-trial screen
     * does), personal vault, a synced record; then signed out and in again.
     */
    private static void userWithRecord(String title) throws Exception {
        String login = userWithVault(MASTER);
        PWFacade facade = fromApp("pwFacadeProvider");
        PWLockScreenManager lockScreen = fromApp("lockScreenManagerProvider");
        String vault = facade.getCurrentVaultUUID();
        VaultRecord record = facade.createDefaultRecord(vault);
        record.getPayload().getComponents().put("title", title);
        off(() -> facade.saveVaultRecord(record).blockingGet());
        // The block returns 0 so that a call with no result fits off like the value-returning
        // calls above.
        off(() -> { facade.performSync(false, false, false).blockingAwait(); return 0; });
        off(() -> { facade.logout(true); return 0; });
        KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, "pass");
        lockScreen.lockNow(); // as a new start of the app finds it
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares characters, so a styled CharSequence still matches; only a
        // whole-text match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            // Depth-first over every child; the first match stops the search, and an empty group
            // or a non-TextView leaf gives false.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
