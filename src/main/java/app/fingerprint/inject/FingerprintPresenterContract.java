/*
 * Actions the fingerprint screen calls on the presenter that drives its FingerprintView.
 */
package app.fingerprint.inject;

import app.presenter.base.Presenter;

public interface FingerprintPresenterContract extends Presenter<FingerprintView> {

  void cancel();

  boolean isCancelable();

  boolean isAfterMasterPasswordCreated();
}
