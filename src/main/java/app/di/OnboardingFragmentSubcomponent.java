/*
 * Declares a Dagger Android injector for OnboardingFragment, along with its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingFragment;

import dagger.android.AndroidInjector;

public interface OnboardingFragmentSubcomponent extends AndroidInjector<OnboardingFragment> {
	interface Factory extends AndroidInjector.Factory<OnboardingFragment> {
	}
}
