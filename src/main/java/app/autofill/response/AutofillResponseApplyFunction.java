/*
 * Adapts the presenter's record filtering to an RxJava map step. Each emitted pair goes to
 * filterRecordsPair together with the fixed search text, and the same pair is then emitted
 * downstream.
 */
package app.autofill.response;

import com.dordezo.passwarden.ui.screens.autofill.autofillresponse.AutofillResponseListPresenter;

import io.reactivex.functions.Function;

import kotlin.Pair;

public final class AutofillResponseApplyFunction implements Function {
    public final AutofillResponseListPresenter presenter;

    public final String text;

    public AutofillResponseApplyFunction(AutofillResponseListPresenter autofillResponseListPresenter, String str) {
        this.presenter = autofillResponseListPresenter;
        this.text = str;
    }

    @Override
    public final Object apply(Object obj) {
        // An element that is not a kotlin Pair throws ClassCastException here, which ends the
        // stream with an error.
        Pair value = (Pair) obj;
        this.presenter.filterRecordsPair(this.text, value);
        // The incoming value is passed on unchanged
        return value;
    }
}
