/*
 * Holds one row of a tag filter list and fills it from an item carrying a tag name. The special
 * all-items entry gets a fixed tint and the localized any-tags title. Any other entry shows its
 * own text, tinted with a colour that nameToColor derives from that text. Checked items also get
 * the highlighted background.
 */
package app.vaultitems;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;

public final class TagFilterViewHolder extends BaseViewHolder<AdditionalInfoObject<String>> {
    public LinearLayout rootLayout;
    public ImageView iconView;
    public TextView titleView;

    public TagFilterViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);

        // The casts assume that, in the inflated layout, these ids belong to a LinearLayout, an
        // ImageView and a TextView.
        rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLL);
        iconView = (ImageView) itemView.findViewById(R.id.iconIV);
        titleView = (TextView) itemView.findViewById(R.id.titleTV);

    }

    public void bind(AdditionalInfoObject<String> item) {
        // A null item leaves the row showing whatever it last displayed.
        if (item == null) return;

        if (item.isAllItemsView()) {
            iconView.setImageTintList(ExtensionsKt.colorStateList(ContextCompat.getColor(iconView.getContext(), R.color.tag_flag_any_tags)));
            titleView.setText(ResourceStrings.INSTANCE.getStringById(R.string.ANY_TAGS));
        } else {
            iconView.setImageTintList(ExtensionsKt.colorStateList(ExtensionsKt.nameToColor(item.getData())));
            titleView.setText(item.getData());
        }

        // Resource 0 clears the background, so an unchecked recycled row loses any earlier
        // highlight.
        rootLayout.setBackgroundResource(item.isChecked() ? R.drawable.vault_items_filter_bg : 0);
    }
}
