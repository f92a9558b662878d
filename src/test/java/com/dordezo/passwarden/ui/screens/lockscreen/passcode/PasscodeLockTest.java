/*
 * Walks an unlocked user through turning the passcode on, then unlocking with it. The test opens
 * the security settings through the main menu and confirms the switch with the master password. It
 * enters PASSCODE twice on the setup PasscodeFragment and waits until that fragment is gone and
 * PREF_PASSCODE_ENABLED is true. It then locks the app through PWLockScreenManager, finds a
 * PasscodeFragment nested in TelneVoFragment's child fragment manager, and types the same digits
 * there. The type helper turns each digit into a tap on the matching keypad button.
 */
package com.dordezo.passwarden.ui.screens.lockscreen.passcode;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment;
import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;
import com.dordezo.passwarden.ui.screens.settings.root.SettingsRootFragment;
import com.dordezo.passwarden.ui.screens.settings.security.SettingsSecurityFragment;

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
 * An unlocked user turns the passcode on in the security settings (main menu, settings,
 * security), confirms with the master password and sets a passcode twice on the passcode screen;
 * when the app locks, the lock screen offers the passcode, which opens the app again.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeLockTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";
    /**
     * Digits only, since type maps each character to a keypad button.
     */
    private static final String PASSCODE = "258013";
    /**
     * Indexed by digit value, so the order must stay 0 through 9.
     */
    private static final int[] KEYS = {R.id.passcodeNumber0, R.id.passcodeNumber1, R.id.passcodeNumber2, R.id.passcodeNumber3,
            R.id.passcodeNumber4, R.id.passcodeNumber5, R.id.passcodeNumber6, R.id.passcodeNumber7, R.id.passcodeNumber8, R.id.passcodeNumber9};

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void thePasscodeSetInTheSettingsOpensTheLockedApp() throws Exception {
        userWithVault(MASTER);
        PreferencesManager preferences = fromApp("preferencesManagerProvider");
        preferences.saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.getSupportFragmentManager(), ContentWithMenuFragment.class) != null);

        // main menu -> settings -> security -> passcode switch, confirmed with the master password
        find(main.getSupportFragmentManager(), MainMenuFragment.class).requireView().findViewById(R.id.settingsLL).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), SettingsRootFragment.class) != null);
        find(main.getSupportFragmentManager(), SettingsRootFragment.class).requireView().findViewById(R.id.securityLL).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), SettingsSecurityFragment.class) != null);
        find(main.getSupportFragmentManager(), SettingsSecurityFragment.class).requireView().findViewById(R.id.passcodeSwitch).performClick();
        // The latest dialog is taken as the master-password prompt, so no other dialog may open
        // between the switch tap and this line.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) prompt.findViewById(R.id.editText)).setText(MASTER);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the passcode, then its confirmation
        waitFor(() -> find(main.getSupportFragmentManager(), PasscodeFragment.class) != null);
        PasscodeFragment setup = find(main.getSupportFragmentManager(), PasscodeFragment.class);
        type(setup, PASSCODE);
        // Next moves the same fragment to the confirmation step, so setup is typed into again
        // without a new lookup.
        setup.requireView().findViewById(R.id.nextTV).performClick();
        type(setup, PASSCODE);
        // Both conditions must hold; the fragment being gone alone would not show that the
        // passcode was saved.
        waitFor(() -> find(main.getSupportFragmentManager(), PasscodeFragment.class) == null
                && preferences.getBooleanPreference("PREF_PASSCODE_ENABLED"));

        // the app locks; the lock screen shows the passcode keypad, and the passcode opens the app
        PWLockScreenManager lockScreen = fromApp("lockScreenManagerProvider");
        lockScreen.lockNow();
        waitFor(() -> {
            TelneVoFragment lock = find(main.getSupportFragmentManager(), TelneVoFragment.class);
            // The keypad is a child of TelneVoFragment, so it is looked up in that fragment's
            // child manager, not the activity's.
            return lock != null && find(lock.getChildFragmentManager(), PasscodeFragment.class) != null;
        });
        PasscodeFragment keypad = find(find(main.getSupportFragmentManager(), TelneVoFragment.class).getChildFragmentManager(), PasscodeFragment.class);
        type(keypad, PASSCODE);
        keypad.requireView().findViewById(R.id.okTV).performClick();
        // A successful unlock needs both the manager reporting unlocked and TelneVoFragment
        // removed.
        waitFor(() -> !lockScreen.isLocked() && find(main.getSupportFragmentManager(), TelneVoFragment.class) == null);
        // with no record yet the app sets itself up again through the splash, which ends on the main screen
        waitFor(() -> find(main.getSupportFragmentManager(), ContentWithMenuFragment.class) != null);
    }

    private static void type(PasscodeFragment keypad, String digits) {
        // For "258013" the taps go to passcodeNumber2, 5, 8, 0, 1 and 3; a non-digit gives an
        // index outside 0 to 9 and throws ArrayIndexOutOfBoundsException.
        for (char digit : digits.toCharArray()) {
            keypad.requireView().findViewById(KEYS[digit - '0']).performClick();
        }
    }
}
