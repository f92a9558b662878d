/*
 * Lists the callbacks the autofill response presenter makes on its screen: refresh the items, show
 * or hide the progress bar, and set the search text.
 */
package app.autofill.response;

import app.presenter.base.PresenterView;

public interface AutofillResponseListView extends PresenterView {
    void updateItems(boolean shouldReset);
    void showHideProgressBar(boolean isShow);
    void setSearchText(String text);
}
