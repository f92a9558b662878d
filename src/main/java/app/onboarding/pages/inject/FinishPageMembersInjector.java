package app.onboarding.pages.inject;

import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageFinishFragment;

import dagger.MembersInjector;

public final class FinishPageMembersInjector implements
    MembersInjector<OnboardingPageFinishFragment> {

  /**
   * Plain field assignment; a null instance throws NullPointerException before anything is stored.
   */
  public static void injectLockScreenManager(OnboardingPageFinishFragment instance,
      PWLockScreenManager lockScreenManager) {
    instance.lockScreenManager = lockScreenManager;
  }
}
