package com.dordezo.passwarden.ui.screens.galdenor.root;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.tapLater;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.galdenor.itemslist.ObtaDorItemsListFragment;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;
import com.dordezo.passwarden.ui.screens.vaultitem.view.VaultItemViewFragment;

import app.billing.PreferencesManager;
import app.keychain.model.VaultRecord;
import app.model.enums.RecordState;
import app.model.enums.SetupStep;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIns;

/**
 * An unlocked user whose vault holds a record with the password "123456" starts the app and opens the
 * security dashboard from the main menu: its weak-passwords and breached-passwords cards count that
 * record, and the weak list opens it; back on the list, the row's trash button moves it to the trash.
 */
@RunWith(RobolectricTestRunner.class)
public class ObtaDorRootTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void aWeakAndBreachedPasswordIsCountedOnTheDashboard() throws Exception {
        // as PWFacadeTest: key chain, key pair, trial (as the welcome-trial screen starts it) and
        // personal vault, then a record; the app stays unlocked and the onboarding was seen
        String login = userWithVault(MASTER);
        PWFacade facade = fromApp("pwFacadeProvider");
        String vault = facade.getCurrentVaultUUID();
        VaultRecord record = facade.createDefaultRecord(vault);
        record.getPayload().getComponents().put("title", "bank login");
        record.getPayload().getComponents().put("password", "123456");
        off(() -> facade.saveVaultRecord(record).blockingGet());
        StandIns.start().setPaid(login, true); // the test's own call: the account bought a plan
        off(() -> facade.getAccountStatus(false).blockingGet());
        ((PreferencesManager) fromApp("preferencesManagerProvider")).saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.getSupportFragmentManager(), ContentWithMenuFragment.class) != null);

        MainMenuFragment menu = find(main.getSupportFragmentManager(), MainMenuFragment.class);
        menu.requireView().findViewById(R.id.obtaDorRL).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), ObtaDorRootFragment.class) != null);
        ObtaDorRootFragment dashboard = find(main.getSupportFragmentManager(), ObtaDorRootFragment.class);
        TextView weak = dashboard.requireView().findViewById(R.id.weakPassMCV).findViewById(R.id.countTV);
        waitFor(() -> weak.getVisibility() == View.VISIBLE && "1".equals(weak.getText().toString()));
        // the breached-password check is a paid feature: the card asks to enable it, and "123456"
        // is on the breached-password stand-in's list
        dashboard.requireView().findViewById(R.id.vulnerablePassMCV).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView breached = dashboard.requireView().findViewById(R.id.vulnerablePassMCV).findViewById(R.id.countTV);
        waitFor(() -> breached.getVisibility() == View.VISIBLE && "1".equals(breached.getText().toString()));

        // the weak card opens its list, drawn with its section labels, and the record opens from it
        dashboard.requireView().findViewById(R.id.weakPassMCV).performClick();
        RecyclerView rows = screen(main, ObtaDorItemsListFragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), VaultItemViewFragment.class) != null);

        main.onBackPressed(); // from the item view to the list
        RecyclerView list = screen(main, ObtaDorItemsListFragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        tapLater(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteTV));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> off(() -> facade.findRecordByUuid(record.getRecordUuid())).getStatus() == RecordState.REMOVED);
    }
}
