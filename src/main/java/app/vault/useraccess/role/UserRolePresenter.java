/*
 * The contract the role screen uses: read the role list, move the selection by position, and save.
 */
package app.vault.useraccess.role;

import app.billing.AccessLevel;
import app.keychain.model.AdditionalInfoObject;
import app.presenter.base.Presenter;

import java.util.ArrayList;

public interface UserRolePresenter extends Presenter<UserRoleView> {

    void selectRole(int targetPosition);

    ArrayList<AdditionalInfoObject<AccessLevel>> getRoleItems();

    void saveRole();

}
