/*
 * Adapts a list of vault item type entries to filter rows. Each row is inflated from the type
 * filter layout and built with the adapter's click listener. TypeFilterViewHolder then binds it to
 * the item at its position.
 */
package app.vaultitems;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import i.h.c.h.h9.field.VaultItemType;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

public final class TypeFilterAdapter extends BaseListAdapter<TypeFilterViewHolder, AdditionalInfoObject<VaultItemType>> {
    public TypeFilterAdapter(ArrayList<AdditionalInfoObject<VaultItemType>> items, OnItemClickListener listener) {
        super(items, listener);
    }

    @Override
    public void onBindViewHolder(TypeFilterViewHolder holder, int position) {
        AdditionalInfoObject<VaultItemType> item = getItem(position);
        holder.bind(item);
    }

    /**
     * inflateItemView receives only a context and no parent view, and Android lint's check on
     * inflating without a parent is suppressed here.
     */
    @SuppressLint("InflateParams")
    @Override
    public TypeFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemView(parent.getContext(), R.layout.item_filter_type);
        return new TypeFilterViewHolder(v, getListener());
    }
}
