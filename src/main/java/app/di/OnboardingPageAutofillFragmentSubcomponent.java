/*
 * Declares a Dagger Android member injector for OnboardingPageAutofillFragment, along with the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageAutofillFragment;

import dagger.android.AndroidInjector;

public interface OnboardingPageAutofillFragmentSubcomponent extends AndroidInjector<OnboardingPageAutofillFragment> {
	interface Factory extends AndroidInjector.Factory<OnboardingPageAutofillFragment> {
	}
}
