/*
 * View-side refresh callbacks that ObtaDorSummaryView is parameterized with through Presenter.
 */
package app.galdenor.summary;

import app.presenter.base.PresenterView;

public interface ObtaDorSummaryUpdates extends PresenterView {

    void updateTotalRate();

    void updateExcellentCount();

    void updateObtaDor();
}
