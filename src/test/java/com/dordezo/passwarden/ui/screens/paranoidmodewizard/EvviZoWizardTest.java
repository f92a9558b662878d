package com.dordezo.passwarden.ui.screens.paranoidmodewizard;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;
import com.dordezo.passwarden.ui.screens.settings.duress.SettingsDuressFragment;
import com.dordezo.passwarden.ui.screens.settings.root.SettingsRootFragment;

import app.billing.PreferencesManager;
import app.model.enums.SetupStep;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/**
 * An account that may hold a second key chain (the test's own call raises the limit) creates a
 * duress password from the settings: the wizard takes the password, the (non-personal) vault it
 * opens, makes the key chain and shares the vault to it.
 */
@RunWith(RobolectricTestRunner.class)
public class EvviZoWizardTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void theWizardMakesADuressKeyChain() throws Exception {
        String login = userWithVault(MASTER);
        PWFacade facade = fromApp("pwFacadeProvider");
        // The extra vault gives the wizard's vault step a non-personal entry to choose.
        off(() -> facade.createVault(facade.getKeyPairUUID(), "Decoy", false).blockingGet());
        StandIns.start().setKeychainLimit(login, 2); // the test's own call
        // The status is fetched again after the limit is raised, so what the app holds includes
        // the second key chain allowance.
        off(() -> facade.getAccountStatus(false).blockingGet());
        ((PreferencesManager) fromApp("preferencesManagerProvider")).saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // main menu -> settings -> duress -> create
        screen(main, MainMenuFragment.class).findViewById(R.id.settingsLL).performClick();
        screen(main, SettingsRootFragment.class).findViewById(R.id.evviZoLL).performClick();
        // The settings root and the duress screen both use the id evviZoLL for their entry row,
        // and each click goes to the view of the fragment passed to screen.
        screen(main, SettingsDuressFragment.class).findViewById(R.id.evviZoLL).performClick();

        View wizard = screen(main, EvviZoWizardFragment.class);
        ((TextView) wizard.findViewById(R.id.duressPasswordET)).setText("Other-Horse-Battery-77!");
        ((TextView) wizard.findViewById(R.id.duressPasswordConfirmET)).setText("Other-Horse-Battery-77!");
        // Next is clicked only once it has become enabled after both fields hold the same
        // password.
        waitFor(() -> wizard.findViewById(R.id.nextTV).isEnabled());
        wizard.findViewById(R.id.nextTV).performClick();
        RecyclerView vaults = wizard.findViewById(R.id.recyclerView);
        waitFor(() -> vaults.isShown() && vaults.findViewHolderForAdapterPosition(0) != null);
        // The first row offered in the vault list is picked; at least one holder must be bound,
        // which the wait above ensures.
        vaults.findViewHolderForAdapterPosition(0).itemView.performClick();
        wizard.findViewById(R.id.nextTV).performClick();
        // The button's label changes to Finish on the last step, and the comparison uses that
        // literal text.
        waitFor(() -> "Finish".contentEquals(((TextView) wizard.findViewById(R.id.nextTV)).getText()));
        wizard.findViewById(R.id.nextTV).performClick();
        // the wizard closes once the vault is shared to the new key chain
        waitFor(() -> find(main.getSupportFragmentManager(), EvviZoWizardFragment.class) == null);
        // countKeyChains runs through off and must count the original key chain plus the new
        // duress one.
        assertEquals(2, (int) off(facade::countKeyChains));
    }
}
