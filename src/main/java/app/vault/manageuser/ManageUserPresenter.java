/*
 * Presenter contract for a screen managing one vault user: permission checks, opening access
 * settings and removal.
 */
package app.vault.manageuser;

import app.presenter.base.Presenter;

public interface ManageUserPresenter extends Presenter<ManageUserView> {

    boolean canModify();

    boolean canShare();

    void onInviteClicked();

    void remove();
}
