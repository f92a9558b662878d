/*
 * Marker view type for the create-master-password screen, adding nothing to PresenterView.
 */
package app.ui.createpassword;

import app.presenter.base.PresenterView;

public interface CreateMasterPasswordView extends PresenterView {
}
