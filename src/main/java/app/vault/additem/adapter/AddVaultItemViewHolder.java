/*
 * Binds one vault item type to a row: a small icon from the type and a title looked up from string
 * resources by the type's localization key.
 */
package app.vault.additem.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordezo.passwarden.R;

import i.h.c.h.h9.field.VaultItemType;
import app.model.enums.PayloadSize;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;
import app.util.ResourceStrings;

public final class AddVaultItemViewHolder extends BaseViewHolder<VaultItemType> {

    public ImageView iconView;
    public TextView titleView;

    public AddVaultItemViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        this.iconView = itemView.findViewById(R.id.iconIV);
        this.titleView = itemView.findViewById(R.id.titleTV);
    }

    public void bind(VaultItemType item) {
        // A null type returns early, so a recycled row keeps its previous icon and title.
        if (item == null) return;

        // PayloadSize.SMALL picks the small icon variant, while the autofill rows use BIG.
        iconView.setImageResource(item.getIconRes(PayloadSize.SMALL));
        // Kotlin default-argument overload: mask 2 leaves the flag at its default value
        titleView.setText(ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE, item.getLocKey(), false, new Object[0], 2, null));
    }
}
