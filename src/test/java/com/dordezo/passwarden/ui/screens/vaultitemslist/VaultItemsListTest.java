package com.dordezo.passwarden.ui.screens.vaultitemslist;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingFragment;
import com.dordezo.passwarden.ui.screens.vaultitem.view.VaultItemViewFragment;

import app.keychain.model.VaultRecord;
import app.network.VaultApi;
import app.vault.field.VaultItemFieldBaseView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/** The vault items list after unlock: a record added through the add panel and edit screen, and a record opened. */
@RunWith(RobolectricTestRunner.class)
public class VaultItemsListTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void aRecordAddedFromTheListReachesTheVaultServer() throws Exception {
        MainActivity main = unlockedListOf("bank login", "PIN 4321");
        PWFacade facade = fromApp("pwFacadeProvider");
        VaultApi api = fromApp("vaultApiProvider");
        String vault = facade.getCurrentVaultUUID();
        VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
        list.requireView().findViewById(R.id.fab).performClick();
        // the add panel lists the record types: card, login, secure note
        ((RecyclerView) list.requireView().findViewById(R.id.addItemRV)).findViewHolderForAdapterPosition(2).itemView.performClick();

        waitFor(() -> editScreen(main) != null && titleInput(editScreen(main).requireView()) != null);
        View edit = editScreen(main).requireView();
        titleInput(edit).setText("gym locker");
        edit.findViewById(R.id.saveIV).performClick();

        waitFor(() -> {
            for (VaultRecord record : off(() -> facade.getVaultRecords(vault).blockingGet())) {
                if ("gym locker".equals(record.getPayload().getComponents().get("title"))) {
                    try {
                        return api.getVaultRecord(facade.getPwSign(), facade.getKeyPairUUID(), record.getVaultUuid(), record.getRecordUuid()) != null;
                    } catch (Exception e) {
                        return false;
                    }
                }
            }
            return false;
        });
    }

    @Test
    public void tappingARecordShowsItsDecryptedFields() throws Exception {
        MainActivity main = unlockedListOf("bank login", "PIN 4321");
        VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
        rowShowing(list.requireView().findViewById(R.id.recyclerView), "bank login").performClick();

        waitFor(() -> {
            VaultItemViewFragment view = find(main.getSupportFragmentManager(), VaultItemViewFragment.class);
            return view != null && view.getView() != null && shows(view.requireView(), "bank login") && shows(view.requireView(), "PIN 4321");
        });
    }

    /**
     * A user made as PWFacadeTest makes one (master key chain, trial started, personal vault, one
     * synced secure note), signed out and in again, starts the app, unlocks on the lock screen and
     * skips the onboarding: the vault items list shows the note.
     */
    private static MainActivity unlockedListOf(String title, String notes) throws Exception {
        String login = userWithVault(MASTER);
        PWFacade facade = fromApp("pwFacadeProvider");
        PWLockScreenManager lockScreen = fromApp("lockScreenManagerProvider");
        String vault = facade.getCurrentVaultUUID();
        VaultRecord record = facade.createDefaultRecord(vault);
        record.getPayload().getComponents().put("title", title);
        record.getPayload().getComponents().put("notes", notes);
        off(() -> facade.saveVaultRecord(record).blockingGet());
        off(() -> { facade.performSync(false, false, false).blockingAwait(); return 0; });
        off(() -> { facade.logout(true); return 0; });
        KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, "pass");
        lockScreen.lockNow(); // as a new start of the app finds it

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.getSupportFragmentManager(), TelneVoFragment.class) != null);
        TelneVoFragment lock = find(main.getSupportFragmentManager(), TelneVoFragment.class);
        ((TextView) lock.requireView().findViewById(R.id.passwordET)).setText(MASTER);
        lock.requireView().findViewById(R.id.unlockTV).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), OnboardingFragment.class) != null);
        find(main.getSupportFragmentManager(), OnboardingFragment.class).requireView().findViewById(R.id.skipTV).performClick();
        waitFor(() -> {
            VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
            return list != null && list.getView() != null && shows(list.requireView().findViewById(R.id.recyclerView), title);
        });
        return main;
    }

    /** VaultItemEditFragment is internal to its Kotlin module: found by its name. */
    private static Fragment editScreen(MainActivity main) throws Exception {
        return find(main.getSupportFragmentManager(), Class.forName("com.dordezo.passwarden.ui.screens.vaultitem.edit.VaultItemEditFragment").asSubclass(Fragment.class));
    }

    private static EditText titleInput(View edit) {
        ViewGroup fields = edit.findViewById(R.id.fieldsLL);
        for (int i = 0; i < fields.getChildCount(); i++) {
            View field = fields.getChildAt(i);
            if (field instanceof VaultItemFieldBaseView && ((VaultItemFieldBaseView) field).getFieldInfo() != null
                    && "title".equals(((VaultItemFieldBaseView) field).getFieldInfo().getFieldName())) {
                return firstEditText(field);
            }
        }
        return null;
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The clickable part of the list row that shows the text. */
    private static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                View clickable = row;
                while (!clickable.hasOnClickListeners() && clickable instanceof ViewGroup) {
                    View next = null;
                    for (int j = 0; j < ((ViewGroup) clickable).getChildCount() && next == null; j++) {
                        if (shows(((ViewGroup) clickable).getChildAt(j), text)) next = ((ViewGroup) clickable).getChildAt(j);
                    }
                    if (next == null) break;
                    clickable = next;
                }
                return clickable;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
