package app.onboarding.pages.inject;

import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageAutolockFragment;

import dagger.MembersInjector;

public final class AutolockPageMembersInjector implements MembersInjector<OnboardingPageAutolockFragment> {

  /**
   * Writes the manager straight into the fragment's field; a null argument is stored as is.
   */
  public static void injectLockScreenManager(OnboardingPageAutolockFragment instance,
      PWLockScreenManager lockScreenManager) {
    instance.lockScreenManager = lockScreenManager;
  }
}
