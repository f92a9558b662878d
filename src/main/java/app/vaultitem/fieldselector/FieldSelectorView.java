/*
 * Contract for the field selector screen: refresh the list and toggle the clear button.
 */
package app.vaultitem.fieldselector;

import app.presenter.base.PresenterView;

public interface FieldSelectorView extends PresenterView {
    void updateItems();
    void clearButtonVisible(boolean visible);
}
