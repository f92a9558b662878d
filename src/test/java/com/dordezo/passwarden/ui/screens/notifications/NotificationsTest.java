package com.dordezo.passwarden.ui.screens.notifications;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.openNotifications;
import static com.dordezo.passwarden.AppTests.signInAgain;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;
import com.dordezo.passwarden.ui.screens.notifcationinfo.NotificationInfoFragment;
import com.dordezo.passwarden.ui.screens.salesbanner.SalesBannerFragment;

import account.api.model.VaultInfo;
import app.billing.PreferencesManager;
import app.keychain.model.PWNotification;
import app.model.enums.NotificationType;
import app.model.enums.SetupStep;
import app.network.VaultApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/**
 * Another account shares two vaults with the user, as its vault settings do (invite, then the vault
 * key sealed for the user's key pair). The user opens the side menu's notifications, accepts one
 * invite and declines the other; pull-to-refresh brings the sales banner, whose row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void anInviteIsAcceptedAndAnotherDeclinedFromTheNotifications() throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        PreferencesManager preferences = fromApp("preferencesManagerProvider");
        VaultApi api = fromApp("vaultApiProvider");
        String user = userWithVault(MASTER);
        off(() -> { facade.logout(true); return 0; });

        // This second call creates the owner account that shares the vaults; its login is not
        // kept, since only the invitee's login is needed later.
        userWithVault(MASTER);
        // Each vault gets its own invite, so one can be accepted and the other declined
        // independently.
        String work = share(facade, "Work", user);
        String home = share(facade, "Home", user);

        // the user signs in again and unlocks, as the splash and the lock screen do
        signInAgain(user, MASTER);
        preferences.saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationsFragment list = openNotifications(main);
        openInvite(main, list, work).requireView().findViewById(R.id.acceptTV).performClick();
        // Accepting counts as done only when the info screen is gone, the main menu is back, the
        // accepted vault is the current one and the menu's vault list contains it; all four settle
        // asynchronously, so they are polled together.
        waitFor(() -> find(main.getSupportFragmentManager(), NotificationInfoFragment.class) == null
                && find(main.getSupportFragmentManager(), MainMenuFragment.class) != null
                && work.equals(facade.getCurrentVaultUUID())
                && find(main.getSupportFragmentManager(), MainMenuFragment.class).getPresenter().getVaultsForUI().stream()
                        .anyMatch(item -> work.equals(item.getData().getVaultUuid())));

        // Accepting returned to the main menu, so the notifications are opened again and the new
        // fragment replaces the old reference.
        list = openNotifications(main);
        openInvite(main, list, home).requireView().findViewById(R.id.declineTV).performClick();
        // The lambda below needs an effectively final reference, so the reassigned list is copied
        // into shown.
        NotificationsFragment shown = list;
        // Declining keeps the list on screen, so the wait requires the info screen gone, no
        // pending invite left for the declined vault and the list's view still present.
        waitFor(() -> find(main.getSupportFragmentManager(), NotificationInfoFragment.class) == null
                && invite(shown, home) == null && shown.getView() != null);

        // the server gives the user the accepted vault, not the declined one
        ArrayList<VaultInfo> vaults = off(() -> api.getVaultListSingle(facade.getPwSign(), facade.getKeyPairUUID(), 0).blockingGet());
        // Both checks read the list fetched from the server with the user's signature and key
        // pair, so they test what the server grants rather than what the screen shows.
        assertTrue(vaults.stream().anyMatch(vault -> work.equals(vault.getVaultUuid())));
        assertFalse(vaults.stream().anyMatch(vault -> home.equals(vault.getVaultUuid())));

        // pull-to-refresh fetches the sales banner; its row opens the banner screen
        StandIns.account().addBanner(7, "https://sales.example/offer");
        View banner = shown.requireView().findViewById(R.id.salesBannerView);
        assertFalse(banner.isShown());
        SwipeRefreshLayout refresh = shown.requireView().findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test call the same onRefresh a pull would, without simulating the
        // drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(banner::isShown);
        banner.performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), SalesBannerFragment.class) != null);
    }

    /** The vault owner's side: a vault, an invite for the user, and the vault key sealed for the user. */
    private static String share(PWFacade facade, String name, String invitee) {
        // Each step blocks through off, so the vault exists before the invite is sent and the
        // invite exists before its key pair is fetched; get(0) takes the first invite listed for
        // the vault, and only one invitee was sent.
        String vault = off(() -> facade.createVault(facade.getKeyPairUUID(), name, false).blockingGet());
        off(() -> facade.sendVaultInvites(vault, new ArrayList<>(Collections.singletonList(invitee))).blockingGet());
        off(() -> facade.fetchInviteKeyPair(vault, facade.getVaultInvites(vault).blockingGet().get(0)).blockingGet());
        return vault;
    }

    /**
     * Waits for the invite to appear in the presenter's list, maps it to its adapter position,
     * waits until the RecyclerView has bound a holder there and clicks it. It then waits until the
     * info fragment has a view and a loaded notification model, and asserts that the model is for
     * the requested vault and that both answer buttons are visible before returning the fragment.
     */
    private static NotificationInfoFragment openInvite(MainActivity main, NotificationsFragment list, String vault) throws Exception {
        waitFor(() -> invite(list, vault) != null);
        // invite returns the very object held in the presenter's list, so indexOf finds its
        // position, which is used as the adapter position.
        int position = list.getPresenter().getNotifications().indexOf(invite(list, vault));
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // A holder exists only after the row has been laid out, so clicking any earlier would
        // dereference null.
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> {
            NotificationInfoFragment info = find(main.getSupportFragmentManager(), NotificationInfoFragment.class);
            return info != null && info.getView() != null && info.getPresenter().getNotificationModel() != null;
        });
        NotificationInfoFragment info = find(main.getSupportFragmentManager(), NotificationInfoFragment.class);
        assertEquals(vault, info.getPresenter().getNotificationModel().getVaultUUID());
        assertTrue(info.requireView().findViewById(R.id.acceptTV).isShown());
        assertTrue(info.requireView().findViewById(R.id.declineTV).isShown());
        return info;
    }

    /** The list's invite to the vault that waits for the user's answer. */
    private static PWNotification invite(NotificationsFragment list, String vault) {
        // Returns null both before the presenter has loaded any notifications and when no invite
        // matches, which lets callers poll it inside waitFor.
        ArrayList<PWNotification> items = list.getPresenter().getNotifications();
        if (items == null) {
            return null;
        }
        for (PWNotification item : items) {
            // Only INVITE_CONFIRMATION entries count, so other notifications about the same vault
            // are skipped.
            if (item.getType() == NotificationType.INVITE_CONFIRMATION && vault.equals(item.getVaultUUID())) {
                return item;
            }
        }
        return null;
    }
}
