/*
 * Assigns a PWFacade to a SettingsAboutFragment's facade field, the only dependency this injector
 * sets.
 */
package app.settings.about;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.settings.about.SettingsAboutFragment;

import dagger.MembersInjector;

public final class SettingsAboutFragmentMembersInjector {
  public static void injectFacade(SettingsAboutFragment instance, PWFacade facade) {
    instance.facade = facade;
  }
}
