/*
 * Copies a PWFacade into a SettingsAccountFragment's facade field, Dagger-style member injection
 * with no other logic.
 */
package account;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.settings.account.SettingsAccountFragment;

import dagger.MembersInjector;

public final class SettingsAccountFragmentMembersInjector {
  public static void injectFacade(SettingsAccountFragment instance, PWFacade facade) {
    instance.facade = facade;
  }
}
