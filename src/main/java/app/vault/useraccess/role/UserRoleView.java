/*
 * Screen contract: updateUI redraws after the presenter changes role entries.
 */
package app.vault.useraccess.role;

import app.presenter.base.PresenterView;

public interface UserRoleView extends PresenterView {

    void updateUI();

}
