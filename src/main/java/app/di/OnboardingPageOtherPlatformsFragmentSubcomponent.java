/*
 * Dagger Android member injector for OnboardingPageOtherPlatformsFragment, with a nested Builder
 * declared as its AndroidInjector.Factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageOtherPlatformsFragment;

import dagger.android.AndroidInjector;

public interface OnboardingPageOtherPlatformsFragmentSubcomponent extends AndroidInjector<OnboardingPageOtherPlatformsFragment> {

    interface Builder extends AndroidInjector.Factory<OnboardingPageOtherPlatformsFragment> {
    }

}
