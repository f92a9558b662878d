/*
 * Holds the icon and title views of one row and fills them from a VaultItemType. The icon is the
 * type's small-size icon resource, and the title is the string found through the type's loc key.
 */
package app.vaultitems;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.passwarden.R;

import i.h.c.h.h9.field.VaultItemType;

import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;
import app.util.ResourceStrings;

import app.model.enums.PayloadSize;

public final class AddVaultItemViewHolder extends BaseViewHolder<VaultItemType> {
	@NonNull
	public ImageView icon;
	@NonNull
	public TextView title;

	public AddVaultItemViewHolder(@NonNull View itemView, @Nullable OnItemClickListener listener) {
		super(itemView, listener);
		icon = itemView.findViewById(R.id.iconIV);
		title = itemView.findViewById(R.id.titleTV);
	}

	public void bind(@Nullable VaultItemType data) {
		// Nothing is reset on a null entry, so a recycled row keeps showing what it was last bound
		// to.
		if (data == null) {
			return;
		}

		icon.setImageResource(data.getIconRes(PayloadSize.SMALL));
		// Mask 2 leaves the boolean argument at its default value.
		title.setText(ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE, data.getLocKey(), false, new Object[0], 2, null));
	}
}
