/*
 * Drives the family screen end to end under Robolectric against the servers StandIns runs. Two
 * accounts with vaults are created, and the second is marked paid and family leader before its
 * account status is reloaded. The leader opens the family screen through the settings menus,
 * invites its own address, expecting the server's refusal toast, and then the member's address. As
 * the member, the test opens the first notification, checks that it is a new-invite notice naming
 * the leader, and accepts it. Back as the leader, the member is listed, and deleting it through
 * the confirmation dialog empties the list.
 */
package com.dordezo.passwarden.ui.screens.zalvazo;

import static com.dordezo.passwarden.AppTests.find;
import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.openNotifications;
import static com.dordezo.passwarden.AppTests.screen;
import static com.dordezo.passwarden.AppTests.signInAgain;
import static com.dordezo.passwarden.AppTests.tapLater;
import static com.dordezo.passwarden.AppTests.userWithVault;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;
import com.dordezo.passwarden.ui.screens.notifcationinfo.NotificationInfoFragment;
import com.dordezo.passwarden.ui.screens.notifications.NotificationsFragment;
import com.dordezo.passwarden.ui.screens.settings.account.SettingsAccountFragment;
import com.dordezo.passwarden.ui.screens.settings.root.SettingsRootFragment;
import com.google.android.material.chip.ChipGroup;

import app.billing.PreferencesManager;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.TeamInvite;
import app.keychain.model.TeamMember;
import app.model.enums.NotificationType;
import app.model.enums.SetupStep;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/**
 * A family plan's leader (put on the plan by the test's own call) opens the family from the
 * account settings and invites another account by e-mail, which accepts from its notifications
 * (the notice names the leader); the leader then sees the member listed and removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalvaZoTest {

    /**
     * Both accounts share this password, so signInAgain can switch between them with the same
     * value.
     */
    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        // Must run before anything in the app reads its server-address properties.
        StandIns.start();
    }

    @Test
    public void anInvitedMemberAcceptsAndIsListedUntilRemoved() throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        String member = userWithVault(MASTER);
        // Signing the first account out lets the next userWithVault call create the leader as a
        // separate account; the 0 only gives the lambda a return value.
        off(() -> { facade.logout(true); return 0; });
        String leader = userWithVault(MASTER);
        StandIns.start().setPaid(leader, true); // the test's own calls
        StandIns.start().setFamilyLeader(leader);
        // Reloads the account status so the app picks up the paid and leader flags just set on the
        // server.
        off(() -> facade.getAccountStatus(false).blockingGet());

        ZalvaZoFragment family = openFamily();
        // the leader's own address is refused with the server's message; the member's is invited
        invite(family, leader);
        waitFor(() -> ShadowToast.showedToast(leader + " is already in the family"));
        invite(family, member);
        // listed renders a pending TeamInvite as "invite" plus its user name, so exactly one
        // pending invite for the member is expected.
        waitFor(() -> listed(family).equals(List.of("invite " + member)));

        // the member's notifications name the leader; the invite is accepted from its screen
        signInAgain(member, MASTER);
        // A new MainActivity is built after signing in, so the member's own data is loaded.
        MainActivity main = start();
        NotificationsFragment list = openNotifications(main);
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // Waits for both the presenter's data and the first row's view holder, because the click
        // below needs that holder to exist.
        waitFor(() -> list.getPresenter().getNotifications() != null && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(NotificationType.TEAMS_SLAVE_NEW_INVITE, list.getPresenter().getNotifications().get(0).getType());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), NotificationInfoFragment.class) != null
                && find(main.getSupportFragmentManager(), NotificationInfoFragment.class).getView() != null);
        View info = find(main.getSupportFragmentManager(), NotificationInfoFragment.class).requireView();
        waitFor(() -> (leader + " invited you to join a family.").equals(((TextView) info.findViewById(R.id.textTV)).getText().toString()));
        info.findViewById(R.id.acceptTV).performClick();
        // The info screen being removed is the sign that the acceptance has finished.
        waitFor(() -> find(main.getSupportFragmentManager(), NotificationInfoFragment.class) == null);

        signInAgain(leader, MASTER);
        // openFamily builds a fresh activity, so the leader's list is reloaded after the member
        // accepted.
        ZalvaZoFragment again = openFamily();
        // The accepted invite is now a TeamMember entry, and no invite remains.
        waitFor(() -> listed(again).equals(List.of("member " + member)));
        RecyclerView users = again.requireView().findViewById(R.id.usersRV);
        waitFor(() -> users.findViewHolderForAdapterPosition(0) != null);
        // The delete icon opens a confirmation dialog; the next line confirms it with the positive
        // button.
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteIV).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> listed(again).isEmpty());
    }

    /** The app's start, then the main menu's settings -> account -> family. */
    private static ZalvaZoFragment openFamily() throws Exception {
        MainActivity main = start();
        screen(main, MainMenuFragment.class).findViewById(R.id.settingsLL).performClick();
        screen(main, SettingsRootFragment.class).findViewById(R.id.accountLL).performClick();
        screen(main, SettingsAccountFragment.class).findViewById(R.id.zalvaZoLL).performClick();
        // The returned view is not used; the next line fetches the fragment object itself with
        // find.
        screen(main, ZalvaZoFragment.class);
        ZalvaZoFragment family = find(main.getSupportFragmentManager(), ZalvaZoFragment.class);
        // Returns only after the presenter holds family info, so callers can read its users and
        // use the invite form at once.
        waitFor(() -> family.getPresenter().getFamilyInfo() != null);
        return family;
    }

    /** The app's start past its onboarding. */
    private static MainActivity start() throws Exception {
        ((PreferencesManager) fromApp("preferencesManagerProvider")).saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", SetupStep.FINISH.getCode());
        // The onboarding step must be saved as finished before the activity is built, so that
        // setup() starts past onboarding.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void invite(ZalvaZoFragment family, String email) {
        // The e-mail field is taken to be the chip group's last child, and the address typed there
        // is what the invite button sends.
        ChipGroup chips = family.requireView().findViewById(R.id.emailsChipGroup);
        ((EditText) chips.getChildAt(chips.getChildCount() - 1)).setText(email);
        tapLater(family.requireView().findViewById(R.id.inviteTV));
    }

    /** The family's invites and members, each as "invite <e-mail>" or "member <user name>". */
    private static List<String> listed(ZalvaZoFragment family) {
        List<String> names = new ArrayList<>();
        for (AdditionalInfoObject<Object> item : family.getPresenter().getUsers()) {
            Object data = item.getData();
            // Any entry that is not a TeamInvite is cast to TeamMember, so an item of another type
            // would throw ClassCastException.
            names.add(data instanceof TeamInvite ? "invite " + ((TeamInvite) data).getUsername() : "member " + ((TeamMember) data).getUsername());
        }
        return names;
    }
}
