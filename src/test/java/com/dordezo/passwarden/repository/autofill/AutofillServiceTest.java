/*
 * Calls the app's autofill service and its unlock activity with hand-built framework objects: a
 * sign-in form inside a plain Robolectric activity, an AssistStructure taken from that activity
 * and relabelled to another package, and binder callbacks written inline to capture what the
 * service answers. The three tests cover a fill request for a signed-in user, the locked
 * unlock-then-pick flow, and a save request for typed values. userWithLogins prepares the account
 * and vault records; structureOf reads the activity that owns the field, so it is taken after
 * signInForm has attached and laid out the form.
 */
package com.dordezo.passwarden.repository.autofill;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.setInternet;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.assist.AssistStructure;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.os.ICancellationSignal;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.IFillCallback;
import android.service.autofill.ISaveCallback;
import android.service.autofill.SaveCallback;
import android.service.autofill.SaveRequest;
import android.view.View;
import android.view.ViewGroup;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.autofill.autofillauthactivity.PWAutofillAuthActivity;
import com.dordezo.passwarden.ui.screens.autofill.autofillresponse.AutofillResponseListFragment;
import com.dordezo.passwarden.ui.screens.autofill.autofillsave.AutofillSaveFragment;
import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;

import app.keychain.model.Payload;
import app.keychain.model.VaultRecord;
import app.model.enums.RecordState;
import app.util.AppConstants;
import app.util.VaultDataRepository;

import java.util.ArrayList;
import java.util.HashMap;

import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.StandIns;

/**
 * Another app's sign-in form asks the autofill service to fill it: for a signed-in user the
 * service answers with a response that covers the form's fields behind the app's unlock; that
 * unlock, on a locked app, ends on the list of logins, one of which fills the form. A form the
 * user typed a new login into is saved to the vault.
 */
@RunWith(RobolectricTestRunner.class)
public class AutofillServiceTest {

    /**
     * The master password given to userWithVault; the lock-screen test types it to unlock.
     */
    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void aSignInFormGetsAResponseBehindTheUnlock() throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        setInternet(true);
        KSFacade.getInstance().getAuthorizer().registerWithLogin(UUID.randomUUID() + "@example.com", "pass", true, null);
        // The account status is fetched before the request so the service sees a signed-in
        // account.
        off(() -> facade.getAccountStatus(false).blockingGet());

        // Both fields are empty, as on a form the user has not typed into.
        EditText[] fields = signInForm("", "");
        EditText user = fields[0];
        EditText password = fields[1];
        AssistStructure structure = structureOf(user);
        // Request id 1 with a single fill context whose focused field is the password; the
        // remaining arguments are empty or null.
        FillRequest request = new FillRequest(1, List.of(new FillContext(1, structure, password.getAutofillId())), List.of(), null, 0, null, null);

        // A one-element array lets the anonymous callback store the response, since a local it
        // captures must be effectively final.
        FillResponse[] answer = new FillResponse[1];
        PWAutofillService service = Robolectric.buildService(PWAutofillService.class).create().get();
        // The response is checked straight after this call without waiting, so it has to be
        // delivered before onFillRequest returns.
        service.onFillRequest(request, new CancellationSignal(), new FillCallback(new IFillCallback() {
            @Override public void onCancellable(ICancellationSignal signal) { }
            @Override public void onSuccess(FillResponse response) { answer[0] = response; }
            @Override public void onFailure(int requestId, CharSequence message) { }
            @Override public IBinder asBinder() { return null; }
        }, 1));

