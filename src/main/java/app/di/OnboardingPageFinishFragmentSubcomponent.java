/*
 * Dagger Android member injector for OnboardingPageFinishFragment, whose nested Builder is the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageFinishFragment;

import dagger.android.AndroidInjector;

public interface OnboardingPageFinishFragmentSubcomponent extends AndroidInjector<OnboardingPageFinishFragment> {

    interface Builder extends AndroidInjector.Factory<OnboardingPageFinishFragment> {
    }

}
