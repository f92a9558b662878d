package com.dordezo.passwarden.ui.screens.vault.edit;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListFragment;

import app.billing.PreferencesManager;
import app.model.enums.DashboardSection;
import app.model.enums.SetupStep;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/**
 * An unlocked owner of a second, non-personal vault opens its settings from the vault list: the
 * screen holds that vault, and an unpaid account is offered no invite.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVaultTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void theVaultSettingsOpenAndSharingStaysAPaidFeature() throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        PreferencesManager preferences = fromApp("preferencesManagerProvider");
        userWithVault(MASTER);
        String vault = off(() -> facade.createVault(facade.getKeyPairUUID(), "Work", false).blockingGet());
        facade.setCurrentVaultUuid(vault);
        facade.setCurrentRootScreen(DashboardSection.VAULT);
        preferences.saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> settingsButton(main) != null && settingsButton(main).getVisibility() == View.VISIBLE);
        settingsButton(main).performClick();

        waitFor(() -> {
            EditVaultFragment edit = find(main.getSupportFragmentManager(), EditVaultFragment.class);
            return edit != null && edit.getView() != null && edit.getPresenter().getVault() != null;
        });
        EditVaultFragment edit = find(main.getSupportFragmentManager(), EditVaultFragment.class);
        assertEquals(vault, edit.getPresenter().getVault().getVaultUuid());
        // the account is unpaid (the stand-ins sell nothing): no invite can be sent
        assertFalse(edit.requireView().findViewById(R.id.inviteTV).isShown());
    }

    private static View settingsButton(MainActivity main) {
        VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
        return list == null || list.getView() == null ? null : list.requireView().findViewById(R.id.vaultSettingsIV);
    }
}
