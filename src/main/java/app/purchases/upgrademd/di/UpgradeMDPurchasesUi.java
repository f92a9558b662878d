/*
 * Screen callbacks: a full redraw, and a refresh for the purchases-selected flag.
 */
package app.purchases.upgrademd.di;

import app.presenter.base.PresenterView;

public interface UpgradeMDPurchasesUi extends PresenterView {
    void updateUI();

    void updatePurchasesSelected(boolean selected);
}
