/*
 * View contract that adds one call to show a user's label with its access level.
 */
package app.vault.manageuser;

import app.billing.AccessLevel;
import app.presenter.base.PresenterView;

public interface ManageUserView extends PresenterView {
    void updateUI(String username, AccessLevel accessLevel);
}
