/*
 * Declares what the autofill response list screen reads from its presenter: search text, items,
 * titles, vault and app names, and loading and back flags. It also declares the handlers for
 * search edits, search clearing and record selection.
 */
package app.autofill.response;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.presenter.base.Presenter;

import java.util.ArrayList;

public interface AutofillResponseListPresenterContract extends Presenter<AutofillResponseListView> {
    String getSearchText();
    ArrayList<AdditionalInfoObject<VaultRecord>> getItems();
    String getItemTitle(int position);
    String getVaultName();
    String getAppTitle();
    boolean isLoading();
    boolean canGoBack();

    void onSearchChanged(String text);
    void onSearchCleared();
    void onItemSelected(VaultRecord item);
}
