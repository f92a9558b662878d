/*
 * Dagger Android member injector for OnboardingPageImportFragment, whose nested Builder is the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageImportFragment;

import dagger.android.AndroidInjector;

public interface OnboardingPageImportFragmentSubcomponent extends AndroidInjector<OnboardingPageImportFragment> {

    interface Builder extends AndroidInjector.Factory<OnboardingPageImportFragment> {
    }

}
