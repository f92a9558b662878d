/*
 * Two static setters fill a SettingsRootFragment. One stores a PWFacade in facade, and
 * injectPresenter stores a DeviceInfo in appInfoProvider.
 */
package app.settings.root;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.settings.root.SettingsRootFragment;

import app.device.di.DeviceInfo;

import dagger.MembersInjector;

public final class SettingsRootFragmentMembersInjector {
  public static void injectPresenter(SettingsRootFragment instance, DeviceInfo appInfo) {
    instance.appInfoProvider = appInfo;
  }

  public static void injectFacade(SettingsRootFragment instance, PWFacade facade) {
    instance.facade = facade;
  }
}
