package app.injection.mainactivity;

import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;

import dagger.MembersInjector;

public final class MainActivityMembersInjector
    implements MembersInjector<MainActivity> {

  /**
   * Writes the field directly, so MainActivity.presenter has to stay public.
   */
  public static void injectView(MainActivity instance, MainActivityView presenter) {
    instance.presenter = presenter;
  }
}
