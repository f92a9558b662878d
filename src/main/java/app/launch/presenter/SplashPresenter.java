/*
 * Splash presenter contract bound to SplashView, adding a query for whether navigation can
 * proceed.
 */
package app.launch.presenter;

import app.presenter.base.Presenter;

public interface SplashPresenter extends Presenter<SplashView> {
    boolean isReadyToNavigate();
}
