/*
 * Puts a PWFacade into a SettingsDuressFragment's facade field, the single member this injector
 * handles.
 */
package app.settings.duress;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.settings.duress.SettingsDuressFragment;

import dagger.MembersInjector;

public final class SettingsDuressFragmentMembersInjector {
  public static void injectFacade(SettingsDuressFragment instance, PWFacade facade) {
    instance.facade = facade;
  }
}
