/*
 * Assigns the wizard presenter to the fragment's presenter field, which must be public because the
 * fragment lives in another package.
 */
package app.evvizo.wizard;

import com.dordezo.passwarden.ui.screens.paranoidmodewizard.EvviZoWizardFragment;

import dagger.MembersInjector;

public final class EvviZoWizardFragmentMembersInjector {

  public static void injectView(EvviZoWizardFragment instance,
      EvviZoWizardView presenter) {
    instance.presenter = presenter;
  }
}
