/*
 * Feeds a list of string-labelled rows to a RecyclerView for the expiry settings screen.
 * onCreateViewHolder inflates one row layout and gives each holder the base adapter's click
 * listener. onBindViewHolder passes the item at that position to the holder's bind, which draws
 * the text and the checked styling.
 */
package app.vaultitem.settingsexpired;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsExpiredAdapter extends BaseListAdapter<SettingsExpiredViewHolder, AdditionalInfoObject<String>> {

    public SettingsExpiredAdapter(ArrayList<AdditionalInfoObject<String>> items, OnItemClickListener onItemClickListener) {
        super(items, onItemClickListener);
    }

    @Override
    @SuppressLint("InflateParams")
    public SettingsExpiredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Inflation goes through the base class helper, using the context of the parent.
        View view = inflateItemView(context, R.layout.item_vault_item_settings_expired);
        OnItemClickListener listener = getListener();
        return new SettingsExpiredViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(SettingsExpiredViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A null item is tolerated here because bind returns early on null.
        holder.bind(getItem(position));
    }
}
