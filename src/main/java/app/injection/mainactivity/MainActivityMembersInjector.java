/*
 * Sets the presenter field of a MainActivity. injectMembers fetches one presenter from the stored
 * provider and hands it to injectView, which assigns it straight onto the activity.
 */
package app.injection.mainactivity;

import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityMembersInjector
    implements MembersInjector<MainActivity> {
  public final Provider<MainActivityView> presenterProvider;

  public MainActivityMembersInjector(Provider<MainActivityView> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MainActivityMembersInjector create(Provider<MainActivityView> presenterProvider) {
    return new MainActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The provider is queried on every injection, so each call asks it afresh instead of reusing
    // an earlier value.
    injectView(instance, presenterProvider.get());
  }

  public static void injectView(MainActivity instance, MainActivityView presenter) {
    instance.presenter = presenter;
  }
}
