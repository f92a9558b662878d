/*
 * Static helpers that write a lock screen manager or a presenter directly onto a
 * MainMenuFragment's fields. Each helper sets only its own field and does no checks.
 */
package app.injection.mainmenu;

import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;

import dagger.MembersInjector;

public final class MainMenuFragmentMembersInjector {

  public static void injectLockScreenManager(
      MainMenuFragment instance, PWLockScreenManager lockScreenManager) {
    instance.lockScreenManager = lockScreenManager;
  }

  public static void injectPresenter(
      MainMenuFragment instance, MainMenuPresenterContract presenter) {
    instance.presenter = presenter;
  }
}
