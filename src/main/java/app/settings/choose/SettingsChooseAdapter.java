/*
 * Adapter for a single-choice list of TitledItem rows. Each bind sets the title and shows the
 * check mark only on the row whose position equals selectedPosition.
 */
package app.settings.choose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordezo.passwarden.R;

import app.keychain.model.TitledItem;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

public final class SettingsChooseAdapter extends BaseListAdapter<SettingsChooseViewHolder, TitledItem> {
    /**
     * Defaults to 0, so row 0 is checked until a position is set. A value of -1, or any other
     * value outside the list, checks no row.
     */
    public int selectedPosition;

    public SettingsChooseAdapter(ArrayList<TitledItem> items, OnItemClickListener listener) {
        super(items, listener);
    }

    @Override
    public void onBindViewHolder(SettingsChooseViewHolder holder, int position) {
        holder.bindItem(getItem(position));
        holder.setChecked(position == selectedPosition);
    }

    @SuppressLint("InflateParams")
    @Override
    public SettingsChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        View itemView = inflateItemView(ctx, R.layout.item_settings_choose);
        OnItemClickListener listener = getListener();

        return new SettingsChooseViewHolder(itemView, listener);
    }

    /**
     * Rebinds all rows so the old mark clears. For example, moving from 0 to 2 hides row 0's check
     * and shows row 2's.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        notifyDataSetChanged();
    }
}
