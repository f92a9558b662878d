/*
 * Assigns an ObtaDorRootView to an ObtaDorRootFragment's presenter field and does nothing else.
 */
package app.galdenor.root;

import com.dordezo.passwarden.ui.screens.galdenor.root.ObtaDorRootFragment;

import dagger.MembersInjector;

public final class ObtaDorRootFragmentMembersInjector {
  public static void injectPresenter(ObtaDorRootFragment instance, ObtaDorRootView presenter) {
    instance.presenter = presenter;
  }
}
