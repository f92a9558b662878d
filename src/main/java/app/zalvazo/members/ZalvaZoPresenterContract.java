/*
 * Operations the screen asks of its presenter: loading and refreshing users, owner, invite-limit
 * and pending-invite checks, role changes, removal and invite resending by list position, and
 * keeping a list of email addresses with validity and already-invited checks.
 */
package app.zalvazo.members;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.TeamInfo;
import app.presenter.base.Presenter;

import java.util.ArrayList;

public interface ZalvaZoPresenterContract extends Presenter<ZalvaZoView> {

    void loadUsers();

    void refreshData();

    void showLoader();

    void dismissDialog();

    boolean isOwner();

    boolean canInviteMore();

    boolean hasPendingInvites();

    TeamInfo getFamilyInfo();

    ArrayList<AdditionalInfoObject<Object>> getUsers();

    ArrayList<AdditionalInfoObject<Object>> getRecommendedUsers();

    String getOwnerEmail();

    void removeUser(int position);

    void updateUserRole(int position);

    void resendInvite(int position);

    ArrayList<String> getEmails();

    void removeEmail(String email);

    boolean isEmailValid(String email);

    boolean isEmailInvited(String email);

    void addEmail(String email);
}
