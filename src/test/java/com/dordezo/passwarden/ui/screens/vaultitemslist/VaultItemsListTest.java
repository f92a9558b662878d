/*
 * Drives the vault items list after a real unlock. unlockedListOf saves and syncs one login
 * record, then signs out and in again, locks, and starts MainActivity. It passes the lock screen
 * and the onboarding and returns once the list shows the record. Each test works the UI by finding
 * views through recursive helpers: shows and shownWithId match by text or by id, firstEditText
 * finds inputs, rowOf and rowShowing find list rows, and field finds an editor field by its field
 * name. Results are checked against PWFacade's local records and, where it matters, against
 * VaultApi on the server; synced compares the local and server revisions. resolveConflict and
 * restoreFromTrash are flows that tests call more than once or from more than one test.
 */
package com.dordezo.passwarden.ui.screens.vaultitemslist;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.tapLater;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;
import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingFragment;
import com.dordezo.passwarden.ui.screens.revisionconflict.RevisionConflictResolveFragment;
import com.dordezo.passwarden.ui.screens.settings.root.SettingsRootFragment;
import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemfieldselector.VaultItemFieldSelectorFragment;
import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemsettingsexpired.VaultItemSettingsExpiredFragment;
import com.dordezo.passwarden.ui.screens.vaultitem.view.VaultItemViewFragment;

import app.billing.DataMapper;
import app.device.di.Router;
import app.keychain.model.Payload;
import app.keychain.model.VaultRecord;
import app.model.enums.RecordState;
import app.model.enums.StatusCode;
import app.network.VaultApi;
import app.util.AppConstants;
import app.util.VaultDataRepository;
import app.vault.field.VaultItemFieldBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandIns;

