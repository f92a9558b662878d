/*
 * Lists a vault's members in a RecyclerView with a single kind of row, passing the adapter's three
 * permission flags to each holder just before binding it. List changes are diffed with
 * ChipItemDiffCallback. Row taps go to the one listener shared by the adapter and its holders.
 */
package app.vault.edit.users;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.ChipItemDiffCallback;

import java.util.ArrayList;

public final class VaultUsersAdapter extends BaseListAdapter<VaultUserViewHolder, AdditionalInfoObject<Object>> {
    /**
     * These flags are read only in onBindViewHolder, and the setters just store values, so
     * existing rows keep their old icons until they are rebound.
     */
    public boolean canManage;
    public boolean canManageInvites;
    public boolean canRemove;
    public final VaultUserListener listener;

    public VaultUsersAdapter(
            ArrayList<AdditionalInfoObject<Object>> items,
            boolean canManage,
            boolean canManageInvites,
            boolean canRemove,
            VaultUserListener listener) {
        super(items, listener);
        this.canManage = canManage;
        this.canManageInvites = canManageInvites;
        this.canRemove = canRemove;
        this.listener = listener;
    }

    public VaultUserListener getListener() {
        return listener;
    }

    public final void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    public final void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public final void setCanManageInvites(boolean canManageInvites) {
        this.canManageInvites = canManageInvites;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VaultUserViewHolder holder, int position) {
        // Flags must be copied before bind() because bind() reads them to choose icons; otherwise
        // a holder recycled from another row would use older flag values.
        holder.setCanManage(canManage);
        holder.setCanManageInvites(canManageInvites);
        holder.setCanRemove(canRemove);
        holder.bind((AdditionalInfoObject<Object>) getItem(position));
    }

    @Override
    public DiffUtil.Callback getDiffCallback(
            ArrayList<AdditionalInfoObject<Object>> items,
            ArrayList<AdditionalInfoObject<Object>> newItems) {
        return new ChipItemDiffCallback(items, newItems);
    }

    @Override
    @SuppressLint("InflateParams")
    public VaultUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // viewType is ignored, so every row uses the same layout; the holder starts with all flags
        // false and gets the real values at bind time.
        View itemView = inflateItemView(context, R.layout.item_user);
        VaultUserListener listener = getListener();
        return new VaultUserViewHolder(itemView, listener, false, false, false);
    }
}
