package com.dordezo.passwarden.repository.autofill;

import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.setInternet;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.assist.AssistStructure;
import android.content.ComponentName;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.os.ICancellationSignal;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.IFillCallback;
import android.view.View;
import android.view.autofill.AutofillId;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;

import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandIns;

/**
 * Another app's sign-in form asks the autofill service to fill it: for a signed-in user the
 * service answers with a response that covers the form's fields behind the app's unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class AutofillServiceTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void aSignInFormGetsAResponseBehindTheUnlock() throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        setInternet(true);
        KSFacade.getInstance().getAuthorizer().registerWithLogin(UUID.randomUUID() + "@example.com", "pass", true, null);
        off(() -> facade.getAccountStatus(false).blockingGet());

        // the other app's form, as the system hands it to the service
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        EditText user = new EditText(other);
        user.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
        EditText password = new EditText(other);
        password.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);
        LinearLayout form = new LinearLayout(other);
        form.addView(user);
        form.addView(password);
        other.setContentView(form);
        ShadowLooper.idleMainLooper();
        AssistStructure structure = new AssistStructure(other, true, 0);
        ReflectionHelpers.setField(structure, "mActivityComponent", new ComponentName("com.example.bank", "com.example.bank.SignIn"));
        FillRequest request = new FillRequest(1, List.of(new FillContext(1, structure, password.getAutofillId())), List.of(), null, 0, null, null);

        FillResponse[] answer = new FillResponse[1];
        PWAutofillService service = Robolectric.buildService(PWAutofillService.class).create().get();
        service.onFillRequest(request, new CancellationSignal(), new FillCallback(new IFillCallback() {
            @Override public void onCancellable(ICancellationSignal signal) { }
            @Override public void onSuccess(FillResponse response) { answer[0] = response; }
            @Override public void onFailure(int requestId, CharSequence message) { }
            @Override public IBinder asBinder() { return null; }
        }, 1));

        assertNotNull("no response", answer[0]);
        assertNotNull(answer[0].getAuthentication());
        assertArrayEquals(new AutofillId[]{user.getAutofillId(), password.getAutofillId()}, answer[0].getAuthenticationIds());
    }
}
