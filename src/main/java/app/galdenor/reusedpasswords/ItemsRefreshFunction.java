/*
 * An RxJava function step that lets the presenter act on each ArrayList as a side effect while
 * leaving the emitted item unchanged.
 */
package app.galdenor.reusedpasswords;

import com.dordezo.passwarden.ui.screens.galdenor.reusedpasswords.ObtaDorReusedPasswordItemsPresenter;

import java.util.ArrayList;

import io.reactivex.functions.Function;

// Hands the list to the presenter and emits the same list.
public final class ItemsRefreshFunction implements Function {
    public final ObtaDorReusedPasswordItemsPresenter presenter;

    public ItemsRefreshFunction(ObtaDorReusedPasswordItemsPresenter obtaDorReusedPasswordItemsPresenter) {
        this.presenter = obtaDorReusedPasswordItemsPresenter;
    }

    @Override
    public final Object apply(Object obj) {
        // The cast assumes every incoming item is an ArrayList; any other type throws
        // ClassCastException in this apply call, so the list is never forwarded.
        ObtaDorReusedPasswordItemsPresenter.collectTagFilters(this.presenter, (ArrayList) obj);
        return obj;
    }
}
