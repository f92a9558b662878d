/*
 * Presenter contract bound to an UpgradeMDPurchasesUi. It exposes the selected and best plans, a
 * purchases-selected flag with getter and setter, and showPurchases.
 */
package app.purchases.upgrademd.di;

import app.keychain.model.PurchaseInfo;
import app.presenter.base.Presenter;

public interface UpgradeMDPurchasesView extends Presenter<UpgradeMDPurchasesUi> {
    PurchaseInfo getSelectedPlan();

    void showPurchases();

    boolean isPurchasesSelected();

    void setPurchasesSelected(boolean selected);

    PurchaseInfo getBestPlan();
}
