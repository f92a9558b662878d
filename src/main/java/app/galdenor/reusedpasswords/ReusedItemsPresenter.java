/*
 * Contract that the reused-password items screen uses to read and change presenter state: item,
 * tag and type lists, titles, the search query, the progress flag, and index-based actions such as
 * delete, restore and filter selection.
 */
package app.galdenor.reusedpasswords;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.presenter.base.Presenter;
import i.h.c.h.h9.field.VaultItemType;

import java.util.ArrayList;

public interface ReusedItemsPresenter extends Presenter<app.galdenor.reusedpasswords.ReusedItemsView> {
    /**
     * Integer arguments in this interface are positions supplied by the caller; which list they
     * index and what range is valid are left to implementations.
     */
    void deleteItem(int i);

    String getFilterTitle();

    ArrayList<AdditionalInfoObject<VaultRecord>> getItems();

    String getItemTitle(int i);

    String getSearchQuery();

    ArrayList<AdditionalInfoObject<VaultItemType>> getTagItems();

    String getTitle();

    ArrayList<AdditionalInfoObject<String>> getTypeItems();

    boolean isProgressVisible();

    boolean isSearchActive();

    boolean isTagFilterEnabled();

    boolean isTypeFilterEnabled();

    void removeType(int i);

    void restoreItem(int i);

    void selectTag(int i);

    void selectType(int i);

    void setProgressVisible(boolean z);

    void setSearchQuery(String str);
}
