/*
 * Tests a failed plan purchase with the billing client answering from test data. The store is
 * loaded with four subscription products and a fixed failure code before the test, and the @After
 * method resets it so later tests see an empty store. A new account is authorised, its crypto
 * unlocked with the master password, its key chain and status fetched and a personal vault
 * created, each step blocking through off. The UI is then driven past the welcome-trial offer and
 * onboarding to the plans list, the first plan is clicked, and the test expects the error toast,
 * the plans screen still shown and an unpaid account.
 */
package com.dordezo.passwarden.ui.screens.purchases.plans;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.setInternet;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.brivavia.BrivaViaFragment;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;
import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingFragment;

import app.model.enums.SecurityMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/**
 * An unlocked new user skips the welcome-trial offer and opens the plans from the main menu's
 * banner: the store offers the plans but has sold nothing, so buying one fails with the store's
 * error and the account stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";
    /**
     * The same code is given to the billing client for the failed purchase and formatted into the
     * expected toast text, so both uses must stay in step.
     */
    private static final int BILLING_UNAVAILABLE = 3;

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @After
    public void storeKnowsNothingAgain() {
        // setTestAnswers is static, so clearing the products after each test keeps them from
        // carrying over to later tests in the same process.
        BillingClient.setTestAnswers(null, null, BILLING_UNAVAILABLE);
    }

    @Test
    public void buyingAPlanFailsAndTheAccountStaysUnpaid() throws Exception {
        // the store knows the account server's products, owns none, and fails every purchase flow
        BillingClient.setTestAnswers(products("passwarden_1_month", "passwarden_1_year",
                "passwarden_teams_1_month", "passwarden_teams_1_year"), null, BILLING_UNAVAILABLE);
        PWFacade facade = fromApp("pwFacadeProvider");
        PWLockScreenManager lockScreen = fromApp("lockScreenManagerProvider");
        setInternet(true);
        String login = UUID.randomUUID() + "@example.com";
        StandIns.account().addAccount(login, "pass");
        KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, "pass");
        // unlockCryptoManager yields the key chain id that fetchKeyChain uses two lines down, so
        // these calls must keep this order.
        String keyChain = off(() -> facade.unlockCryptoManager(MASTER, SecurityMode.MASTER).blockingGet());
        off(() -> lockScreen.checkMasterPassword(MASTER, "", false).blockingGet());
        off(() -> facade.fetchKeyChain(keyChain, true).blockingGet());
        off(() -> facade.getAccountStatus(false).blockingGet());
        // The personal vault is created for the key pair just fetched, before the activity is
        // built.
        off(() -> facade.createPersonalVault(facade.getKeyPairUUID()).blockingGet());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a new account first gets the welcome-trial offer (skipping it starts the trial), then onboarding
        // (the launch and the main activity both show the offer, so it may come twice)
        waitFor(() -> find(main.getSupportFragmentManager(), BrivaViaFragment.class) != null);
        // Each poll clicks skip on any offer that has a view and succeeds only once onboarding
        // appears, so an offer shown a second time after the first skip is dismissed as well.
        waitFor(() -> {
            BrivaViaFragment offer = find(main.getSupportFragmentManager(), BrivaViaFragment.class);
            // getView is checked first because requireView throws while the fragment has no view
            // yet.
            if (offer != null && offer.getView() != null) {
                offer.requireView().findViewById(R.id.skipTV).performClick();
            }
            return find(main.getSupportFragmentManager(), OnboardingFragment.class) != null;
        });
        find(main.getSupportFragmentManager(), OnboardingFragment.class).requireView().findViewById(R.id.skipTV).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), MainMenuFragment.class) != null);
        // The main menu's banner row is the way into the plans screen.
        find(main.getSupportFragmentManager(), MainMenuFragment.class).requireView().findViewById(R.id.bannerLL).performClick();
        // The plans screen counts as ready only when its list has at least one child row, that is,
        // once the products from the test answers are bound.
        waitFor(() -> {
            PurchasesFragment plans = find(main.getSupportFragmentManager(), PurchasesFragment.class);
            return plans != null && plans.getView() != null
                    && ((RecyclerView) plans.requireView().findViewById(R.id.purchasesRecyclerView)).getChildCount() > 0;
        });
        PurchasesFragment plans = find(main.getSupportFragmentManager(), PurchasesFragment.class);
        ((RecyclerView) plans.requireView().findViewById(R.id.purchasesRecyclerView)).getChildAt(0).performClick();

        // The expected text is the app's subscription error string with the billing code as its
        // argument, resolved from the activity's resources.
        String failed = main.getString(R.string.GOOGLE_PLAY_SUBSCRIPTION_ERROR, String.valueOf(BILLING_UNAVAILABLE));
        waitFor(() -> ShadowToast.showedToast(failed));
        assertNotNull(find(main.getSupportFragmentManager(), PurchasesFragment.class));
        // isPaid comes from a fresh account-status request, so the account's state on the server
        // is checked, not the screen.
        assertFalse(off(() -> facade.getAccountStatus(false).blockingGet()).isPaid());
    }

    /**
     * Builds one ProductDetails per id, each with a single subscription offer named after the id
     * (offer- plus the id) and one USD pricing phase with the same amount; the second constructor
     * argument is passed as null.
     */
    private static List<ProductDetails> products(String... ids) {
        List<ProductDetails> products = new ArrayList<>();
        for (String id : ids) {
            ProductDetails.PricingPhases price = new ProductDetails.PricingPhases(
                    Collections.singletonList(new ProductDetails.PricingPhase("USD", 2_990_000)));
            products.add(new ProductDetails(id, null,
                    Collections.singletonList(new ProductDetails.SubscriptionOfferDetails("offer-" + id, price))));
        }
        return products;
    }
}
