/*
 * Presenter side of onboarding: exposes the ordered page steps, current position, whether a next
 * page exists, and page navigation.
 */
package app.onboarding.root;

import java.util.ArrayList;

import app.model.enums.SetupStep;
import app.presenter.base.Presenter;

public interface OnboardingView extends Presenter<OnboardingViewContract> {

  ArrayList<SetupStep> getPageTypes();

  int getCurrentPosition();

  boolean hasNextPage();

  void goToNextPage();

  void selectPage(int index);
}
