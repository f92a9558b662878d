/*
 * Works as an RxJava mapping step for search. Each incoming value is cast to Optional and passed
 * with the stored query and list to VaultItemsListPresenter.collectSearchMatches. The step then
 * emits the list instance it was built with, whatever the input was.
 */
package app.vaultitems;

import androidx.annotation.NonNull;

import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListPresenter;

import app.util.Optional;

import java.util.ArrayList;

import io.reactivex.functions.Function;

public final class PresenterItemsUpdateFunction implements Function {
    public PresenterItemsUpdateFunction(String query, ArrayList matches) {
        this.query = query;
        this.matches = matches;
    }

    @Override
    public final Object apply(@NonNull Object value) {
        VaultItemsListPresenter.collectSearchMatches(this.query, this.matches, (Optional) value);
        return this.matches;
    }

    public final String query;
    public final ArrayList matches;
}
