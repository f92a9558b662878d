/*
 * Tests the vault settings screen, EditVaultFragment, which openSettings reaches by storing the
 * vault as current with the VAULT root screen, starting MainActivity and tapping the list's
 * settings button. The first test adds a second vault for an unpaid user and checks that the
 * invite button is not shown. The second test creates two accounts in turn, marks the owner as
 * paid and invites the member by e-mail. It then signs in as the member to accept the invite from
 * its notifications, and signs back in as the owner to remove the member. listed turns the
 * presenter's invites and users into strings, so each state is compared as one whole list.
 */
package com.dordezo.passwarden.ui.screens.vault.edit;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.signInAgain;
import static com.dordezo.passwarden.AppTests.tapLater;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.vault.manageuser.ManageUserFragment;
import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListFragment;
import com.google.android.material.chip.ChipGroup;

import app.billing.PreferencesManager;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Invite;
import app.keychain.model.Partner;
import app.model.enums.DashboardSection;
import app.model.enums.NotificationType;
import app.model.enums.SetupStep;
import app.vault.db.Notification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIns;

/**
 * An unlocked owner of a second, non-personal vault opens its settings from the vault list: the
 * screen holds that vault, and an unpaid account is offered no invite. A paid owner invites
 * another account, which accepts; the owner then sees it once, as a member, and removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVaultTest {

    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void theVaultSettingsOpenAndSharingStaysAPaidFeature() throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        userWithVault(MASTER);
        // createVault runs through off and is blocked on, so the vault exists before openSettings
        // builds the activity.
        String vault = off(() -> facade.createVault(facade.getKeyPairUUID(), "Work", false).blockingGet());
        EditVaultFragment edit = openSettings(vault);
        // The presenter holds the vault that openSettings made current, not the personal one.
        assertEquals(vault, edit.getPresenter().getVault().getVaultUuid());
        // the account is unpaid (the stand-ins sell nothing): no invite can be sent
        assertFalse(edit.requireView().findViewById(R.id.inviteTV).isShown());
    }

    @Test
    public void anAcceptedInviteeIsListedOnceAsAMemberAndRemoved() throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        // The member account is created first; its returned login is later typed as the invitee's
        // address.
        String member = userWithVault(MASTER);
        // The member is signed out before the owner is created, so from here on the facade works
        // for the owner. The lambda returns 0 only so the block has a result for off; the value is
        // unused.
        off(() -> { facade.logout(true); return 0; });
        String owner = userWithVault(MASTER);
        // StandIns.start() is called again here to reach setPaid, which marks the owner's login as
        // paid.
        StandIns.start().setPaid(owner, true); // the test's own call
        // The account status is fetched again after the paid flag changes, before the settings
        // screen opens and reads it.
        off(() -> facade.getAccountStatus(false).blockingGet());
        String vault = off(() -> facade.createVault(facade.getKeyPairUUID(), "Work", false).blockingGet());
        EditVaultFragment edit = openSettings(vault);

        // the member's address, then invite: the invite waits, no address is left to send
        ChipGroup chips = edit.requireView().findViewById(R.id.emailsChipGroup);
        ((EditText) chips.getChildAt(chips.getChildCount() - 1)).setText(member);
        tapLater(edit.requireView().findViewById(R.id.inviteTV));
        // Both conditions must hold at once: no typed address is left, and the only entry is a
        // pending invite for the member, not yet a user.
        waitFor(() -> edit.getPresenter().getEmails().isEmpty() && listed(edit).equals(List.of("invite " + member)));

        // the member accepts the invite its notifications hold
        signInAgain(member, MASTER);
        // The member's notifications are loaded first, and only then is the first
        // INVITE_CONFIRMATION record taken. If none has arrived, indexing [0] throws and the test
        // fails.
        Notification invite = off(() -> {
            facade.loadNotifications(true).blockingAwait();
            return facade.getRecordsByType(NotificationType.INVITE_CONFIRMATION)[0];
        });
        // The accept call gets the token stored under "confirmtoken" in the notification's JSON
        // data, together with that notification's id.
        off(() -> { facade.acceptInvite(new JSONObject(invite.getData()).getString("confirmtoken"), invite.getNotificationId()).blockingAwait(); return 0; });

        signInAgain(owner, MASTER);
        EditVaultFragment settings = openSettings(vault);
        MainActivity main = (MainActivity) settings.requireActivity();
        // After the accept, the owner's screen must list the member exactly once and as a user. A
        // leftover invite or a duplicate entry would make the lists unequal.
        waitFor(() -> listed(settings).equals(List.of("member " + member)));
        RecyclerView users = settings.requireView().findViewById(R.id.usersRV);
        // The first row is waited for because the RecyclerView is laid out only after the
        // presenter's users arrive.
        waitFor(() -> users.findViewHolderForAdapterPosition(0) != null);
        tapLater(users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.moreIV));
        tapLater(screen(main, ManageUserFragment.class).findViewById(R.id.removeTV));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The fragment is looked up again on each check rather than reusing settings, since the
        // screen shown after the removal may be another instance. The wait ends when that screen
        // lists no invite and no user.
        waitFor(() -> {
            EditVaultFragment shown = find(main.getSupportFragmentManager(), EditVaultFragment.class);
            return shown != null && shown.getView() != null && listed(shown).isEmpty();
        });
    }

    /** The app starts on the vault's list, whose settings button opens the vault's settings. */
    private static EditVaultFragment openSettings(String vault) throws Exception {
        // openSettings stores the onboarding step, the current vault and the root screen before
        // MainActivity is built, so the activity starts on this vault's list.
        PWFacade facade = fromApp("pwFacadeProvider");
        ((PreferencesManager) fromApp("preferencesManagerProvider")).saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());
        facade.setCurrentVaultUuid(vault);
        facade.setCurrentRootScreen(DashboardSection.VAULT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button can exist while still hidden, so it is tapped only once it is VISIBLE.
        waitFor(() -> settingsButton(main) != null && settingsButton(main).getVisibility() == View.VISIBLE);
        settingsButton(main).performClick();
        waitFor(() -> {
            EditVaultFragment edit = find(main.getSupportFragmentManager(), EditVaultFragment.class);
            // The wait also requires the presenter's vault to be loaded, so callers can read
            // getVault() as soon as this returns.
            return edit != null && edit.getView() != null && edit.getPresenter().getVault() != null;
        });
        return find(main.getSupportFragmentManager(), EditVaultFragment.class);
    }

    /** The settings' invites and users, each as "invite <e-mail>" or "member <user name>". */
    private static List<String> listed(EditVaultFragment edit) {
        List<String> names = new ArrayList<>();
        List<AdditionalInfoObject<Object>> items = new ArrayList<>(edit.getPresenter().getSelectedUsers());
        items.addAll(edit.getPresenter().getUsers());
        for (AdditionalInfoObject<Object> item : items) {
            Object data = item.getData();
            // Any data that is not an Invite is cast to Partner, so another type here would throw
            // ClassCastException.
            names.add(data instanceof Invite ? "invite " + ((Invite) data).getInviteeEmail() : "member " + ((Partner) data).getUsername());
        }
        return names;
    }

    private static View settingsButton(MainActivity main) {
        VaultItemsListFragment list = find(main.getSupportFragmentManager(), VaultItemsListFragment.class);
        // Returns null while the list fragment is missing or has no view yet, so the waits in
        // openSettings can call it repeatedly without throwing.
        return list == null || list.getView() == null ? null : list.requireView().findViewById(R.id.vaultSettingsIV);
    }
}
