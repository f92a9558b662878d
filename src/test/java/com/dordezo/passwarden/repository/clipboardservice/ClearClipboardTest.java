/*
 * Follows a copied password from the vault item screen to its clearing: an unlocked user with one
 * login opens MainActivity, taps the login's row, long-presses its password field, and the test
 * checks the clipboard and the scheduled alarm. Firing that alarm must start
 * PWClearClipboardActivity, which the test then builds itself and waits on until the clipboard is
 * empty. unlockedUserWithLogin prepares the account, vault and record; row and field find views by
 * title and by field name, returning null while the list or item screen is still binding, so every
 * lookup runs inside waitFor.
 */
package com.dordezo.passwarden.repository.clipboardservice;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.clearclipboard.PWClearClipboardActivity;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.vaultitem.view.VaultItemViewFragment;
import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListFragment;

import app.billing.PreferencesManager;
import app.keychain.model.Payload;
import app.keychain.model.VaultRecord;
import app.model.enums.RecordState;
import app.model.enums.SetupStep;
import app.util.VaultDataRepository;
import app.vault.field.VaultItemFieldBaseView;

import java.util.HashMap;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.StandIns;

/**
 * An unlocked user opens a login from the vault list and long-presses its password: the password
 * is on the clipboard and the cleaner's alarm is set; when it fires, the receiver starts the
 * clearing activity, which empties the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearClipboardTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";
    /**
     * The value expected on the clipboard after the long press.
     */
    private static final String PASSWORD = "s3cret-Pa55word";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void aCopiedPasswordIsClearedWhenTheAlarmFires() throws Exception {
        unlockedUserWithLogin("bank login");
        PreferencesManager preferences = fromApp("preferencesManagerProvider");
        preferences.saveBooleanPreference("PREF_CLEAR_CLIPBOARD", true); // as the security settings' switch
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // the user allowed exact alarms

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fragment is attached asynchronously after setup, so its RecyclerView is read
        // only once it exists.
        waitFor(() -> find(main.getSupportFragmentManager(), VaultItemsListFragment.class) != null);
        RecyclerView list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "bank login") != null);
        row(list, "bank login").performClick();
        // Both the item fragment and its password row have to exist before the long press.
        waitFor(() -> find(main.getSupportFragmentManager(), VaultItemViewFragment.class) != null
                && field(find(main.getSupportFragmentManager(), VaultItemViewFragment.class), "password") != null);
        field(find(main.getSupportFragmentManager(), VaultItemViewFragment.class), "password").findViewById(R.id.rootLL).performLongClick();

        Context app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is read from the clipboard's first item.
        assertEquals(PASSWORD, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm returns the earliest alarm without removing it, or null when none
        // was set.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("no alarm was set", alarm);

        // Firing delivers the alarm's PendingIntent, which is how the clearing activity gets
        // started.
        alarms.fireAlarm(alarm);
        Intent[] started = new Intent[1];
        // Each getNextStartedActivity call consumes one intent, so intents for other activities
        // are skipped on later polls; the assignment keeps the matching intent for the build
        // below.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(PWClearClipboardActivity.class.getName()));
        // Robolectric only records started activities, so the clearing activity is built from the
        // recorded intent.
        Robolectric.buildActivity(PWClearClipboardActivity.class, started[0]).setup();
        waitFor(() -> !clipboard.hasPrimaryClip());
    }

    /**
     * As PWFacadeTest: a new user's key chain, trial started (as the welcome-trial screen does),
     * personal vault, onboarding seen and one login; the app unlocked.
     */
    private static void unlockedUserWithLogin(String title) throws Exception {
        userWithVault(MASTER);
        PWFacade facade = fromApp("pwFacadeProvider");
        VaultDataRepository forms = fromApp("vaultDataRepositoryProvider");
        String vault = facade.getCurrentVaultUUID();
        ((PreferencesManager) fromApp("preferencesManagerProvider")).saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());
        HashMap<String, String> login = new HashMap<>();
        login.put("title", title);
        login.put("username", "me@example.com");
        login.put("password", PASSWORD);
        // A random UUID gives the record a fresh id.
        VaultRecord record = new VaultRecord(vault, UUID.randomUUID().toString(), RecordState.ACTIVE,
                new Payload(forms.getCategoryById(2), forms.getRecordType(7), login));
        off(() -> facade.saveVaultRecord(record).blockingGet());
    }

    /**
     * Only rows currently laid out in the list are checked; contentEquals compares the title with
     * the TextView's CharSequence, and a row without titleTV is skipped.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.titleTV);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Every child of fieldsLL is cast to VaultItemFieldBaseView; rows with no field info are
     * skipped, and a match is on the field's name such as "password".
     */
    private static View field(VaultItemViewFragment screen, String name) {
        ViewGroup fields = screen.requireView().findViewById(R.id.fieldsLL);
        for (int i = 0; i < fields.getChildCount(); i++) {
            VaultItemFieldBaseView field = (VaultItemFieldBaseView) fields.getChildAt(i);
            if (field.getFieldInfo() != null && name.equals(field.getFieldInfo().getFieldName())) {
                return field;
            }
        }
        return null;
    }
}