/**
 * The vault items list after unlock: a login added through the add panel and edit screen, with
 * its site's icon, a record opened, a revision conflict resolved either way, a record moved to
 * the trash and restored, and moved to another vault from its editor.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultItemsListTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    /** The Router's click guard keeps the last tap's time across tests, each with its own clock. */
    @Before
    public void allowATap() {
        // The clock here is Robolectric's for this test. Setting the stored time 1000 ms before
        // now gives the guard a full second's gap at the first tap.
        ReflectionHelpers.setStaticField(Router.class, "lastClickTime", SystemClock.elapsedRealtime() - 1000);
    }

    @Test
    public void aLoginAddedFromTheListReachesTheVaultServerWithTheIconOfItsSite() throws Exception {
        // Every test starts from the same list: one record titled "bank login" whose password is
        // "PIN 4321".
        MainActivity main = unlockedListOf("bank login", "PIN 4321");
        PWFacade facade = fromApp("pwFacadeProvider");
        VaultApi api = fromApp("vaultApiProvider");
        String vault = facade.getCurrentVaultUUID();
        VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
        // nothing is checked, so the bar offers to select all
        assertEquals(main.getString(R.string.SELECT_ALL), ((TextView) list.requireView().findViewById(R.id.btnSelect)).getText().toString());
        // The fab opens the add panel. Index 1 in its list is the second entry, the login type in
        // the order noted below.
        list.requireView().findViewById(R.id.fab).performClick();
        // the add panel lists the record types: card, login, secure note
        ((RecyclerView) list.requireView().findViewById(R.id.addItemRV)).findViewHolderForAdapterPosition(1).itemView.performClick();

        // Both the edit fragment and its title input are waited for, since titleInput returns null
        // until a title field is among fieldsLL's children.
        waitFor(() -> editScreen(main) != null && titleInput(editScreen(main).requireView()) != null);
        View edit = editScreen(main).requireView();
        titleInput(edit).setText("gym locker");
        firstEditText(field(edit, "url")).setText("https://www.example.org/login");
        edit.findViewById(R.id.saveIV).performClick();

        // the favicon stand-in's icon for "example"
        String icon = System.getProperty("favicon.api.server") + "/png/example.png";
        // Passes only when a local record carries both the title and the expected icon and the
        // server also returns that record. A failing server call counts as not yet, and the wait
        // goes on.
        waitFor(() -> {
            for (VaultRecord record : off(() -> facade.getVaultRecords(vault).blockingGet())) {
                if ("gym locker".equals(record.getPayload().getComponents().get("title"))
                        && icon.equals(record.getPayload().getComponents().get("icon"))) {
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
    public void anEditOnAnOlderRevisionShowsTheConflictAndEitherChoiceResolvesIt() throws Exception {
        MainActivity main = unlockedListOf("bank login", "PIN 4321");
        PWFacade facade = fromApp("pwFacadeProvider");
        String uuid = recordTitled(facade, "bank login").getRecordUuid();
        // the synced record carries the server's revision
        waitFor(() -> synced(facade, uuid));

        // In the first round the remote copy wins, so the password becomes "PIN 6666". In the
        // second round the local copy wins, keeping "PIN 7777". The second round starts from the
        // record as the first round left it.
        resolveConflict(main, facade, uuid, "PIN 5555", "PIN 6666", R.id.remoteRB, "PIN 6666");
        resolveConflict(main, facade, uuid, "PIN 7777", "PIN 8888", R.id.localRB, "PIN 7777");
    }

    /**
     * Another device saves the password remote on the server while this one saves local on the
     * revision it has: once synced, the record's view shows the conflict, whose screen keeps the
     * choice.
     */
    private static void resolveConflict(MainActivity main, PWFacade facade, String uuid, String local, String remote,
                                        int choice, String chosen) throws Exception {
        VaultApi api = fromApp("vaultApiProvider");
        DataMapper mapper = fromApp("dataMapperProvider");
        // Both writes below are built from this one copy, so they carry the same revision.
        VaultRecord current = off(() -> facade.findRecordByUuid(uuid));
        // The remote password is posted straight to the server on that revision, as another device
        // would post it. The local save then builds on the same older revision, which leaves the
        // record in REVISIONS_CONFLICT once synced.
        off(() -> api.postRecords(facade.getPwSign(), facade.getKeyPairUUID(), current.getVaultUuid(),
                new ArrayList<>(Collections.singletonList(mapper.toRecordCreatePayload(withPassword(current, remote))))));
        off(() -> facade.saveVaultRecord(withPassword(current, local)).blockingGet());
        waitFor(() -> off(() -> facade.findRecordByUuid(uuid)).getSyncStatus() == StatusCode.REVISIONS_CONFLICT);

        VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
        // The row is looked for only once the list has a view and its RecyclerView shows the
        // title.
        waitFor(() -> list.getView() != null && shows(list.requireView().findViewById(R.id.recyclerView), "bank login"));
        rowShowing(list.requireView().findViewById(R.id.recyclerView), "bank login").performClick();
        View item = screen(main, VaultItemViewFragment.class);
        // The conflict banner is waited for because the view shows it only after reading the
        // record's status.
        waitFor(() -> item.findViewById(R.id.revisionConflictLL).isShown());
        item.findViewById(R.id.revisionConflictFixTV).performClick();
        View conflict = screen(main, RevisionConflictResolveFragment.class);
        // shownWithId takes the first shown view with the choice's id, so the radio button is
        // tapped only once it is visible.
        waitFor(() -> shownWithId(conflict, choice) != null);
        shownWithId(conflict, choice).performClick();
        conflict.findViewById(R.id.saveIV).performClick();
        // The conflict screen must close, and then the record must be synced with the chosen
        // password. Together these show that the choice reached both the local store and the
        // server.
        waitFor(() -> find(main.getSupportFragmentManager(), RevisionConflictResolveFragment.class) == null);
        waitFor(() -> synced(facade, uuid) && chosen.equals(off(() -> facade.findRecordByUuid(uuid)).getPayload().getComponents().get("password")));
        // Going back from the item view makes the next round, or the test's end, start from the
        // list.
        main.onBackPressed(); // from the item view to the list
        waitFor(() -> find(main.getSupportFragmentManager(), VaultItemViewFragment.class) == null);
    }

    /**
     * Builds a new ACTIVE record with the same vault, record uuid, category, type and revision.
     * The components are copied into a new map with only "password" replaced, so the record passed
     * in keeps its own map.
     */
    private static VaultRecord withPassword(VaultRecord record, String password) {
        HashMap<String, String> fields = new HashMap<>(record.getPayload().getComponents());
        fields.put("password", password);
        VaultRecord copy = new VaultRecord(record.getVaultUuid(), record.getRecordUuid(), RecordState.ACTIVE,
                new Payload(record.getPayload().getCategory(), record.getPayload().getRecordType(), fields));
        // Keeping the old revision id is what makes the server write and the local save build on
        // the same revision.
        copy.setRevisionId(record.getRevisionId());
        return copy;
    }

    /** Synced: the record's revision is the server's. */
    private static boolean synced(PWFacade facade, String uuid) throws Exception {
        VaultApi api = fromApp("vaultApiProvider");
        VaultRecord local = off(() -> facade.findRecordByUuid(uuid));
        // True only when the local status is SUCCESS, the revision is above zero, and it equals
        // the revision the server returns for this uuid. A record still at revision 0 is never
        // taken as synced.
        return local.getSyncStatus() == StatusCode.SUCCESS && local.getRevisionId() > 0
                && local.getRevisionId() == off(() -> api.getVaultRecord(facade.getPwSign(), facade.getKeyPairUUID(), local.getVaultUuid(), uuid)).getRevisionId();
    }

    @Test
    public void theItemViewLabelsTheDecryptedFieldsAndItsEyeShowsThePassword() throws Exception {
        MainActivity main = unlockedListOf("bank login", "PIN 4321");
        VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
        rowShowing(list.requireView().findViewById(R.id.recyclerView), "bank login").performClick();

        waitFor(() -> {
            VaultItemViewFragment view = find(main.getSupportFragmentManager(), VaultItemViewFragment.class);
            return view != null && view.getView() != null && shows(view.requireView(), "bank login");
        });
        View item = find(main.getSupportFragmentManager(), VaultItemViewFragment.class).requireView();
        // The view labels its fields with texts such as "Password" and "Password expiry", and no
        // view reads exactly "PERSONAL_VAULT".
        assertTrue(shows(item, "Password") && shows(item, "Password expiry") && !shows(item, "PERSONAL_VAULT"));
        // Before the eye is tapped, the password shows as AppConstants.bulletMask and its plain
        // text appears nowhere in the view.
        assertTrue(shows(item, AppConstants.bulletMask) && !shows(item, "PIN 4321"));
        // The eye is the first shown view with the showHideIV id; one tap reveals the password and
        // a second tap hides it again.
        View eye = shownWithId(item, R.id.showHideIV);
        eye.performClick();
        assertTrue(shows(item, "PIN 4321"));
        eye.performClick();
        assertFalse(shows(item, "PIN 4321"));
    }

    @Test
    public void aRecordMovedToTheTrashIsRestoredFromIt() throws Exception {
        MainActivity main = unlockedListOf("bank login", "PIN 4321");
        PWFacade facade = fromApp("pwFacadeProvider");
        VaultRecord record = recordTitled(facade, "bank login");
        VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
        // The row's own deleteTV is clicked, and the confirm dialog that follows is accepted.
        rowOf(list.requireView().findViewById(R.id.recyclerView), "bank login").findViewById(R.id.deleteTV).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The record stays in the local store with status REMOVED; restoreFromTrash finds it
        // there.
        waitFor(() -> off(() -> facade.findRecordByUuid(record.getRecordUuid())).getStatus() == RecordState.REMOVED);
        restoreFromTrash(main, list, facade, record);
    }

    @Test
    public void aRecordMovedToTheTrashFromItsViewIsRestored() throws Exception {
        MainActivity main = unlockedListOf("bank login", "PIN 4321");
        PWFacade facade = fromApp("pwFacadeProvider");
        VaultRecord record = recordTitled(facade, "bank login");
        VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
        rowShowing(list.requireView().findViewById(R.id.recyclerView), "bank login").performClick();
        View item = screen(main, VaultItemViewFragment.class);
        ((Toolbar) item.findViewById(R.id.bottomAppBar)).getMenu().performIdentifierAction(R.id.app_bar_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status is read only after the item view has closed following the delete.
        waitFor(() -> find(main.getSupportFragmentManager(), VaultItemViewFragment.class) == null);
        assertEquals(RecordState.REMOVED, off(() -> facade.findRecordByUuid(record.getRecordUuid())).getStatus());
        restoreFromTrash(main, list, facade, record);
    }

    /** The bar's menu button -> settings -> trash: the record is there, and its restore brings it back. */
    private static void restoreFromTrash(MainActivity main, VaultItemsListFragment list, PWFacade facade, VaultRecord record) throws Exception {
        // The list's bottom bar must have a navigation icon before the menu path below is
        // followed.
        assertNotNull(((Toolbar) list.requireView().findViewById(R.id.bottomAppBar)).getNavigationIcon());
        screen(main, MainMenuFragment.class).findViewById(R.id.settingsLL).performClick();
        screen(main, SettingsRootFragment.class).findViewById(R.id.trashLL).performClick();
        // The trash is shown by another VaultItemsListFragment, so the wait requires an instance
        // other than list, with a view that already shows the record.
        waitFor(() -> {
            VaultItemsListFragment trash = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
            return trash != null && trash != list && trash.getView() != null && shows(trash.requireView().findViewById(R.id.recyclerView), "bank login");
        });
        VaultItemsListFragment trash = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
        rowOf(trash.requireView().findViewById(R.id.recyclerView), "bank login").findViewById(R.id.restoreTV).performClick();
        // Restoring sets the record's status back to ACTIVE in the local store.
        waitFor(() -> off(() -> facade.findRecordByUuid(record.getRecordUuid())).getStatus() == RecordState.ACTIVE);
    }

    @Test
    public void theEditorsVaultSelectorMovesTheRecordAndTheExpiryScreenSetsItsReminder() throws Exception {
        MainActivity main = unlockedListOf("bank login", "PIN 4321");
        PWFacade facade = fromApp("pwFacadeProvider");
        // A second vault, "Garage", is created before the editor opens, so the selector has it to
        // list.
        String garage = off(() -> facade.createVault(facade.getKeyPairUUID(), "Garage", false).blockingGet());
        VaultRecord record = recordTitled(facade, "bank login");
        VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
        rowShowing(list.requireView().findViewById(R.id.recyclerView), "bank login").performClick();
        View item = screen(main, VaultItemViewFragment.class);
        waitFor(() -> shows(item, "bank login"));
        // The item view's fab opens the editor. The wait below finds the editor once its
        // select_vault field is present.
        item.findViewById(R.id.fab).performClick();
        waitFor(() -> editScreen(main) != null && field(editScreen(main).requireView(), "select_vault") != null);

        // the vault field opens the selector, which lists the vaults; picking one fills the field
        firstEditText(field(editScreen(main).requireView(), "select_vault")).performClick();
        View selector = screen(main, VaultItemFieldSelectorFragment.class);
        waitFor(() -> shows(selector.findViewById(R.id.recyclerView), "Garage"));
        rowShowing(selector.findViewById(R.id.recyclerView), "Garage").performClick();
        // Picking a vault returns to the editor, whose view can be rebuilt, so editScreen and
        // field are looked up again on each check.
        waitFor(() -> editScreen(main) != null && editScreen(main).getView() != null
                && field(editScreen(main).requireView(), "select_vault") != null
                && shows(field(editScreen(main).requireView(), "select_vault"), "Garage"));

        // the expiry field opens its options; the one picked shows in the editor after back
        assertTrue(shows(field(editScreen(main).requireView(), "settings_expired"), "Never"));
        // The field's rootLL is the view whose tap opens the expiry options.
        field(editScreen(main).requireView(), "settings_expired").findViewById(R.id.rootLL).performClick();
        View expiry = screen(main, VaultItemSettingsExpiredFragment.class);
        RecyclerView frequencies = expiry.findViewById(R.id.frequencyRV);
        // The third laid-out row, child 2, is tapped. After back, the field must read "Every 1
        // days".
        waitFor(() -> frequencies.getChildCount() > 1);
        frequencies.getChildAt(2).performClick();
        main.onBackPressed(); // the system back key
        waitFor(() -> editScreen(main) != null && editScreen(main).getView() != null
                && shows(field(editScreen(main).requireView(), "settings_expired"), "Every 1 days"));
        // a count that daily allows and weekly does not gives way to weekly's first count
        tapLater(field(editScreen(main).requireView(), "settings_expired").findViewById(R.id.rootLL));
        View expiryAgain = screen(main, VaultItemSettingsExpiredFragment.class);
        expiryAgain.findViewById(R.id.frequencyLL).performClick(); // collapses both lists
        expiryAgain.findViewById(R.id.everyLL).performClick();
        RecyclerView counts = expiryAgain.findViewById(R.id.everyRV);
        waitFor(() -> counts.getChildCount() > 0);
        // The count at adapter position 4 is scrolled into view and waited for before its row is
        // tapped, because it may not be laid out yet.
        counts.scrollToPosition(4);
        waitFor(() -> counts.findViewHolderForAdapterPosition(4) != null);
        counts.findViewHolderForAdapterPosition(4).itemView.performClick();
        expiryAgain.findViewById(R.id.frequencyLL).performClick();
        RecyclerView frequenciesAgain = expiryAgain.findViewById(R.id.frequencyRV);
        // The frequency at position 3 is then picked. After back, the field must read "Every 1
        // weeks", the count having given way to weekly's first.
        waitFor(() -> frequenciesAgain.findViewHolderForAdapterPosition(3) != null);
        tapLater(frequenciesAgain.findViewHolderForAdapterPosition(3).itemView);
        main.onBackPressed();
        waitFor(() -> editScreen(main) != null && editScreen(main).getView() != null
                && shows(field(editScreen(main).requireView(), "settings_expired"), "Every 1 weeks"));

        // Saving the editor moves the record. The wait passes once the Garage vault's records
        // include the same record uuid.
        editScreen(main).requireView().findViewById(R.id.saveIV).performClick();
        waitFor(() -> off(() -> facade.getVaultRecords(garage).blockingGet()).stream()
                .anyMatch(moved -> moved.getRecordUuid().equals(record.getRecordUuid())));
    }

    /**
     * A user made as PWFacadeTest makes one (master key chain, trial started, personal vault, one
     * synced login), signed out and in again, starts the app, unlocks on the lock screen and
     * skips the onboarding: the vault items list shows the note.
     */
    private static MainActivity unlockedListOf(String title, String password) throws Exception {
        String login = userWithVault(MASTER);
        PWFacade facade = fromApp("pwFacadeProvider");
        PWLockScreenManager lockScreen = fromApp("lockScreenManagerProvider");
        String vault = facade.getCurrentVaultUUID();
        VaultDataRepository forms = fromApp("vaultDataRepositoryProvider");
        HashMap<String, String> fields = new HashMap<>();
        fields.put("title", title);
        fields.put("password", password);
        // The record gets a new random uuid, category 2 and record type 7 from
        // VaultDataRepository, and only a title and a password.
        VaultRecord record = new VaultRecord(vault, AppConstants.INSTANCE.createRandomUuid(), RecordState.ACTIVE,
                new Payload(forms.getCategoryById(2), forms.getRecordType(7), fields));
        off(() -> facade.saveVaultRecord(record).blockingGet());
        // The sync runs before the logout, so the record is on the server when the user signs in
        // again.
        off(() -> { facade.performSync(false, false, false).blockingAwait(); return 0; });
        off(() -> { facade.logout(true); return 0; });
        // The user signs in again with the login that userWithVault returned, through KSFacade's
        // authorizer.
        KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, "pass");
        lockScreen.lockNow(); // as a new start of the app finds it

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lock screen comes first; the master password typed into it unlocks the app.
        waitFor(() -> find(main.getSupportFragmentManager(), TelneVoFragment.class) != null);
        TelneVoFragment lock = find(main.getSupportFragmentManager(), TelneVoFragment.class);
        ((TextView) lock.requireView().findViewById(R.id.passwordET)).setText(MASTER);
        lock.requireView().findViewById(R.id.unlockTV).performClick();
        // The onboarding appears after the unlock and is skipped with its skipTV.
        waitFor(() -> find(main.getSupportFragmentManager(), OnboardingFragment.class) != null);
        find(main.getSupportFragmentManager(), OnboardingFragment.class).requireView().findViewById(R.id.skipTV).performClick();
        // The activity is returned only once the list's RecyclerView shows the record's title, so
        // callers can tap its row at once.
        waitFor(() -> {
            VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
            return list != null && list.getView() != null && shows(list.requireView().findViewById(R.id.recyclerView), title);
        });
        return main;
    }

    /** VaultItemEditFragment is internal to its Kotlin module: found by its name. */
    private static Fragment editScreen(MainActivity main) throws Exception {
        // Class.forName loads the editor by its full name, and asSubclass makes sure it is a
        // Fragment before the lookup.
        return find(main.getSupportFragmentManager(), Class.forName("com.dordezo.passwarden.ui.screens.vaultitem.edit.VaultItemEditFragment").asSubclass(Fragment.class));
    }

    private static EditText titleInput(View edit) {
        View title = field(edit, "title");
        // Returns null while the title field is not yet added, so the waits that call it keep
        // polling instead of throwing.
        return title == null ? null : firstEditText(title);
    }

    /** The editor's view of the record field of that name. */
    private static View field(View edit, String name) {
        // Only direct children of fieldsLL are searched, and children without field info are
        // skipped. The first one whose field name matches is returned, or null if none matches.
        ViewGroup fields = edit.findViewById(R.id.fieldsLL);
        for (int i = 0; i < fields.getChildCount(); i++) {
            View field = fields.getChildAt(i);
            if (field instanceof VaultItemFieldBaseView && ((VaultItemFieldBaseView) field).getFieldInfo() != null
                    && name.equals(((VaultItemFieldBaseView) field).getFieldInfo().getFieldName())) {
                return field;
            }
        }
        return null;
    }

    private static VaultRecord recordTitled(PWFacade facade, String title) {
        for (VaultRecord record : off(() -> facade.getVaultRecords(facade.getCurrentVaultUUID()).blockingGet())) {
            // Returns the first record of the current vault whose "title" component equals the
            // text exactly, and throws an AssertionError if there is none.
            if (title.equals(record.getPayload().getComponents().get("title"))) return record;
        }
        throw new AssertionError("no record " + title);
    }

    /** The first view under root with that id that is shown. */
    private static View shownWithId(View root, int id) {
        // Depth-first with the root checked first. A view that has the id but is not shown is
        // passed over, and its children are still searched.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static EditText firstEditText(View view) {
        // Depth-first, counting the view itself. Returns the first EditText found, or null if the
        // tree has none.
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
        // contentEquals compares the whole text, so a partial match does not count. For example, a
        // view reading "Password expiry" does not match "Password".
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
        View clickable = rowOf(list, text);
        // Walks down from the row, each time into the first child that shows the text, until it
        // reaches a view with a click listener. If no child shows the text, the walk stops at the
        // last view reached, which may not be clickable.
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

    /** The list row that shows the text. */
    private static View rowOf(ViewGroup list, String text) {
        // Only the RecyclerView's laid-out children are searched. A row scrolled out of view is
        // not found, and the call throws an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }
}
