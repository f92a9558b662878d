package com.dordezo.passwarden.ui.screens.mainactivity;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSStringProviderManager;
import com.dordezo.passwarden.R;
import com.dordezo.sdk.emaui.activity.EmaAuthActivity;
import com.dordezo.sdk.emaui.fragment.auth.EmaAuthFragment;
import com.dordezo.sdk.emaui.fragment.confirmation.EmaEmailConfirmFragment;
import com.dordezo.sdk.emaui.fragment.signup.EmaRegPasswordFragment;
import com.dordezo.sdk.emaui.fragment.webview.EmaSimpleWebViewFragment;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/**
 * A new user signs up from the app's start: the e-mail SDK's sign-in finds no such login and offers
 * sign-up, the password screen registers the account, and the confirmation screen takes the code
 * the account server mailed.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static final String PASSWORD = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void aNewEmailRegistersAndConfirmsWithTheMailedCode() throws Exception {
        KSFacade facade = fromApp("ksFacadeProvider");
        // Without a logged-out session MainActivity would not start the auth activity that the
        // waitFor expects.
        facade.getAuthorizer().logOut();
        String email = UUID.randomUUID() + "@example.com";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        EmaAuthActivity ema = Robolectric.buildActivity(EmaAuthActivity.class, started).setup().get();

        View auth = screen(ema, EmaAuthFragment.class);
        ((TextView) auth.findViewById(R.id.emailET)).setText(email);
        // The first proceed submits only the e-mail; the password is filled in after it and
        // proceed is clicked again, which for an address the server does not know ends on the
        // terms step.
        auth.findViewById(R.id.proceedTV).performClick();
        ((TextView) auth.findViewById(R.id.passwordET)).setText(PASSWORD);
        auth.findViewById(R.id.proceedTV).performClick();
        waitFor(() -> auth.findViewById(R.id.termsSignUpWPass).isShown());
        // the terms step's two links open the SDK's web view on the product's addresses
        TextView terms = auth.findViewById(R.id.termsTermsTV);
        // The span range 0 to the text length covers the whole terms text; two clickable spans are
        // expected, and index 1 is taken as the privacy link, which the URL assertion below
        // confirms.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(terms);
        waitFor(() -> find(ema.getSupportFragmentManager(), EmaSimpleWebViewFragment.class) != null);
        EmaSimpleWebViewFragment page = find(ema.getSupportFragmentManager(), EmaSimpleWebViewFragment.class);
        // The web view receives its address under the BUNDLE_URL argument, and it must equal the
        // privacy link from the string provider.
        assertEquals(KSStringProviderManager.getInstance().getStringProvider().getPrivacyLink(), page.requireArguments().getString("BUNDLE_URL"));
        // Dismissing the web view returns to the terms step so the sign-up button can be clicked.
        page.dismiss();
        auth.findViewById(R.id.termsSignUpWPass).performClick();

        View register = screen(ema, EmaRegPasswordFragment.class);
        ((TextView) register.findViewById(R.id.passwordET)).setText(PASSWORD);
        register.findViewById(R.id.btnSignup).performClick();

        View confirm = screen(ema, EmaEmailConfirmFragment.class);
        ((TextView) confirm.findViewById(R.id.pinView)).setText(StandIns.account().lastCode(email));
        waitFor(() -> confirm.findViewById(R.id.continueTV).isShown());
        assertTrue(StandIns.account().isConfirmed(email));
    }
}
