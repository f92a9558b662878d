/*
 * Lists what the autofill save presenter needs from its screen: a full UI refresh, and reading or
 * writing a field's value by key.
 */
package app.autofill.save;

import app.presenter.base.PresenterView;

public interface AutofillSaveView extends PresenterView {
    void updateUI();
    void setFieldValue(String key, String value);
    String getFieldValue(String key);
}
