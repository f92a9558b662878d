/*
 * Callbacks that let the presenter show or hide the fingerprint button and hide the UI for
 * autofill unlock.
 */
package app.telnevo.inject;

import app.presenter.base.PresenterView;

public interface TelneVoView extends PresenterView {

  void showHideFingerprintButton(boolean show);

  void hideUIForAutofillUnlock();
}
