/*
 * Adapts a list of purchase plans to RecyclerView. onCreateViewHolder inflates item_purchase and
 * wraps it in a PurchaseViewHolder that shares the adapter's click listener. onBindViewHolder
 * hands the item at each position to that holder's bind.
 */
package app.purchases.plans.di;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.PurchaseInfo;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

public final class PurchasesAdapter extends BaseListAdapter<PurchaseViewHolder, AdditionalInfoObject<PurchaseInfo>> {
    public PurchasesAdapter(ArrayList<AdditionalInfoObject<PurchaseInfo>> items, OnItemClickListener listener) {
        super(items, listener);
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder holder, int i) {
        // The item is passed on unchecked; a null item makes bind return without changing the
        // card.
        holder.bind(getItem(i));
    }

    @Override
    @SuppressLint("InflateParams")
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Context context = parent.getContext();
        View itemView = inflateItemView(context, R.layout.item_purchase);

        return new PurchaseViewHolder(itemView, getListener());
    }

}
