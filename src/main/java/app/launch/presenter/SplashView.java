/*
 * View contract for the splash screen, declaring nothing beyond PresenterView.
 */
package app.launch.presenter;

import app.presenter.base.PresenterView;

public interface SplashView extends PresenterView {
}
