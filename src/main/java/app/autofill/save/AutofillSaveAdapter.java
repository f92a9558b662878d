/*
 * Binds wrapped vault records to rows of the autofill save list using the
 * item_autofill_save_vault_item layout. The base adapter stores the items, diffs them through
 * ModelItemDiffCallback and delivers clicks. This class adds a search query that it passes to each
 * holder it creates.
 */
package app.autofill.save;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.ModelItemDiffCallback;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

public final class AutofillSaveAdapter extends BaseListAdapter<AutofillSaveViewHolder, AdditionalInfoObject<VaultRecord>> {

    public String searchText;
    public final OnItemClickListener itemClickListener;

    public AutofillSaveAdapter(ArrayList<AdditionalInfoObject<VaultRecord>> items, OnItemClickListener listener) {
        super(items, listener);
        itemClickListener = listener;
    }

    /**
     * The query is read only in onCreateViewHolder, so rows already built keep their earlier query
     * even after notifyDataSetChanged rebinds them.
     */
    public final void setSearchQuery(String query) {
        searchText = query;
        notifyDataSetChanged();
    }

    @Override
    public OnItemClickListener getListener() {
        return itemClickListener;
    }

    @Override
    public DiffUtil.Callback getDiffCallback(ArrayList<AdditionalInfoObject<VaultRecord>> items, ArrayList<AdditionalInfoObject<VaultRecord>> newItems) {
        return new ModelItemDiffCallback((ArrayList) items, (ArrayList) newItems);
    }

    @Override
    public void onBindViewHolder(AutofillSaveViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @SuppressLint("InflateParams")
    @Override
    public AutofillSaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = inflateItemView(context, R.layout.item_autofill_save_vault_item);

        // This stays null until setSearchQuery runs, and holders created before then get a null
        // query.
        String text = searchText;
        OnItemClickListener listener = getListener();

        return new AutofillSaveViewHolder(view, text, listener);
    }
}
