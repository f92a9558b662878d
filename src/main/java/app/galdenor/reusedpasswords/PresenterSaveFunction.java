/*
 * A function object bound to one presenter and one string at construction, for use as a step in an
 * RxJava chain of ArrayList values.
 */
package app.galdenor.reusedpasswords;

import com.dordezo.passwarden.ui.screens.galdenor.reusedpasswords.ObtaDorReusedPasswordItemsPresenter;

import java.util.ArrayList;

import io.reactivex.functions.Function;

// Passes the list to the presenter together with the stored value and emits the same list.
public final class PresenterSaveFunction implements Function {
    public final ObtaDorReusedPasswordItemsPresenter presenter;
    /**
     * Fixed for the life of this object, so a different filter string needs a new instance.
     */
    public final String filterValue;

    public PresenterSaveFunction(ObtaDorReusedPasswordItemsPresenter obtaDorReusedPasswordItemsPresenter, String str) {
        this.presenter = obtaDorReusedPasswordItemsPresenter;
        this.filterValue = str;
    }

    @Override
    public final Object apply(Object obj) {
        // Throws ClassCastException for any item that is not an ArrayList, before the presenter is
        // called.
        ArrayList list = (ArrayList) obj;
        ObtaDorReusedPasswordItemsPresenter.collectFilteredRecords(this.presenter, this.filterValue, list);
        return list;
    }
}
