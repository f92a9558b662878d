/*
 * Works as an RxJava mapping step. It casts the incoming value to Boolean and passes it with the
 * stored presenter and Optional to VaultItemsListPresenter.updateVaultPermissionsPass. It emits
 * the stored Optional rather than the Boolean, which turns a stream of flags back into the result
 * it was built with.
 */
package app.vaultitems;

import androidx.annotation.NonNull;

import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListPresenter;

import app.util.Optional;

import io.reactivex.functions.Function;

public final class PresenterResultUpdateFunction implements Function {
    public PresenterResultUpdateFunction(VaultItemsListPresenter presenter, Optional result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public final Object apply(@NonNull Object value) {
        VaultItemsListPresenter.updateVaultPermissionsPass(this.presenter, this.result, (Boolean) value);
        return this.result;
    }

    public final VaultItemsListPresenter presenter;
    public final Optional result;
}
