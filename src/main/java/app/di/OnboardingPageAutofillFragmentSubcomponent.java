package app.di;

import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageAutofillFragment;

import k.b.b;

/**
 * Factory's type argument must stay OnboardingPageAutofillFragment, matching the enclosing
 * interface.
 */
public interface OnboardingPageAutofillFragmentSubcomponent extends b<OnboardingPageAutofillFragment> {
	interface Factory extends b.a<OnboardingPageAutofillFragment> {
	}
}
