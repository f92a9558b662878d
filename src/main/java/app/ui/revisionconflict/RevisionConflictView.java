/*
 * View for conflict resolution: adds field views, then addresses single fields by a fieldType
 * string to scroll to them, mark errors or read the selected StorageLocation.
 */
package app.ui.revisionconflict;

import app.model.enums.StorageLocation;
import app.presenter.base.PresenterView;
import app.vault.field.VaultItemFieldBaseView;

import java.util.List;

public interface RevisionConflictView extends PresenterView {
    void addViews(List<? extends VaultItemFieldBaseView> items);

    void scrollToView(String fieldType);

    void setErrorStateToView(String fieldType);

    StorageLocation getSelectedValue(String fieldType);

    void updateUI();

}
