/*
 * Shows a list of VaultItemType entries to pick from. onCreateViewHolder inflates the
 * item_add_vault_item row and gives it the constructor's listener through getListener, and
 * onBindViewHolder fills each row with the entry at its position. getItem, getListener and
 * inflateItemView all come from BaseListAdapter.
 */
package app.vaultitems;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.passwarden.R;

import i.h.c.h.h9.field.VaultItemType;

import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

public final class AddVaultItemAdapter extends BaseListAdapter<AddVaultItemViewHolder, VaultItemType> {

	public AddVaultItemAdapter(@NonNull ArrayList<VaultItemType> items, @Nullable OnItemClickListener listener) {
		super(items, listener);
	}

	@Override
	public void onBindViewHolder(@NonNull AddVaultItemViewHolder holder, int position) {
		holder.bind(getItem(position));
	}

	@SuppressLint("InflateParams")
	@NonNull
	@Override
	public AddVaultItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		View itemView = inflateItemView(context, R.layout.item_add_vault_item);
		// Every holder gets the same listener object, so a click on any row reaches the listener
		// passed to the constructor.
		return new AddVaultItemViewHolder(itemView, getListener());
	}

}
