/*
 * Adapts a list of vault-record wrappers to RecyclerView rows through SelectableListAdapter, with
 * one view type and one row layout. Each new holder receives the click listener and the adapter's
 * selection helper, which the holder uses to close rows after restore or delete. Binding fills the
 * row first, then lets the selection helper bind the same item view for that position.
 */
package obtador.excellent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.ui.recycler.ItemManager;
import app.ui.recycler.SelectableListAdapter;
import app.ui.recycler.SimpleItemDiffCallback;

import java.util.ArrayList;

public final class ExcellentItemsAdapter extends SelectableListAdapter<ExcellentItemViewHolder, AdditionalInfoObject<VaultRecord>> {

	@Nullable
	public final ExcellentItemClickListener clickListener;

	public ExcellentItemsAdapter(
			@NonNull ArrayList<AdditionalInfoObject<VaultRecord>> dataSet,
			@Nullable ExcellentItemClickListener clickListener
	) {
		super(dataSet, clickListener);
		this.clickListener = clickListener;
	}

	@Override
	public int getItemType(final int position) {
		// Every position returns the same id, so all rows share a single view type and holder
		// kind.
		return R.id.rootFL;
	}

	@Override
	public DiffUtil.Callback getDiffCallback(
			@NonNull ArrayList<AdditionalInfoObject<VaultRecord>> oldItems,
			@NonNull ArrayList<AdditionalInfoObject<VaultRecord>> newItems
	) {
		return new SimpleItemDiffCallback(oldItems, newItems);
	}

	@Nullable
	public ExcellentItemClickListener getClickListener() {
		return clickListener;
	}

	@Override
	@SuppressLint("InflateParams")
	public ExcellentItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		View view = inflateItemView(context, R.layout.item_sec_dash_record);
		ExcellentItemClickListener listener = getClickListener();
		// The selection helper is passed as the ItemManager that the holder calls closeAll on.
		ItemManager itemManager = getSelectionHelper();
		return new ExcellentItemViewHolder(view, listener, itemManager);
	}

	@Override
	public void onBindViewHolder(ExcellentItemViewHolder holder, int position) {
		holder.bind(getItem(position));
		// Runs after the holder's own bind, so the helper works on a row already filled for this
		// position.
		getSelectionHelper().bind(holder.itemView, position);
	}

}
