/*
 * Dagger Android member injector for OnboardingPageFingerprintFragment, with a nested Builder
 * serving as the factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageFingerprintFragment;

import dagger.android.AndroidInjector;

public interface OnboardingPageFingerprintFragmentSubcomponent extends AndroidInjector<OnboardingPageFingerprintFragment> {

    interface Builder extends AndroidInjector.Factory<OnboardingPageFingerprintFragment> {
    }

}
