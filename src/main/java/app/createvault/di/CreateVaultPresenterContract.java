/*
 * Presenter contract for the create-vault view; it adds no methods.
 */
package app.createvault.di;

import app.presenter.base.Presenter;

public interface CreateVaultPresenterContract extends Presenter<CreateVaultView> {
}
