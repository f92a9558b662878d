/*
 * Refresh callbacks that form the view side of ObtaDorRootView's Presenter contract.
 */
package app.galdenor.root;

import app.presenter.base.PresenterView;

public interface ObtaDorRootUpdates extends PresenterView {
    void updateTotalRate();

    void updateObtaDor();
}
