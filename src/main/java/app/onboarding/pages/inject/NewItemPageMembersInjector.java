package app.onboarding.pages.inject;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageNewItemFragment;

import dagger.MembersInjector;

/**
 * Fills the two fields of the new-item page; each setter touches one field and nothing else.
 */
public final class NewItemPageMembersInjector implements MembersInjector<OnboardingPageNewItemFragment> {

  public static void injectFacade(OnboardingPageNewItemFragment instance, PWFacade facade) {
    instance.facade = facade;
  }

  public static void injectLockScreenManager(OnboardingPageNewItemFragment instance,
      PWLockScreenManager lockScreenManager) {
    instance.lockScreenManager = lockScreenManager;
  }
}
