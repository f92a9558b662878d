/*
 * Dagger members injector for the onboarding root fragment: injectMembers asks its provider for
 * the onboarding presenter once per call and writes it into the fragment's public presenter field.
 */
package app.onboarding.root;

import javax.inject.Provider;
import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingFragment;

import dagger.MembersInjector;

public final class OnboardingFragmentMembersInjector implements MembersInjector<OnboardingFragment> {
  public final Provider<OnboardingView> presenterProvider;

  public OnboardingFragmentMembersInjector(Provider<OnboardingView> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static OnboardingFragmentMembersInjector create(Provider<OnboardingView> presenterProvider) {
    return new OnboardingFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }


  /**
   * Static, so a caller that already has a presenter can inject it without a provider; no null
   * check is made.
   */
  public static void injectPresenter(OnboardingFragment instance, OnboardingView presenter) {
    instance.presenter = presenter;
  }
}
