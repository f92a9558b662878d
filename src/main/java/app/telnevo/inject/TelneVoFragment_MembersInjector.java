/*
 * Writes a TelneVoPresenterContract into a TelneVoFragment's presenter field, using a presenter
 * the caller supplies.
 */
package app.telnevo.inject;

import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;

import dagger.MembersInjector;

public final class TelneVoFragment_MembersInjector {

  public static void injectPresenter(TelneVoFragment instance,
      TelneVoPresenterContract presenter) {
    instance.presenter = presenter;
  }
}
