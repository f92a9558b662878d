/*
 * Contract for the field selector presenter: it supplies the option list and reacts to a chosen
 * row.
 */
package app.vaultitem.fieldselector;

import i.h.c.h.h9.field.FieldOption;
import app.presenter.base.Presenter;

import java.util.ArrayList;

public interface FieldSelectorPresenter extends Presenter<FieldSelectorView> {
    ArrayList<FieldOption> getItems();
    void onItemClick(int position);
}
