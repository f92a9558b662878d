/*
 * Seven static setters each copy one injected dependency into the same-named field of a
 * SettingsSecurityFragment. The dependencies range from the Android KeyguardManager service to
 * crypto, fingerprint and permission helpers. The setters share no state and check nothing, so
 * their order does not matter, a null argument is stored as is, and a second call replaces the
 * earlier value.
 */
package app.settings.security;

import android.app.KeyguardManager;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.settings.security.SettingsSecurityFragment;

import app.billing.CryptoFacade;
import app.galdenor.GaldeNorManager;
import app.util.PermissionHelper;

import SettingsStore.FingerprintHelper;

import dagger.MembersInjector;

public final class SettingsSecurityFragmentMembersInjector {
  /**
   * Takes a CryptoFacade and stores it in the field named cryptoManager.
   */
  public static void injectCryptoManager(SettingsSecurityFragment instance, CryptoFacade cryptoManager) {
    instance.cryptoManager = cryptoManager;
  }

  public static void injectFacade(SettingsSecurityFragment instance, PWFacade facade) {
    instance.facade = facade;
  }

  public static void injectFingerprintHelper(SettingsSecurityFragment instance, FingerprintHelper fingerprintHelper) {
    instance.fingerprintHelper = fingerprintHelper;
  }

  public static void injectKeyguardManager(SettingsSecurityFragment instance,
      KeyguardManager keyguardManager) {
    instance.keyguardManager = keyguardManager;
  }

  public static void injectLockScreenManager(SettingsSecurityFragment instance,
      PWLockScreenManager lockScreenManager) {
    instance.lockScreenManager = lockScreenManager;
  }

  public static void injectPermissionHelper(SettingsSecurityFragment instance, PermissionHelper permissionHelper) {
    instance.permissionHelper = permissionHelper;
  }

  /**
   * Gives the settings screen the GaldeNorManager instance passed in.
   */
  public static void injectGaldeNorManager(SettingsSecurityFragment instance,
      GaldeNorManager galdeNorManager) {
    instance.galdeNorManager = galdeNorManager;
  }
}
