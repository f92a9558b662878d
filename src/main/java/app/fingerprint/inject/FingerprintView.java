/*
 * Callbacks through which the presenter sets the fingerprint icon color and prompt text, and shows
 * or hides the fingerprint UI, the cancel button and the settings control.
 */
package app.fingerprint.inject;

import android.content.res.ColorStateList;

import app.presenter.base.PresenterView;

public interface FingerprintView extends PresenterView {

  void fingerprintIconColor(ColorStateList color);

  void fingerprintText(String text);

  void showHideFingerprintUI(boolean show);

  void showHideCancelButton(boolean show);

  void showHideOpenSettings(boolean show);
}