        assertNotNull("no response", answer[0]);
        assertNotNull(answer[0].getAuthentication());
        // The order matches the form, user name first and password second.
        assertArrayEquals(new AutofillId[]{user.getAutofillId(), password.getAutofillId()}, answer[0].getAuthenticationIds());
    }

    @Test
    public void aLockedRequestUnlocksToTheLoginsAndOneFillsTheForm() throws Exception {
        // Two logins, so the unlocked list should show two rows.
        userWithLogins("bank login", "mail login");
        PWLockScreenManager lockScreen = fromApp("lockScreenManagerProvider");
        // Locking first makes the auth activity open on the lock screen instead of going straight
        // to the list.
        lockScreen.lockNow();

        // the framework starts the unlock with the form it asked about
        EditText[] form = signInForm("", "");
        // The structure travels in the extra the framework uses when it starts an autofill
        // authentication.
        Intent request = new Intent(PWApplication.Companion.requireInstance(), PWAutofillAuthActivity.class)
                .putExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE, structureOf(form[0]));
        PWAutofillAuthActivity auth = Robolectric.buildActivity(PWAutofillAuthActivity.class, request).setup().get();
        View lock = screen(auth, TelneVoFragment.class);
        ((TextView) lock.findViewById(R.id.passwordET)).setText("not the master");
        lock.findViewById(R.id.unlockTV).performClick();
        // A wrong password first checks that it is rejected with this toast before the right one
        // is typed.
        waitFor(() -> ShadowToast.showedToast("Wrong master password."));
        ((TextView) lock.findViewById(R.id.passwordET)).setText(MASTER);
        lock.findViewById(R.id.unlockTV).performClick();

        RecyclerView logins = screen(auth, AutofillResponseListFragment.class).findViewById(R.id.recyclerView);
        // One row per saved login.
        waitFor(() -> logins.getChildCount() == 2);
        logins.getChildAt(0).performClick();
        // Picking a row finishes the activity with its result, so the result intent is read only
        // once it is finishing.
        waitFor(auth::isFinishing);
        FillResponse response = shadowOf(auth).getResultIntent().getParcelableExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT);
        assertNotNull(response);
        // getDatasets is not public API, so it is called by reflection.
        List<?> datasets = ReflectionHelpers.callInstanceMethod(response, "getDatasets");
        // Exactly one dataset, built for the single login that was picked.
        assertEquals(1, datasets.size());
        // the dataset fills both the user name and the password
        assertEquals(List.of(form[0].getAutofillId(), form[1].getAutofillId()), ReflectionHelpers.callInstanceMethod(datasets.get(0), "getFieldIds"));
    }

    @Test
    public void aSaveRequestAddsTheTypedLoginToTheVault() throws Exception {
        // The vault holds only "mail login", so the typed values below match no saved record.
        PWFacade facade = userWithLogins("mail login");
        EditText[] form = signInForm("ann@bank.example", "Pin-4321!");
        // The constructor takes an ArrayList, hence the copy; client state and selected datasets
        // are null.
        SaveRequest request = new SaveRequest(new ArrayList<>(List.of(new FillContext(1, structureOf(form[0]), form[1].getAutofillId()))), null, null);
        IntentSender[] answer = new IntentSender[1];
        PWAutofillService service = Robolectric.buildService(PWAutofillService.class).create().get();
        // SaveCallback has no public constructor, so it is built by reflection around the inline
        // ISaveCallback.
        service.onSaveRequest(request, ReflectionHelpers.callConstructor(SaveCallback.class, ClassParameter.from(ISaveCallback.class, new ISaveCallback() {
            @Override public void onSuccess(IntentSender sender) { answer[0] = sender; }
            @Override public void onFailure(CharSequence message) { }
            @Override public IBinder asBinder() { return null; }
        })));
        // An IntentSender here means the service asked to show its own save screen.
        assertNotNull("no save screen", answer[0]);

        // the framework starts the intent the service handed it (the save flow's request code)
        PendingIntent started = PendingIntent.getActivity(PWApplication.Companion.requireInstance(), 1,
                new Intent(PWApplication.Companion.requireInstance(), PWAutofillAuthActivity.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // The saved intent carries the extras the service put on it, so the activity opens on the
        // save flow.
        PWAutofillAuthActivity auth = Robolectric.buildActivity(PWAutofillAuthActivity.class, shadowOf(started).getSavedIntent()).setup().get();
        View save = screen(auth, AutofillSaveFragment.class);
        // Save is pressed only once the fragment has enabled it and filled in its field rows.
        waitFor(() -> save.findViewById(R.id.saveTV).isEnabled() && ((ViewGroup) save.findViewById(R.id.fieldsLL)).getChildCount() > 0);
        save.findViewById(R.id.saveTV).performClick();
        // The vault is polled until one record holds both the typed user name and password.
        waitFor(() -> off(() -> facade.getVaultRecords(facade.getCurrentVaultUUID()).blockingGet()).stream()
                .anyMatch(r -> "Pin-4321!".equals(r.getPayload().getComponents().get("password"))
                        && "ann@bank.example".equals(r.getPayload().getComponents().get("username"))));
    }

    /** A user with a personal vault holding logins of those titles; the app is left unlocked. */
    private static PWFacade userWithLogins(String... titles) throws Exception {
        userWithVault(MASTER);
        PWFacade facade = fromApp("pwFacadeProvider");
        VaultDataRepository forms = fromApp("vaultDataRepositoryProvider");
        for (String title : titles) {
            HashMap<String, String> fields = new HashMap<>();
            fields.put("title", title);
            fields.put("username", "ann");
            // Each password follows from the title, so "bank login" gets "PIN bank login" and no
            // two logins share one.
            fields.put("password", "PIN " + title);
            VaultRecord record = new VaultRecord(facade.getCurrentVaultUUID(), AppConstants.INSTANCE.createRandomUuid(), RecordState.ACTIVE,
                    new Payload(forms.getCategoryById(2), forms.getRecordType(7), fields));
            off(() -> facade.saveVaultRecord(record).blockingGet());
        }
        return facade;
    }

    /** Another app's sign-in form, user name and password as typed. */
    private static EditText[] signInForm(String name, String secret) {
        // A bare Activity plays the other app that owns the form.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        EditText user = new EditText(other);
        // The autofill hints mark the roles of the two fields.
        user.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
        user.setText(name);
        EditText password = new EditText(other);
        password.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);
        password.setText(secret);
        LinearLayout form = new LinearLayout(other);
        form.addView(user);
        form.addView(password);
        other.setContentView(form);
        // Pending main-looper work runs so the content view is attached before a structure is
        // taken from it.
        ShadowLooper.idleMainLooper();
        return new EditText[]{user, password};
    }

    /** The form's structure, as the system hands it to the service, from the other app's package. */
    private static AssistStructure structureOf(View field) {
        // The second argument asks for a structure built for autofill; the activity comes from the
        // field's context, so the field must live in one.
        AssistStructure structure = new AssistStructure((Activity) field.getContext(), true, 0);
        // The component is replaced so the structure reports a sign-in activity of package
        // com.example.bank rather than the test activity.
        ReflectionHelpers.setField(structure, "mActivityComponent", new ComponentName("com.example.bank", "com.example.bank.SignIn"));
        return structure;
    }
}
