/*
 * Fills one vault item type filter row. The entry whose type id equals the unknown group's id
 * stands for all types and shows a fixed icon and title. Every other type shows its small icon and
 * a title looked up by its localization key. Checked entries get the highlighted background.
 */
package app.vaultitems;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.model.enums.PayloadSize;
import i.h.c.h.h9.field.VaultItemType;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;
import app.util.AppConstants;
import app.util.ResourceStrings;

public final class TypeFilterViewHolder extends BaseViewHolder<AdditionalInfoObject<VaultItemType>> {
    public TextView titleView;
    public ImageView iconView;
    public LinearLayout rootLayout;

    public TypeFilterViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);

        rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLL);
        iconView = (ImageView) itemView.findViewById(R.id.iconIV);
        titleView = (TextView) itemView.findViewById(R.id.titleTV);
    }

    public void bind(AdditionalInfoObject<VaultItemType> item) {
        // A null item leaves the recycled row unchanged.
        if (item == null) return;

        // Only ids are compared, so any type sharing the unknown group's id is shown as the
        // all-types entry.
        if (item.getData().getId() == AppConstants.INSTANCE.getUnknownGroup().getId()) {
            iconView.setImageResource(R.drawable.ic_vault_item_type_all_types);
            titleView.setText(ResourceStrings.INSTANCE.getStringById(R.string.ALL_TYPES));
        } else {
            iconView.setImageResource(item.getData().getIconRes(PayloadSize.SMALL));
            titleView.setText(ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE, item.getData().getLocKey(), false, new Object[0], 2, null));
        }

        // Resource 0 removes the background from unchecked rows.
        rootLayout.setBackgroundResource(item.isChecked() ? R.drawable.vault_items_filter_bg : 0);
    }
}
