package ui.screens.brivavia;

import app.presenter.base.PresenterView;

/**
 * Screen callbacks the presenter drives: redraw on data change, buy by position.
 */
public interface BrivaViaView extends PresenterView {

    void updateUI();

    void buy(int position);

}
