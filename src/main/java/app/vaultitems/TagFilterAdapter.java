/*
 * Shows tag entries, each an AdditionalInfoObject carrying a String, as rows built from the
 * item_filter_tag layout. onCreateViewHolder gives each new TagFilterViewHolder the listener
 * passed to the constructor. onBindViewHolder hands the holder the entry at its row position. Item
 * storage, counting and inflation are inherited from BaseListAdapter.
 */
package app.vaultitems;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

public final class TagFilterAdapter extends BaseListAdapter<TagFilterViewHolder, AdditionalInfoObject<String>> {
    public TagFilterAdapter(@NonNull ArrayList<AdditionalInfoObject<String>> items, @Nullable OnItemClickListener listener) {
        super(items, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull TagFilterViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public TagFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = inflateItemView(context, R.layout.item_filter_tag);
        return new TagFilterViewHolder(itemView, getListener());
    }
}
