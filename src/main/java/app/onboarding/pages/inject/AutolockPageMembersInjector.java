/*
 * Dagger members injector for the autolock onboarding page: injectMembers takes one lock screen
 * manager from the provider and writes it into the fragment's public field.
 */
package app.onboarding.pages.inject;

import javax.inject.Provider;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageAutolockFragment;

import dagger.MembersInjector;

public final class AutolockPageMembersInjector implements MembersInjector<OnboardingPageAutolockFragment> {
  public final Provider<PWLockScreenManager> lockScreenManagerProvider;

  public AutolockPageMembersInjector(Provider<PWLockScreenManager> lockScreenManagerProvider) {
    this.lockScreenManagerProvider = lockScreenManagerProvider;
  }

  public static AutolockPageMembersInjector create(Provider<PWLockScreenManager> lockScreenManagerProvider) {
    return new AutolockPageMembersInjector(lockScreenManagerProvider);
  }

  @Override
  public void injectMembers(OnboardingPageAutolockFragment instance) {
    // Each call asks the provider again, so whether fragments share a manager depends on the
    // provider's scope.
    injectLockScreenManager(instance, lockScreenManagerProvider.get());
  }


  /**
   * Static, so a caller already holding a manager can inject it without a provider.
   */
  public static void injectLockScreenManager(OnboardingPageAutolockFragment instance,
      PWLockScreenManager lockScreenManager) {
    instance.lockScreenManager = lockScreenManager;
  }
}
