/*
 * Dagger Android member injector for OnboardingPageNewItemFragment, whose nested Builder is the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageNewItemFragment;

import dagger.android.AndroidInjector;

public interface OnboardingPageNewItemFragmentSubcomponent extends AndroidInjector<OnboardingPageNewItemFragment> {

    interface Builder extends AndroidInjector.Factory<OnboardingPageNewItemFragment> {
    }

}
