/*
 * Presenter contract bound to a PurchasesPlansUi. It exposes all plans and the selected plans as
 * lists, selects plans and buys by list index, clears the selection, reports purchase availability
 * and shows loading.
 */
package app.purchases.plans.di;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.PurchaseInfo;
import app.presenter.base.Presenter;

import java.util.ArrayList;

public interface PurchasesPlansView extends Presenter<PurchasesPlansUi> {
    boolean isPurchaseAvailable();

    void buy(int index);

    void showLoading();

    ArrayList<AdditionalInfoObject<PurchaseInfo>> getPlans();

    ArrayList<AdditionalInfoObject<PurchaseInfo>> getSelectedPlans();

    void clearSelection();

    void selectPlan(int index);
}
