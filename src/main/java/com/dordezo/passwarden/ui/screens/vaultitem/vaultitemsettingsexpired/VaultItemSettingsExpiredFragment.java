/*
 * Lets the user pick from two collapsible lists held by a presenter: a frequency list and an
 * expiry list. The two adapters are created in the constructor, so they live as long as the
 * fragment, while onViewCreated attaches them to their RecyclerViews and wires each header to
 * expand its list. Taps in the frequency list go to onSettingSelected and taps in the expiry list
 * go to onExpiryItemSelected. updateUI then reads both lists back, writes the checked entry of
 * each into its header and refills the adapters. Opening one list collapses the other, and each
 * header's color follows whether its divider is visible.
 */
package com.dordezo.passwarden.ui.screens.vaultitem.vaultitemsettingsexpired;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import app.keychain.model.AdditionalInfoObject;
import app.presenter.base.Presenter;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;
import app.vaultitem.settingsexpired.SettingsExpiredAdapter;
import app.vaultitem.settingsexpired.SettingsExpiredPresenter;
import app.vaultitem.settingsexpired.SettingsExpiredView;
import ema.util.ViewUtils;

import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class VaultItemSettingsExpiredFragment extends BaseMvpFragment<SettingsExpiredView, SettingsExpiredPresenter> implements SettingsExpiredView, OnItemClickListener {

    /**
     * Set through setPresenter or assignPresenter; getPresenter throws if it is read before then.
     */
    public SettingsExpiredPresenter presenter;
    public Map<Integer, View> viewCache;
    /**
     * Built once per fragment with an empty list and reattached each time the view is created; it
     * only receives data in updateUI.
     */
    public final SettingsExpiredAdapter frequencyAdapter;
    /**
     * Same lifetime as the frequency adapter, but its listener reports taps to
     * onExpiryItemSelected instead.
     */
    public final SettingsExpiredAdapter everyAdapter;

    public VaultItemSettingsExpiredFragment() {
        this.viewCache = new LinkedHashMap();
        this.frequencyAdapter = new SettingsExpiredAdapter(new ArrayList(), new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                getPresenter().onSettingSelected(i);
            }
        });
        this.everyAdapter = new SettingsExpiredAdapter(new ArrayList(), new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                getPresenter().onExpiryItemSelected(i);
            }
        });
    }

    @Override
    public boolean canGoBack() {
        // Whether the screen may close on back is decided entirely by the presenter's
        // onBackPressed result.
        return getPresenter().onBackPressed();
    }

    @Override
    public void updateUI() {
        TextView frequencyTextView = (TextView) _$_findCachedViewById(R.id.frequencyTV);
        AdditionalInfoObject<String> selectedFrequency = null;
        // The first checked item wins. If none is checked, the header text is set to null, which a
        // TextView shows as empty.
        for (AdditionalInfoObject<String> item : getPresenter().getSettingItems()) {
            if (item.isChecked()) {
                selectedFrequency = item;
                break;
            }
        }
        frequencyTextView.setText(selectedFrequency != null ? selectedFrequency.getData() : null);
        // Mask 2: the boolean argument takes its default value
        BaseListAdapter.setData$default(this.frequencyAdapter, getPresenter().getSettingItems(), false, 2, null);
        TextView everyTextView = (TextView) _$_findCachedViewById(R.id.everyTV);
        AdditionalInfoObject<String> selectedEvery = null;
        // Same scan as the frequency list, applied to the expiry items.
        for (AdditionalInfoObject<String> item : getPresenter().getExpiryItems()) {
            if (item.isChecked()) {
                selectedEvery = item;
                break;
            }
        }
        everyTextView.setText(selectedEvery != null ? selectedEvery.getData() : null);
        BaseListAdapter.setData$default(this.everyAdapter, getPresenter().getExpiryItems(), false, 2, null);
        // The expiry header and its divider are shown only while that adapter has rows. For
        // example, zero expiry items gives getItemCount 0 and hides both, so that section cannot
        // be opened.
        View everyLlDivider = _$_findCachedViewById(R.id.everyLlDivider);
        ViewUtils.setVisible(everyLlDivider, this.everyAdapter.getItemCount() > 0);
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.everyLL);
        ViewUtils.setVisible(linearLayout, this.everyAdapter.getItemCount() > 0);
    }

    @Override
    public SettingsExpiredPresenter getPresenter() {
        SettingsExpiredPresenter settingsExpiredPresenter = this.presenter;
        if (settingsExpiredPresenter != null) {
            return settingsExpiredPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    @Override
    public void onItemClick(int i) {
        // Sends the position to onSettingSelected, the same target the frequency adapter's
        // listener uses.
        getPresenter().onSettingSelected(i);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The adapters are attached here, after super, on every view creation, because the
        // RecyclerViews are new each time while the adapters are not.
        super.onViewCreated(view, bundle);
        ((RecyclerView) _$_findCachedViewById(R.id.frequencyRV)).setAdapter(this.frequencyAdapter);
        ((RecyclerView) _$_findCachedViewById(R.id.everyRV)).setAdapter(this.everyAdapter);
        ((LinearLayout) _$_findCachedViewById(R.id.frequencyLL)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                onFrequencyHeaderClick(VaultItemSettingsExpiredFragment.this, view2);
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.everyLL)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                onEveryHeaderClick(VaultItemSettingsExpiredFragment.this, view2);
            }
        });
    }

    // A section title is highlighted while its list is expanded
    public final void refreshTitleColors() {
        ((TextView) _$_findCachedViewById(R.id.frequencyTV)).setTextColor(ContextCompat.getColor(requireContext(), _$_findCachedViewById(R.id.frequencyRvDivider).getVisibility() == 0 ? R.color.accent_main : R.color.vault_item_edit_hint));
        ((TextView) _$_findCachedViewById(R.id.everyTV)).setTextColor(ContextCompat.getColor(requireContext(), _$_findCachedViewById(R.id.everyRvDivider).getVisibility() == 0 ? R.color.accent_main : R.color.vault_item_edit_hint));
    }

    /**
     * Does nothing when the presenter has no expiry items. Otherwise it always collapses the
     * frequency list and toggles the expiry list.
     */
    public static final void onEveryHeaderClick(VaultItemSettingsExpiredFragment vaultItemSettingsExpiredFragment, View view) {
        if (!vaultItemSettingsExpiredFragment.getPresenter().getExpiryItems().isEmpty()) {
            View frequencyDivider = vaultItemSettingsExpiredFragment._$_findCachedViewById(R.id.frequencyRvDivider);
            ViewUtils.hide(frequencyDivider);
            RecyclerView recyclerView = (RecyclerView) vaultItemSettingsExpiredFragment._$_findCachedViewById(R.id.frequencyRV);
            ViewUtils.hide(recyclerView);
            View everyDivider = vaultItemSettingsExpiredFragment._$_findCachedViewById(R.id.everyRvDivider);
            // A divider at visibility 0 (View.VISIBLE) marks an open list. For example, a visible
            // divider gives z false, so the divider and the list are both hidden.
            boolean z = !(everyDivider.getVisibility() == 0);
            View everyDividerToToggle = vaultItemSettingsExpiredFragment._$_findCachedViewById(R.id.everyRvDivider);
            ViewUtils.setVisible(everyDividerToToggle, z);
            RecyclerView recyclerView2 = (RecyclerView) vaultItemSettingsExpiredFragment._$_findCachedViewById(R.id.everyRV);
            ViewUtils.setVisible(recyclerView2, z);
            // Called after the visibilities change, because refreshTitleColors chooses each color
            // from the current divider visibility.
            vaultItemSettingsExpiredFragment.refreshTitleColors();
        }
    }

    /**
     * Unlike the expiry header, this one has no emptiness check: it always toggles the frequency
     * list and always collapses the expiry list.
     */
    public static final void onFrequencyHeaderClick(VaultItemSettingsExpiredFragment vaultItemSettingsExpiredFragment, View view) {
        View frequencyDivider = vaultItemSettingsExpiredFragment._$_findCachedViewById(R.id.frequencyRvDivider);
        // The toggle reads the divider's visibility, not the list's, and sets both together so
        // they stay in step.
        boolean z = !(frequencyDivider.getVisibility() == 0);
        View frequencyDividerToToggle = vaultItemSettingsExpiredFragment._$_findCachedViewById(R.id.frequencyRvDivider);
        ViewUtils.setVisible(frequencyDividerToToggle, z);
        RecyclerView recyclerView = (RecyclerView) vaultItemSettingsExpiredFragment._$_findCachedViewById(R.id.frequencyRV);
        ViewUtils.setVisible(recyclerView, z);
        View everyDivider = vaultItemSettingsExpiredFragment._$_findCachedViewById(R.id.everyRvDivider);
        ViewUtils.hide(everyDivider);
        RecyclerView recyclerView2 = (RecyclerView) vaultItemSettingsExpiredFragment._$_findCachedViewById(R.id.everyRV);
        ViewUtils.hide(recyclerView2);
        // Recolors both titles, so the collapsed expiry title drops back to the hint color.
        vaultItemSettingsExpiredFragment.refreshTitleColors();
    }

    public void setPresenter(Presenter presenter) {
        // Casts to SettingsExpiredPresenter, so passing any other Presenter type throws
        // ClassCastException here.
        assignPresenter((SettingsExpiredPresenter) presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vault_item_settings_expired;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_settings_expired";
    }

    public void assignPresenter(SettingsExpiredPresenter settingsExpiredPresenter) {
        this.presenter = settingsExpiredPresenter;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * A cache hit returns at once. On a miss the id is searched in the current root view, and only
     * a view that is found is stored, so a null result is retried on the next call.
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
        // Clears cached views after the hierarchy is destroyed, while the adapters are kept and
        // reattached to the next view.
        _$_clearFindViewByIdCache();
    }
}
