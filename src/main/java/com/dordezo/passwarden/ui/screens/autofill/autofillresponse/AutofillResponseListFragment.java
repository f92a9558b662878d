/*
 * Lists vault records the user can pick to answer an autofill request, with a search field in
 * front of them. Text typed into the search field, or sent with the keyboard's search action, goes
 * to the presenter. The presenter then calls updateItems, which either shows an empty state or
 * loads its items into the adapter. Taps on a row look the record up in the presenter's list and
 * hand it back through onItemSelected. The presenter must be set through setPresenter before the
 * view is created, since nearly every method reads it.
 */
package com.dordezo.passwarden.ui.screens.autofill.autofillresponse;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import ema.util.ViewUtils;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.presenter.base.Presenter;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;
import app.ui.decoration.AlphabetHeaderDecoration;
import app.ui.decoration.LastItemBottomSpacingDecoration;
import app.ui.decoration.SpacingDividerDecoration;
import app.autofill.response.AutofillResponseListAdapter;
import app.autofill.response.AutofillResponseListPresenterContract;
import app.autofill.response.AutofillResponseListView;
import app.util.TextWatcherCompat;
import app.util.UiHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AutofillResponseListFragment extends BaseMvpFragment<AutofillResponseListView, AutofillResponseListPresenterContract> implements AutofillResponseListView, OnItemClickListener {
    /**
     * Created with an empty list; rows appear only after refreshItems copies the presenter's items
     * in.
     */
    public AutofillResponseListAdapter adapter = new AutofillResponseListAdapter(new ArrayList(), this);
    public AutofillResponseListPresenterContract presenter;
    public Map<Integer, View> cachedViews = new LinkedHashMap();

    @Override
    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    /**
     * Checks the cache first, then the current view tree, caching each hit; it returns null when
     * there is no view or the id is absent.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this.cachedViews;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null || (view = view2.findViewById(i)) == null) {
                return null;
            }
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public AutofillResponseListPresenterContract getPresenter() {
        AutofillResponseListPresenterContract autofillResponseListPresenterContract = this.presenter;
        if (autofillResponseListPresenterContract != null) {
            return autofillResponseListPresenterContract;
        }
        // Throws if setPresenter was never called, so the presenter must be assigned before any
        // view callback runs.
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    public void setPresenterImpl(AutofillResponseListPresenterContract autofillResponseListPresenterContract) {
        Intrinsics.checkNotNullParameter(autofillResponseListPresenterContract, "<set-?>");
        this.presenter = autofillResponseListPresenterContract;
    }

    public void setPresenter(Presenter presenter) {
        // The cast fails with ClassCastException if the presenter given is not an
        // AutofillResponseListPresenterContract.
        setPresenterImpl((AutofillResponseListPresenterContract) presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_autofill_response_list;
    }

    @Override
    public boolean isLogScreenView() {
        return false;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        try {
            // Any call ends in this IllegalAccessException, thrown unchecked through sneakyThrow,
            // so a caller gets the exception instead of a screen name.
            throw new IllegalAccessException("Analytics disabled for this screen");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens at run time; the RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    @Override
    public void setSearchText(String searchText) {
        Intrinsics.checkNotNullParameter(searchText, "searchText");
        ((EditText) _$_findCachedViewById(R.id.searchET)).setText(searchText);
    }

    @Override
    public void showHideProgressBar(boolean z) {
        ((ProgressBar) _$_findCachedViewById(R.id.loadingPB)).setVisibility(z ? 0 : 8);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Seeds the adapter's search query with the presenter's vault name before the adapter is
        // attached.
        this.adapter.setSearchQuery(getPresenter().getVaultName());
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).setAdapter(this.adapter);
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).addItemDecoration(new AlphabetHeaderDecoration(new AlphabetHeaderDecoration.SectionLabelProvider() {
            @Override
            public String getLabel(int i) {
                // Each row's section label is the presenter's title for the item at that position,
                // so the presenter's list has to match the adapter's order.
                return AutofillResponseListFragment.this.getPresenter().getItemTitle(i);
            }
        }));
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).addItemDecoration(new SpacingDividerDecoration());
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).addItemDecoration(new LastItemBottomSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.default_fab_size)));
        ((FloatingActionButton) _$_findCachedViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                AutofillResponseListFragment.onFabClick(AutofillResponseListFragment.this, view2);
            }
        });
        ((EditText) _$_findCachedViewById(R.id.searchET)).addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void afterTextChanged(Editable s) {
                TextWatcherCompat.DefaultImpls.afterTextChanged(this, s);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                TextWatcherCompat.DefaultImpls.beforeTextChanged(this, charSequence, i, i2, i3);
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i2, int i3) {
                Intrinsics.checkNotNullParameter(text, "text");
                TextWatcherCompat.DefaultImpls.onTextChanged(this, text, i, i2, i3);
                // Every change to the text, each keystroke included, is sent to the presenter as
                // the whole current text.
                AutofillResponseListFragment.this.getPresenter().onSearchChanged(text.toString());
            }
        });
        ((EditText) _$_findCachedViewById(R.id.searchET)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled;
                handled = AutofillResponseListFragment.onSearchEditorAction(AutofillResponseListFragment.this, textView, i, keyEvent);
                return handled;
            }
        });
        ((TextView) _$_findCachedViewById(R.id.titleTV)).setText(getPresenter().getAppTitle());
        ((EditText) _$_findCachedViewById(R.id.searchET)).requestFocus();
        // The search field takes focus and the keyboard opens as soon as the view is ready.
        UiHelper.INSTANCE.showKeyboardForFocus(getBaseActivity());
    }

    public static final void onFabClick(AutofillResponseListFragment autofillResponseListFragment, View view) {
        // The floating button only clears the search through the presenter; it does not touch the
        // text field itself.
        autofillResponseListFragment.getPresenter().onSearchCleared();
    }

    public static final boolean onSearchEditorAction(AutofillResponseListFragment autofillResponseListFragment, TextView textView, int i, KeyEvent keyEvent) {
        // 3 is the IME search action
        if (i == 3) {
            // Sends the field's current text again, the same way onTextChanged does, then closes
            // the keyboard.
            autofillResponseListFragment.getPresenter().onSearchChanged(((EditText) autofillResponseListFragment._$_findCachedViewById(R.id.searchET)).getText().toString());
            UiHelper.INSTANCE.hideKeyboard(autofillResponseListFragment.getBaseActivity());
            return true;
        }
        // Returning false for other actions leaves them to the field's default handling.
        return false;
    }

    @Override
    public void updateItems(boolean z) {
        ArrayList<AdditionalInfoObject<VaultRecord>> items = getPresenter().getItems();
        boolean z2 = true;
        Intrinsics.checkNotNullExpressionValue(getLOG_TAG(), "LOG_TAG");
        Intrinsics.stringPlus("updateItems ", items == null ? null : Integer.valueOf(items.size()));
        // A null list counts as empty, the same as a list with no items.
        if (!(items == null || items.isEmpty())) {
            z2 = false;
        }
        if (z2) {
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
            ViewUtils.hide(recyclerView);
            ((TextView) _$_findCachedViewById(R.id.noItemsTV)).setText(R.string.NO_SEARCH_RESULTS);
            // While loading, the two groups keep whatever visibility they already had.
            if (!getPresenter().isLoading()) {
                Group noItemsAddNewHintGroup = (Group) _$_findCachedViewById(R.id.noItemsAddNewHintGroup);
                Intrinsics.checkNotNullExpressionValue(noItemsAddNewHintGroup, "noItemsAddNewHintGroup");
                ViewUtils.show(noItemsAddNewHintGroup);
                Group noItemsGroup = (Group) _$_findCachedViewById(R.id.noItemsGroup);
                Intrinsics.checkNotNullExpressionValue(noItemsGroup, "noItemsGroup");
                ViewUtils.show(noItemsGroup);
                return;
            }
            return;
        }
        // With items present, the list is shown, both empty-state groups are hidden and the
        // adapter is refilled; for example, five matches show five rows and no hint.
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recyclerView");
        ViewUtils.show(recyclerView2);
        Group noItemsAddNewHintGroup2 = (Group) _$_findCachedViewById(R.id.noItemsAddNewHintGroup);
        Intrinsics.checkNotNullExpressionValue(noItemsAddNewHintGroup2, "noItemsAddNewHintGroup");
        ViewUtils.hide(noItemsAddNewHintGroup2);
        Group noItemsGroup2 = (Group) _$_findCachedViewById(R.id.noItemsGroup);
        Intrinsics.checkNotNullExpressionValue(noItemsGroup2, "noItemsGroup");
        ViewUtils.hide(noItemsGroup2);
        refreshItems(z);
    }

    @Override
    public boolean canGoBack() {
        // The presenter cancels the autofill request, which closes the screen, and refuses the
        // router's own back.
        return getPresenter().canGoBack();
    }

    /**
     * A null list from the presenter leaves the adapter's current rows in place.
     */
    public final void refreshItems(final boolean z) {
        ArrayList<AdditionalInfoObject<VaultRecord>> items = getPresenter().getItems();
        if (items == null) {
            return;
        }
        BaseListAdapter.setData$default(this.adapter, items, false, 2, null);
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).post(new Runnable() {
            @Override
            public final void run() {
                AutofillResponseListFragment.updateDecorationsAndScroll(AutofillResponseListFragment.this, z);
            }
        });
    }

    /**
     * Both lookups can return null, since the view may be destroyed, and its cache cleared, before
     * the posted task runs.
     */
    public static final void updateDecorationsAndScroll(AutofillResponseListFragment autofillResponseListFragment, boolean z) {
        RecyclerView recyclerView = (RecyclerView) autofillResponseListFragment._$_findCachedViewById(R.id.recyclerView);
        if (recyclerView != null) {
            // Header labels come from item positions, so decorations are redrawn after every data
            // change.
            recyclerView.invalidateItemDecorations();
        }
        if (z) {
            RecyclerView recyclerView2 = (RecyclerView) autofillResponseListFragment._$_findCachedViewById(R.id.recyclerView);
            if (recyclerView2 != null) {
                recyclerView2.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onItemClick(int i) {
        AdditionalInfoObject<VaultRecord> additionalInfoObject;
        // Positions match because refreshItems filled the adapter from this same presenter list.
        ArrayList<AdditionalInfoObject<VaultRecord>> items = getPresenter().getItems();
        if (items == null || (additionalInfoObject = items.get(i)) == null) {
            return;
        }
        getPresenter().onItemSelected(additionalInfoObject.getData());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache makes later lookups go to the new view tree, or return null when
        // there is none.
        _$_clearFindViewByIdCache();
    }
}
