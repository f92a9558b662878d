/*
 * Onboarding view contract that adds nothing to PresenterView.
 */
package app.onboarding.root;

import app.presenter.base.PresenterView;

public interface OnboardingViewContract extends PresenterView {

}
