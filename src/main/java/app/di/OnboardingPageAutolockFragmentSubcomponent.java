/*
 * Declares a Dagger Android member injector for OnboardingPageAutolockFragment, along with the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageAutolockFragment;

import dagger.android.AndroidInjector;

public interface OnboardingPageAutolockFragmentSubcomponent extends AndroidInjector<OnboardingPageAutolockFragment> {
	interface Factory extends AndroidInjector.Factory<OnboardingPageAutolockFragment> {
	}
}
