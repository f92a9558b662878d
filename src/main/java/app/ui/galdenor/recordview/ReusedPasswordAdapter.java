/*
 * RecyclerView adapter over AdditionalInfoObject<VaultRecord> items. BaseListAdapter supplies item
 * storage, lookup and the listener. This class supplies the diff callback, inflates
 * item_reused_password_dialog rows and leaves binding to ReusedPasswordViewHolder.
 */
package app.ui.galdenor.recordview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.ListItemDiffCallback;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

/**
 * Lists the records that share a reused password.
 */
public final class ReusedPasswordAdapter extends BaseListAdapter<ReusedPasswordViewHolder, AdditionalInfoObject<VaultRecord>> {
    public ReusedPasswordAdapter(ArrayList<AdditionalInfoObject<VaultRecord>> items, OnItemClickListener listener) {
        super(items, listener);
    }

    @Override
    public DiffUtil.Callback getDiffCallback(ArrayList<AdditionalInfoObject<VaultRecord>> items,
            ArrayList<AdditionalInfoObject<VaultRecord>> newItems) {
        // The raw ArrayList casts drop the generic type so the lists fit ListItemDiffCallback's
        // constructor. Generics are erased, so the casts have no effect at runtime.
        return new ListItemDiffCallback((ArrayList) items, (ArrayList) newItems);
    }

    @Override
    public void onBindViewHolder(ReusedPasswordViewHolder holder, int position) {
        // The item from getItem goes straight to bind, which ignores a null item.
        holder.bind(getItem(position));
    }

    @Override
    @SuppressLint("InflateParams")
    public ReusedPasswordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = inflateItemView(context, R.layout.item_reused_password_dialog);
        // The adapter's listener is handed to each new holder, so clicks in any row reach the same
        // listener.
        OnItemClickListener listener = getListener();
        return new ReusedPasswordViewHolder(view, listener);
    }
}
