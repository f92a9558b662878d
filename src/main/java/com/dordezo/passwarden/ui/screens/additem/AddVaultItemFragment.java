/*
 * Shows the record types the user can add, plus one extra entry for creating a vault, and routes a
 * tap to the matching screen. onViewCreated fetches the types from the repository, appends the
 * vault-group entry from AppConstants and hands the same list to the adapter, which reports taps
 * back through onItemClick. onItemClick reads the tapped position from that list, so the adapter
 * and the items field must keep the same order. The repository must be set through setFormJsonUtil
 * before the view is created.
 */
package com.dordezo.passwarden.ui.screens.additem;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.billing.AnalyticsLogger;
import i.h.c.h.h9.field.VaultItemType;
import app.device.di.Router;
import app.ui.recycler.OnItemClickListener;
import app.ui.decoration.LastItemSpacingDecoration;
import app.ui.decoration.OverlayDividerDecoration;
import app.vault.additem.adapter.AddVaultItemAdapter;
import app.util.AppConstants;
import app.util.VaultDataRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AddVaultItemFragment extends BaseFragment implements OnItemClickListener {
    /**
     * Holds the list the adapter shows; onItemClick indexes it by adapter position, so it has to
     * be the same list passed to the adapter.
     */
    public ArrayList<VaultItemType> items = new ArrayList<>();
    public Map<Integer, View> cachedViews2 = new LinkedHashMap<>();
    public VaultDataRepository formJsonUtil;

    /**
     * Throws UninitializedPropertyAccessException if the repository was never set, so injection
     * has to happen before onViewCreated runs.
     */
    public final VaultDataRepository getFormJsonUtil() {
        VaultDataRepository formJsonUtil = this.formJsonUtil;
        if (formJsonUtil != null) {
            return formJsonUtil;
        }
        Intrinsics.throwUninitializedPropertyAccessException("formJsonUtil");
        throw null;
    }

    public final void setFormJsonUtil(VaultDataRepository formJsonUtil) {
        Intrinsics.checkNotNullParameter(formJsonUtil, "<set-?>");
        this.formJsonUtil = formJsonUtil;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache so lookups after a new view is created don't return views from
        // the destroyed layout.
        _$_clearFindViewByIdCache();
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_record_types";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_vault_item;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ArrayList<VaultItemType> recordTypes = getFormJsonUtil().getRecordTypes();
        this.items = recordTypes;
        // The vault-group entry is added after the record types, so it is always the last row;
        // with three record types, positions 0 to 2 are types and position 3 is the vault entry.
        recordTypes.add(AppConstants.INSTANCE.getAddVaultGroup());
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).addItemDecoration(new OverlayDividerDecoration());
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).addItemDecoration(new LastItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.add_vault_item_margin_top_bottom)));
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).setAdapter(new AddVaultItemAdapter(this.items, this));
    }

    @Override
    public void onItemClick(int i) {
        Router baseRouter = getBaseRouter();
        VaultItemType vaultItemType = this.items.get(i);
        Intrinsics.checkNotNullExpressionValue(vaultItemType, "items[position]");
        VaultItemType vaultItemType2 = vaultItemType;
        // The back stack is popped before either navigation call below.
        Router.popBackStack$default(baseRouter, 1, false, false, false, false, false, 62, null);
        // The vault entry is told apart from record types only by its id, so no record type may
        // share that id.
        if (vaultItemType2.getId() == AppConstants.INSTANCE.getAddVaultGroup().getId()) {
            getAnalyticsHelper().logEvent("clicked_create_vault", null);
            Router.showCreateVault$default(baseRouter, null, null, 3, null);
            return;
        }
        getAnalyticsHelper().logEvent("clicked_record_type_on_record_types_screen", MapsKt.mapOf(new Pair<>("record_type", vaultItemType2.getName())));
        // Opens the chosen record type by its category id and type id; the type's name goes only
        // to the analytics event above.
        Router.showRecordType$default(baseRouter, null, vaultItemType2.getCategoryId(), vaultItemType2.getId(), null, false, false, 57, null);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.cachedViews2.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // Looks in the cache first, then in the current view tree, and caches a hit; it returns
        // null when there is no view yet or the id is not in the layout.
        Map<Integer, View> map = this.cachedViews2;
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
}
