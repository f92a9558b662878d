/*
 * Dagger members injector for the finish onboarding page: injectMembers takes one lock screen
 * manager from the provider per call and assigns it to the fragment's public lockScreenManager
 * field.
 */
package app.onboarding.pages.inject;

import javax.inject.Provider;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageFinishFragment;

import dagger.MembersInjector;

public final class FinishPageMembersInjector implements
    MembersInjector<OnboardingPageFinishFragment> {
  public final Provider<PWLockScreenManager> lockScreenManagerProvider;

  public FinishPageMembersInjector(Provider<PWLockScreenManager> lockScreenManagerProvider) {
    this.lockScreenManagerProvider = lockScreenManagerProvider;
  }

  public static FinishPageMembersInjector create(Provider<PWLockScreenManager> lockScreenManagerProvider) {
    return new FinishPageMembersInjector(lockScreenManagerProvider);
  }

  @Override
  public void injectMembers(OnboardingPageFinishFragment instance) {
    injectLockScreenManager(instance, lockScreenManagerProvider.get());
  }


  /**
   * Only assigns the field, with no null check, so a null manager is stored as null for the
   * fragment to handle.
   */
  public static void injectLockScreenManager(OnboardingPageFinishFragment instance,
      PWLockScreenManager lockScreenManager) {
    instance.lockScreenManager = lockScreenManager;
  }
}
