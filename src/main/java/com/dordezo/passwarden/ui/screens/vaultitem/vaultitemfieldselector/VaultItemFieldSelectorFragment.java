/*
 * Shows a list of field options from a presenter and passes taps back to it. When the view is
 * created, a progress bar is shown and the list is hidden. Once the presenter has items,
 * updateItems reverses that and builds a new FieldSelectorAdapter with this fragment as its click
 * listener, so row taps reach the presenter through onItemClick. A separate clear label sends
 * position -1 along the same path, and the presenter shows or hides that label through
 * clearButtonVisible.
 */
package com.dordezo.passwarden.ui.screens.vaultitem.vaultitemfieldselector;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import i.h.c.h.h9.field.FieldOption;
import app.presenter.base.Presenter;
import app.ui.recycler.OnItemClickListener;
import app.vaultitem.fieldselector.FieldSelectorAdapter;
import app.vaultitem.fieldselector.FieldSelectorPresenter;
import app.vaultitem.fieldselector.FieldSelectorView;
import ema.util.ViewUtils;

import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class VaultItemFieldSelectorFragment extends BaseMvpFragment<FieldSelectorView, FieldSelectorPresenter> implements FieldSelectorView, OnItemClickListener {

    /**
     * Set through setPresenter or assignPresenter, and must be set before anything calls
     * getPresenter, which throws while this is null.
     */
    public FieldSelectorPresenter presenter;
    /**
     * Maps layout ids to views already found, so repeated lookups skip findViewById; only non-null
     * results are stored.
     */
    public Map<Integer, View> viewCache;

    public VaultItemFieldSelectorFragment() {
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public void updateItems() {
        // A null list means the items are not ready yet, so returning here leaves the progress bar
        // showing and the list hidden.
        ArrayList<FieldOption> items = getPresenter().getItems();
        if (items == null) {
            return;
        }
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.progressBar);
        ViewUtils.hide(progressBar);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        ViewUtils.show(recyclerView);
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).setAdapter(new FieldSelectorAdapter(items, this));
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE, so a hidden clear label takes no layout space.
     */
    @Override
    public void clearButtonVisible(boolean z) {
        ((TextView) _$_findCachedViewById(R.id.clearTV)).setVisibility(z ? 0 : 8);
    }

    @Override
    public FieldSelectorPresenter getPresenter() {
        FieldSelectorPresenter fieldSelectorPresenter = this.presenter;
        if (fieldSelectorPresenter != null) {
            return fieldSelectorPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    @Override
    public void onItemClick(int i) {
        getPresenter().onItemClick(i);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Starts in the loading state; updateItems flips these two visibilities once the presenter
        // returns a non-null list.
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.progressBar);
        ViewUtils.show(progressBar);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        ViewUtils.hide(recyclerView);
        super.onViewCreated(view, bundle);
        ((TextView) _$_findCachedViewById(R.id.clearTV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                onClearClick(VaultItemFieldSelectorFragment.this, view2);
            }
        });
    }

    // Clearing the selection is reported as a click on position -1
    public static final void onClearClick(VaultItemFieldSelectorFragment vaultItemFieldSelectorFragment, View view) {
        // Goes through onItemClick rather than calling the presenter directly, so clearing and row
        // taps share one entry point.
        vaultItemFieldSelectorFragment.onItemClick(-1);
    }

    /**
     * Casts to FieldSelectorPresenter, so passing any other Presenter type throws
     * ClassCastException here.
     */
    public void setPresenter(Presenter presenter) {
        assignPresenter((FieldSelectorPresenter) presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vault_item_field_selector;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_options";
    }

    public void assignPresenter(FieldSelectorPresenter fieldSelectorPresenter) {
        this.presenter = fieldSelectorPresenter;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * A cache hit returns at once. On a miss the id is searched in the current root view, and null
     * is returned uncached when there is no view or no match, so a later call tries again.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View findViewById = map.get(Integer.valueOf(i));
        if (findViewById == null) {
            View view = getView();
            findViewById = view != null ? view.findViewById(i) : null;
            if (findViewById != null) {
                map.put(Integer.valueOf(i), findViewById);
            }
        }
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view is destroyed and drops cached references to the old hierarchy, so a
        // recreated view gets fresh lookups.
        _$_clearFindViewByIdCache();
    }
}
