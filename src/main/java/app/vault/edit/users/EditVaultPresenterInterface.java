/*
 * Declares what an edit-vault presenter offers its view: sharing and role checks, the vault and
 * its user lists, collecting and validating invite emails, progress and keyboard control, and
 * actions on list entries chosen by position.
 */
package app.vault.edit.users;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Partner;
import app.keychain.model.Vault;
import app.presenter.base.Presenter;

import java.util.ArrayList;

public interface EditVaultPresenterInterface extends Presenter<EditVaultView> {
    boolean isSharingEnabled();

    AdditionalInfoObject<Partner> getInvitation();

    ArrayList<AdditionalInfoObject<Object>> getSelectedUsers();

    boolean isEmailValid(String email);

    boolean isUserLimitReached();

    boolean isEmailInUse(String email);

    boolean isOwnerSelected();

    Vault getVault();

    boolean isOwnerRole();

    void hideKeyboard();

    void showProgress();

    void hideProgress();

    void showNoUsers();

    void addEmail(String email);

    void removeEmail(String email);

    void dismiss();

    boolean hasPendingInvites();

    ArrayList<String> getEmails();

    ArrayList<AdditionalInfoObject<Object>> getUsers();

    boolean canInvite();

    /**
     * These four methods take an int position, the same kind of index VaultUserViewHolder reports
     * to VaultUserListener.
     */
    void shareUser(int position);

    void resendInvite(int position);

    void removeUserAt(int position);

    void removeUser(int position);

    void refreshVault();

    void onViewAttachDelete();
}
