package app.di;

import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingFragment;

import k.b.b;

/**
 * Factory's type argument must stay OnboardingFragment, matching the enclosing interface.
 */
public interface OnboardingFragmentSubcomponent extends b<OnboardingFragment> {
	interface Factory extends b.a<OnboardingFragment> {
	}
}
