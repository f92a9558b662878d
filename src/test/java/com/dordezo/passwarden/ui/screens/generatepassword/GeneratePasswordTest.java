/*
 * Checks that the generator screen's switches and length slider shape the password it shows. The
 * test prepares a user with a vault through startUnlocked and opens the screen directly through
 * MainActivity's Router. It turns digits and symbols on and capitals off, moves the slider, then
 * waits for a password that matches all of those choices.
 */
package com.dordezo.passwarden.ui.screens.generatepassword;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;

import app.billing.PreferencesManager;
import app.model.enums.SetupStep;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/**
 * An unlocked user opens the password generator (as a record's password field does, through the
 * Router), picks 20 characters with digits and symbols and no capitals, and the screen shows such a
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratePasswordTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void theGeneratedPasswordFollowsTheChosenOptions() throws Exception {
        MainActivity main = startUnlocked();
        // Called straight on the Router, so no record screen is needed to reach the generator.
        main.getRouter().showGeneratePassword("password", false);
        waitFor(() -> find(main.getSupportFragmentManager(), GeneratePasswordFragment.class) != null);
        GeneratePasswordFragment screen = find(main.getSupportFragmentManager(), GeneratePasswordFragment.class);
        ((CompoundButton) screen.requireView().findViewById(R.id.digitsSwitch)).setChecked(true);
        ((CompoundButton) screen.requireView().findViewById(R.id.capitalsSwitch)).setChecked(false);
        ((CompoundButton) screen.requireView().findViewById(R.id.symbolsSwitch)).setChecked(true);
        ((SeekBar) screen.requireView().findViewById(R.id.seekBar)).setProgress(12);

        TextView password = screen.requireView().findViewById(R.id.passwordTV);
        // Each lookahead requires at least one digit and one listed symbol, and the class with
        // {20} allows exactly 20 lowercase letters, digits or those symbols; a capital or any
        // other length fails, so slider progress 12 is expected to give 20 characters.
        waitFor(() -> password.getText().toString().matches("(?=.*[0-9])(?=.*[!@#$%^&*()])[a-z0-9!@#$%^&*()]{20}"));
    }

    /** As PWFacadeTest: key chain, key pair, trial, personal vault; onboarding seen; the app started unlocked. */
    private static MainActivity startUnlocked() throws Exception {
        // The returned login is not needed here.
        userWithVault(MASTER);
        ((PreferencesManager) fromApp("preferencesManagerProvider")).saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());

        // setup() takes the activity through create, start and resume, so the start flow begins at
        // once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.getSupportFragmentManager(), ContentWithMenuFragment.class) != null);
        return main;
    }
}
