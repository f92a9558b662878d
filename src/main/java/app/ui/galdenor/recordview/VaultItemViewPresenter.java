package app.ui.galdenor.recordview;

import com.dordezo.passwarden.repository.model.decryptedmodels.Breach;

import app.core.client.repository.model.api.SharedUser;
import app.core.client.repository.model.items.RecordField;
import app.keychain.model.VaultRecord;
import app.core.client.repository.model.security.SecurityReport;
import app.presenter.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Presenter contract for the record view screen; the view it drives is VaultItemViewView.
 */
public interface VaultItemViewPresenter extends BasePresenter<VaultItemViewView> {
    SecurityReport getSecurityReport();

    void openLink(String url);

    VaultRecord getRecord();

    List<RecordField> getFields();

    boolean isEditable();

    void onMoveClicked();

    boolean isFavorite();

    boolean isMoveAllowed();

    String getVaultName();

    boolean isShared();

    StateFlow<ArrayList<SharedUser>> getSharedUsersFlow();

    void onFieldClicked(RecordField field);

    String getOwnerName();

    String getFolderName();

    void copyToClipBoard(String text);

    void edit();

    ArrayList<Breach> getBreaches();

    /**
     * Both dates are boxed Long, so callers must allow for null.
     */
    Long getRecordCreateDate();

    Long getRecordUpdateDate();

    void onDeleteClicked();

    void onShareClicked();

    void onFieldLongClicked(RecordField field);

    int getItemType();

    void onFavoriteClicked();

    void onRestoreClicked();
}
