/*
 * Marker view type for the change-master-password screen; it adds nothing to PresenterView.
 */
package app.changemasterpassword.di;

import app.presenter.base.PresenterView;

public interface ChangeMasterPasswordView extends PresenterView {
}
