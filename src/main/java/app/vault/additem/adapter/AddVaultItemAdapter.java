/*
 * Shows the vault item types a user can add, one row per type, using the item_add_vault_item
 * layout. Unlike the autofill adapters, it keeps no search query and overrides neither getListener
 * nor the diff callback, so it uses what BaseListAdapter provides for both.
 */
package app.vault.additem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordezo.passwarden.R;

import i.h.c.h.h9.field.VaultItemType;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

public final class AddVaultItemAdapter extends BaseListAdapter<AddVaultItemViewHolder, VaultItemType> {

    public AddVaultItemAdapter(ArrayList<VaultItemType> items, OnItemClickListener listener) {
        super(items, listener);
    }

    @Override
    public void onBindViewHolder(AddVaultItemViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @SuppressLint("InflateParams")
    @Override
    public AddVaultItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = inflateItemView(context, R.layout.item_add_vault_item);
        return new AddVaultItemViewHolder(view, getListener());
    }
}
