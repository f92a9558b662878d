/*
 * Turns a list of FieldOption entries into rows of the field selector list. Each row view is
 * inflated from the field selector item layout and wrapped in a FieldSelectorViewHolder that
 * carries the adapter's click listener. At bind time the holder fills the row with the option at
 * that position.
 */
package app.vaultitem.fieldselector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordezo.passwarden.R;

import i.h.c.h.h9.field.FieldOption;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

public final class FieldSelectorAdapter extends BaseListAdapter<FieldSelectorViewHolder, FieldOption> {
    public FieldSelectorAdapter(ArrayList<FieldOption> items, OnItemClickListener listener) {
        super(items, listener);
    }
    @Override
    public void onBindViewHolder(FieldSelectorViewHolder holder, int position) {
        // The option comes from the list handed to the constructor, so the position must index
        // into that list.
        holder.bind(getItem(position));
    }
    @Override
    @SuppressLint("InflateParams")
    public FieldSelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = inflateItemView(context, R.layout.item_vault_item_field_selector);
        OnItemClickListener listener = getListener();
        return new FieldSelectorViewHolder(view, listener);
    }
}
