/*
 * Contract for the plan screen's presenter: loading state and items, reset, buying by page
 * position, restore and skip actions.
 */
package ui.screens.brivavia;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.PurchaseInfo;
import app.presenter.base.Presenter;

import java.util.ArrayList;

public interface BrivaViaPresenter extends Presenter<BrivaViaView> {

    void reset();

    boolean isDataLoaded();

    ArrayList<AdditionalInfoObject<PurchaseInfo>> getItems();

    void buy(int position);

    void onRestoreClicked();

    void onSkipClicked();

}
