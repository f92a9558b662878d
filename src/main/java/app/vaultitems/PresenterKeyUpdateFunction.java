/*
 * Works as an RxJava mapping step. It casts the incoming value to ArrayList and passes it with the
 * stored presenter and key to VaultItemsListPresenter.collectMatchingRecordsList. It then emits
 * that same list object, so any change the static call makes to it is what flows downstream.
 */
package app.vaultitems;

import androidx.annotation.NonNull;

import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListPresenter;

import java.util.ArrayList;

import io.reactivex.functions.Function;

public final class PresenterKeyUpdateFunction implements Function {
    public PresenterKeyUpdateFunction(VaultItemsListPresenter presenter, String key) {
        this.presenter = presenter;
        this.key = key;
    }

    @Override
    public final Object apply(@NonNull Object value) {
        ArrayList list = (ArrayList) value;
        VaultItemsListPresenter.collectMatchingRecordsList(this.presenter, this.key, list);
        return list;
    }

    public final VaultItemsListPresenter presenter;
    public final String key;
}
