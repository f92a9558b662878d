package app.purchases.plans.di;

import com.dordezo.passwarden.ui.screens.purchases.plans.PurchasesPresenter;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.PurchaseInfo;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Pass-through step for an RxJava chain. It hands each emitted list to the presenter and then
 * emits the same list instance unchanged.
 */
public final class PurchasesListMapper implements Function<List<? extends AdditionalInfoObject<? extends PurchaseInfo>>, List<? extends AdditionalInfoObject<? extends PurchaseInfo>>> {
    public final PurchasesPresenter presenter;


    /**
     * Creates a new PurchasesListMapper with the provided presenter instance.
     *
     * @param presenter The presenter that receives the list before it is passed on.
     */
    public PurchasesListMapper(PurchasesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final List<? extends AdditionalInfoObject<? extends PurchaseInfo>> apply(List<? extends AdditionalInfoObject<? extends PurchaseInfo>> list) {
        // Runs only for its side effect. Nothing is copied or filtered, so downstream sees the
        // exact list the presenter saw.
        PurchasesPresenter.refreshUserData(presenter, list);

        return list;
    }
}
