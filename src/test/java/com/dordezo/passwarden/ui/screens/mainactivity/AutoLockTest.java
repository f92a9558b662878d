package com.dordezo.passwarden.ui.screens.mainactivity;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment;
import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;

import app.billing.PreferencesManager;
import app.model.enums.SetupStep;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandIns;

/**
 * With the auto-lock set to one minute, an unlocked app sent to the background stays open when
 * it comes back within the minute and shows the lock screen when it comes back after it, which
 * the master password takes away again.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLockTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void theAppLocksWhenItComesBackAfterTheDelayAndTheMasterPasswordOpensIt() throws Exception {
        unlockedUser();
        PreferencesManager preferences = fromApp("preferencesManagerProvider");
        preferences.saveLockDelay(2); // "1 minute", as the security settings save the choice

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> find(main.getSupportFragmentManager(), ContentWithMenuFragment.class) != null);

        controller.pause().stop();
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS); // 40 s in the background
        controller.restart().resume(); // restart() also starts it
        assertFalse(((PWLockScreenManager) fromApp("lockScreenManagerProvider")).isLocked());

        controller.pause().stop();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        controller.restart().resume(); // restart() also starts it
        waitFor(() -> find(main.getSupportFragmentManager(), TelneVoFragment.class) != null);

        // the master password opens it again and the lock screen leaves
        TelneVoFragment lock = find(main.getSupportFragmentManager(), TelneVoFragment.class);
        ((TextView) lock.requireView().findViewById(R.id.passwordET)).setText(MASTER);
        lock.requireView().findViewById(R.id.unlockTV).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), TelneVoFragment.class) == null
                && find(main.getSupportFragmentManager(), ContentWithMenuFragment.class) != null);
    }

    /**
     * As PWFacadeTest: a new user's key chain, trial started (as the welcome-trial screen does),
     * personal vault with a record and onboarding seen; the app unlocked.
     */
    private static void unlockedUser() throws Exception {
        userWithVault(MASTER);
        PWFacade facade = fromApp("pwFacadeProvider");
        off(() -> facade.saveVaultRecord(facade.createDefaultRecord(facade.getCurrentVaultUUID())).blockingGet());
        ((PreferencesManager) fromApp("preferencesManagerProvider")).saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());
    }
}
