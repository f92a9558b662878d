/*
 * Marker view type for the create-vault screen; it adds nothing to PresenterView.
 */
package app.createvault.di;

import app.presenter.base.PresenterView;

public interface CreateVaultView extends PresenterView {
}
