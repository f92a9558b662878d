/*
 * Checks vault creation from the main menu to the vault server. startUnlocked prepares a user with
 * a personal vault and returns MainActivity once its ContentWithMenuFragment is shown. The test
 * opens the add screen from the menu's vault title icon, taps its last row, names the vault "Work"
 * in the dialog and confirms. It then waits for PWFacade's current vault to change from the
 * personal one, asks VaultApi for the new vault, and checks the vaults "show more" arrow after a
 * tap.
 */
package com.dordezo.passwarden.ui.screens.vault.create;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.additem.AddVaultItemFragment;
import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;

import app.billing.PreferencesManager;
import app.model.enums.SetupStep;
import app.network.VaultApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandIns;

/**
 * An unlocked user opens "create vault" from the main menu (the add screen's last row), names the
 * vault, and the new vault is on the vault server and becomes the current one; the menu's vaults
 * "show more" row then turns its own arrow.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateVaultTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void theNamedVaultIsCreatedOnTheServer() throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        VaultApi api = fromApp("vaultApiProvider");
        MainActivity main = startUnlocked();
        // The personal vault's uuid is kept so the new vault can be told apart from it. The wait
        // below ends only when the current vault is set and differs from this one.
        String personal = facade.getCurrentVaultUUID();

        MainMenuFragment menu = find(main.getSupportFragmentManager(), MainMenuFragment.class);
        menu.requireView().findViewById(R.id.vaultTitleLL).findViewById(R.id.iconIV).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), AddVaultItemFragment.class) != null);
        RecyclerView rows = find(main.getSupportFragmentManager(), AddVaultItemFragment.class).requireView().findViewById(R.id.recyclerView);
        // The create row is taken as the adapter's last position, whatever the row count.
        // Scrolling to it and idling the main looper lays it out, so
        // findViewHolderForAdapterPosition finds a holder rather than null.
        int last = rows.getAdapter().getItemCount() - 1;
        rows.scrollToPosition(last);
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(last).itemView.performClick();

        // The dialog can appear after the fragment is added, so the wait covers both. The cast
        // below relies on the latest dialog being an AlertDialog.
        waitFor(() -> find(main.getSupportFragmentManager(), CreateVaultFragment.class) != null && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editText)).setText("Work");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> facade.getCurrentVaultUUID() != null && !facade.getCurrentVaultUUID().equals(personal));
        String vault = facade.getCurrentVaultUUID();
        // A non-null answer from the vault server for the new uuid counts as the vault existing
        // there. The call runs through off.
        assertNotNull(off(() -> VaultApi.callVaults(api, facade.getPwSign(), facade.getKeyPairUUID(), vault, 0)));

        View more = screen(main, MainMenuFragment.class).findViewById(R.id.vaultsShowMoreLL);
        more.performClick();
        // One tap is expected to leave the arrow icon at exactly 270 degrees; the delta of 0
        // allows no tolerance.
        assertEquals(270f, more.findViewById(R.id.iconIV).getRotation(), 0f);
    }

    /** As PWFacadeTest: key chain, key pair, trial, personal vault; onboarding seen; the app started unlocked. */
    private static MainActivity startUnlocked() throws Exception {
        // The login that userWithVault returns is not needed here; only the user, key pair and
        // vault it sets up in the app are used.
        userWithVault(MASTER);
        ((PreferencesManager) fromApp("preferencesManagerProvider")).saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity is returned only once ContentWithMenuFragment is in its fragment manager,
        // so callers can look up MainMenuFragment straight away.
        waitFor(() -> find(main.getSupportFragmentManager(), ContentWithMenuFragment.class) != null);
        return main;
    }
}
