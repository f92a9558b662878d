/*
 * Writes a FingerprintPresenterContract into a FingerprintFragment's presenter field, using a
 * presenter the caller supplies.
 */
package app.fingerprint.inject;

import com.dordezo.passwarden.ui.screens.lockscreen.fingerprint.FingerprintFragment;

import dagger.MembersInjector;

public final class FingerprintFragment_MembersInjector {

  public static void injectPresenter(FingerprintFragment instance,
      FingerprintPresenterContract presenter) {
    instance.presenter = presenter;
  }
}
