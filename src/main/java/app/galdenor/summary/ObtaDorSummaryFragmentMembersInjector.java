/*
 * Writes an ObtaDorSummaryView into an ObtaDorSummaryFragment's presenter field. It only assigns
 * and checks nothing.
 */
package app.galdenor.summary;

import com.dordezo.passwarden.ui.screens.galdenor.summary.ObtaDorSummaryFragment;

import dagger.MembersInjector;

public final class ObtaDorSummaryFragmentMembersInjector {
  public static void injectPresenter(ObtaDorSummaryFragment instance,
      ObtaDorSummaryView presenter) {
    instance.presenter = presenter;
  }
}
