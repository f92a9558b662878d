/*
 * Dagger factory that supplies the onboarding fragment's arguments Bundle: get obtains the
 * fragment from its provider and returns that fragment's arguments.
 */
package app.onboarding.root;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingFragment;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OnboardingBundleFactory implements Factory<Bundle> {
  public final Provider<OnboardingFragment> fragmentProvider;

  public OnboardingBundleFactory(Provider<OnboardingFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Bundle get() {
    return provideArguments(fragmentProvider.get());
  }

  public static Bundle provideArguments(OnboardingFragment fragment) {
    // Returns Fragment.getArguments, which is null when no arguments were set, so consumers of
    // this Bundle must allow null.
    return OnboardingFragmentArgs.companion.getArgs(fragment);
  }

  public static OnboardingBundleFactory create(Provider<OnboardingFragment> fragmentProvider) {
    return new OnboardingBundleFactory(fragmentProvider);
  }
}
