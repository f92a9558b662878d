/*
 * Declares the autofill save presenter as the screen sees it. It gives the records and fields to
 * show, and lookups for the app label, vault name, item type and field values by name. It also
 * gives field removal by position and the cancel and save actions.
 */
package app.autofill.save;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import i.h.c.h.h9.field.VaultItemType;
import app.presenter.base.Presenter;
import app.vault.field.VaultItemFieldBaseView;

import java.util.ArrayList;

public interface AutofillSavePresenterContract extends Presenter<AutofillSaveView> {
    ArrayList<AdditionalInfoObject<VaultRecord>> getItems();
    ArrayList<VaultItemFieldBaseView> getFields();
    String getAppLabel();
    String getFieldByName(String key);
    String getVaultName();
    VaultItemType getVaultItem();
    int getFieldCount();
    boolean isNew();
    boolean isEditable();
    void removeField(int position);

    void cancel();
    void save();
}
