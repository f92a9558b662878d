package app.telnevo.inject;

import app.presenter.base.Presenter;

/**
 * Presenter actions and state queries that the lock screen root uses with its TelneVoView.
 */
public interface TelneVoPresenterContract extends Presenter<TelneVoView> {

  void onForgotPassword();

  void onPasswordSubmit(String password);

  boolean isPasswordSet();

  boolean isFingerprintEnabled();

  boolean isFingerprintAvailable();
}
