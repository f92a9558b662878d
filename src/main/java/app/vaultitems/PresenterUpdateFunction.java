/*
 * Works as an RxJava mapping step. It passes each incoming Optional with the stored presenter to
 * VaultItemsListPresenter.onVaultSelectedPass and then emits the same Optional, so the chain's
 * values pass through unchanged.
 */
package app.vaultitems;

import androidx.annotation.NonNull;

import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListPresenter;

import app.util.Optional;

import io.reactivex.functions.Function;

public final class PresenterUpdateFunction implements Function {
    public PresenterUpdateFunction(VaultItemsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(@NonNull Object value) {
        Optional result = (Optional) value;
        VaultItemsListPresenter.onVaultSelectedPass(this.presenter, result);
        return result;
    }

    public final VaultItemsListPresenter presenter;
}
