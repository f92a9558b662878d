/*
 * Screen contract for the plans list, with one callback that redraws the UI.
 */
package app.purchases.plans.di;

import app.presenter.base.PresenterView;

public interface PurchasesPlansUi extends PresenterView {
    void updateUI();
}
