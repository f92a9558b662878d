/*
 * Presenter contract for the vault item view screen. It covers reading the record and its metadata
 * (dates, fields, breaches, type, reuse state), actions on it (edit, delete, trash, restore,
 * favourite, copy), adding and removing fields, and a flow of compromised leaks.
 */
package app.ui.galdenor.recordview;

import com.dordezo.passwarden.repository.model.decryptedmodels.Breach;

import account.api.model.CompromisedLeak;
import app.keychain.model.ObtaDorInfo;
import app.keychain.model.VaultRecord;
import app.presenter.base.Presenter;
import i.h.c.h.h9.field.VaultItemType;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

public interface VaultItemViewPresenter extends Presenter<VaultItemViewView> {
    VaultRecord getRecord();

    boolean isEditable();

    boolean isShared();

    void copyToClipBoard(String text);

    void edit();

    ArrayList<Breach> getBreaches();

    Long getRecordCreateDate();

    Long getRecordUpdateDate();

    void onDeleteClicked();

    void onFavoriteClicked();

    void onRestoreClicked();

    int getFieldCount();

    boolean isDeleted();

    String getUserName();

    VaultItemType getVaultItemType();

    String getScreenName();

    /**
     * A StateFlow always holds a current value, so a new collector receives the latest leak list
     * at once.
     */
    StateFlow<ArrayList<CompromisedLeak>> getPasswordHistoryFlow();

    List<ObtaDorInfo> getItemFields();

    void moveRecordToTrash();

    void addField(ObtaDorInfo category);

    void removeField(ObtaDorInfo category);

    void showMessage(String name);

    boolean isReused();

    String getTitle();

    void loadBreachesForEmail();
}
