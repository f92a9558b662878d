package app.autofill.response;

import com.dordezo.passwarden.ui.screens.autofill.autofillresponse.AutofillResponseListPresenter;

import l.a.e0.g_2;

import o.h_2;

/**
 * Runs the presenter's record filter with the search text fixed at construction.
 */
public final class AutofillResponseApplyFunction implements g_2 {
    public final AutofillResponseListPresenter presenter;

    public final String text;

    public AutofillResponseApplyFunction(AutofillResponseListPresenter autofillResponseListPresenter, String str) {
        this.presenter = autofillResponseListPresenter;
        this.text = str;
    }

    @Override
    public final Object apply(Object obj) {
        h_2 value = (h_2) obj;
        // Any result of the filter call is discarded.
        AutofillResponseListPresenter.filterRecordsPair(this.presenter, this.text, value);
        // The incoming value is passed on unchanged
        return value;
    }
}
