/*
 * Presenter contract for the autofill splash screen, bound to AutofillSplashView.
 */
package app.autofill.splash.di;

import app.presenter.base.Presenter;

public interface AutofillSplashPresenter extends Presenter<AutofillSplashView> {
}
