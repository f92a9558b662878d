/*
 * Dagger members injector for the new-item onboarding page: it fills the fragment's public facade
 * and lockScreenManager fields from two providers. injectMembers reads one value from each
 * provider per call, and the two static setters let a caller inject values it already holds.
 */
package app.onboarding.pages.inject;

import javax.inject.Provider;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageNewItemFragment;

import dagger.MembersInjector;

public final class NewItemPageMembersInjector implements MembersInjector<OnboardingPageNewItemFragment> {
  public final Provider<PWFacade> facadeProvider;
  public final Provider<PWLockScreenManager> lockScreenManagerProvider;

  public NewItemPageMembersInjector(Provider<PWFacade> facadeProvider, Provider<PWLockScreenManager> lockScreenManagerProvider) {
    this.facadeProvider = facadeProvider;
    this.lockScreenManagerProvider = lockScreenManagerProvider;
  }

  public static NewItemPageMembersInjector create(Provider<PWFacade> facadeProvider, Provider<PWLockScreenManager> lockScreenManagerProvider) {
    return new NewItemPageMembersInjector(facadeProvider, lockScreenManagerProvider);
  }

  @Override
  public void injectMembers(OnboardingPageNewItemFragment instance) {
    // The facade is set before the lock screen manager; if the second provider throws, the
    // fragment keeps the facade but gets no manager.
    injectFacade(instance, facadeProvider.get());
    injectLockScreenManager(instance, lockScreenManagerProvider.get());
  }


  public static void injectFacade(OnboardingPageNewItemFragment instance, PWFacade facade) {
    instance.facade = facade;
  }

  public static void injectLockScreenManager(OnboardingPageNewItemFragment instance,
      PWLockScreenManager lockScreenManager) {
    instance.lockScreenManager = lockScreenManager;
  }
}
