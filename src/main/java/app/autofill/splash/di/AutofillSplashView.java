/*
 * View contract for the autofill splash screen, adding nothing to PresenterView.
 */
package app.autofill.splash.di;

import app.presenter.base.PresenterView;

public interface AutofillSplashView extends PresenterView {
}
