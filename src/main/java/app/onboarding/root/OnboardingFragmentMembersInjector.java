package app.onboarding.root;

import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingFragment;

import dagger.MembersInjector;

public final class OnboardingFragmentMembersInjector implements MembersInjector<OnboardingFragment> {

  /**
   * Sets the presenter field directly; a null presenter is stored unchanged.
   */
  public static void injectPresenter(OnboardingFragment instance, OnboardingView presenter) {
    instance.presenter = presenter;
  }
}
