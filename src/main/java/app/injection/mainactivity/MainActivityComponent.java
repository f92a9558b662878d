/*
 * View type that the main activity presenter is bound to; it adds nothing to PresenterView.
 */
package app.injection.mainactivity;

import app.presenter.base.PresenterView;

public interface MainActivityComponent extends PresenterView {
}
