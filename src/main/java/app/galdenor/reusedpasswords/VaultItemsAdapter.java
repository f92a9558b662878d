/*
 * List adapter for vault record rows. It inflates item_vault_item rows and creates
 * VaultItemViewHolder objects that share this adapter's click listener and selection helper. It
 * binds each row's data and selection state, and supplies a SimpleItemDiffCallback for comparing
 * an old list with a new one.
 */
package app.galdenor.reusedpasswords;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.ui.recycler.ItemManager;
import app.ui.recycler.SelectableListAdapter;
import app.ui.recycler.SimpleItemDiffCallback;

import java.util.ArrayList;

public final class VaultItemsAdapter extends SelectableListAdapter<VaultItemViewHolder, AdditionalInfoObject<VaultRecord>> {

    /**
     * Kept alongside the copy given to the superclass so that onCreateViewHolder can pass it to
     * each new holder.
     */
    public final VaultItemClickListener listener;

    public VaultItemsAdapter(ArrayList<AdditionalInfoObject<VaultRecord>> arrayList, VaultItemClickListener vaultItemClickListener) {
        super(arrayList, vaultItemClickListener);
        this.listener = vaultItemClickListener;
    }

    @Override
    public DiffUtil.Callback getDiffCallback(ArrayList<AdditionalInfoObject<VaultRecord>> arrayList, ArrayList<AdditionalInfoObject<VaultRecord>> arrayList2) {
        return new SimpleItemDiffCallback(arrayList, arrayList2);
    }

    public VaultItemClickListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(VaultItemViewHolder vaultItemViewHolder, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vaultItemViewHolder, "holder");
        // The holder fills its views first, and then the selection helper binds the same itemView
        // at the same position i.
        vaultItemViewHolder.bindItem((AdditionalInfoObject) getItem(i));
        getSelectionHelper().bind(vaultItemViewHolder.itemView, i);
    }

    @Override
    @SuppressLint("InflateParams")
    public VaultItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = inflateItemView(viewGroup.getContext(), R.layout.item_vault_item);
        VaultItemClickListener listener = getListener();
        // The selection helper is also the ItemManager whose closeAll the holder calls after a
        // restore or delete click.
        ItemManager selectionHelper = getSelectionHelper();
        return new VaultItemViewHolder(view, listener, selectionHelper);
    }

    @Override
    public int getItemType(int i) {
        // Every position reports the same type, R.id.rootFL, so all rows are one kind whatever i
        // is.
        return R.id.rootFL;
    }
}
