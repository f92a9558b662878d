/*
 * Shows a list of vault item fields for the user to pick from, with a loading spinner until the
 * presenter has items. The presenter is set from outside through setPresenter and then read back
 * through getPresenter. Picking a row is passed to the presenter as a position. Tapping the clear
 * text is passed on as position -1. The presenter also decides whether the clear text is shown.
 */
package com.dordezo.passwarden.ui.screens.vaultitemfieldselector;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import app.core.main.data.vault.fields.VaultItemField;
import app.core.main.ui.listeners.AnalyticsScreen;
import app.core.main.ui.screens.fieldselector.FieldSelectorAdapter;
import app.core.main.ui.screens.fieldselector.FieldSelectorPresenter;
import app.core.main.ui.screens.fieldselector.FieldSelectorView;
import ema.util.ViewUtils;

import java.util.ArrayList;

public final class VaultItemFieldSelectorFragment extends BaseMvpFragment<FieldSelectorView, FieldSelectorPresenter> implements FieldSelectorView, AnalyticsScreen {

    public FieldSelectorPresenter presenter;

    @Override
    public FieldSelectorPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(FieldSelectorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vault_item_field_selector;
    }

    @Override
    public void updateItems() {
        ArrayList<VaultItemField> items = getPresenter().getItems();
        // When the items are null, the progress bar stays visible and no adapter is attached.
        if(items != null){
            ViewUtils.hide(getView().findViewById(R.id.progressBar));
            ViewUtils.show(getView().findViewById(R.id.recyclerView));
            RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
            // Each call attaches a new adapter, passing this fragment with the items and replacing
            // any earlier adapter.
            recyclerView.setAdapter(new FieldSelectorAdapter(items,this));
        }
    }

    @Override
    public void clearButtonVisible(boolean isVisible) {
        TextView clearTV = getView().findViewById(R.id.clearTV);
        // GONE takes the clear text out of the layout entirely instead of leaving an empty gap.
        clearTV.setVisibility(isVisible ? View.VISIBLE : View.GONE);
     }

    @Override
    public void onItemClick(int position) {
         getPresenter().onItemClick(position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The loading state is set before the base class runs its view setup.
        ViewUtils.show(getView().findViewById(R.id.progressBar));
        ViewUtils.hide(getView().findViewById(R.id.recyclerView));
        super.onViewCreated(view, savedInstanceState);

        TextView clearTV = getView().findViewById(R.id.clearTV);
        clearTV.setOnClickListener(this::onClearClicked);
    }

    // Clearing the selection is reported as position -1
    private void onClearClicked(View view) {
        onItemClick(-1);
    }

    @Override
    public String getFirebaseAnalyticsName() {
        // This name is what identifies the screen in Firebase Analytics.
        return "screen_open_options";
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
