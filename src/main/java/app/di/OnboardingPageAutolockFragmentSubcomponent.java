package app.di;

import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageAutolockFragment;

import k.b.b;

/**
 * Factory's type argument must stay OnboardingPageAutolockFragment, matching the enclosing
 * interface.
 */
public interface OnboardingPageAutolockFragmentSubcomponent extends b<OnboardingPageAutolockFragment> {
	interface Factory extends b.a<OnboardingPageAutolockFragment> {
	}
}
