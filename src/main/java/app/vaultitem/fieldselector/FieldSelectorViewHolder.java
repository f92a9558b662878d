/*
 * Fills one list row from a FieldOption: a fixed launcher icon, and a title resolved from the
 * option's localization key through ResourceStrings.
 */
package app.vaultitem.fieldselector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordezo.passwarden.R;

import i.h.c.h.h9.field.FieldOption;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;
import app.util.ResourceStrings;

public final class FieldSelectorViewHolder extends BaseViewHolder<FieldOption> {
    public ImageView iconView;
    public TextView titleView;
    public FieldSelectorViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        // Both views are looked up once and cast directly. The row layout must therefore contain
        // iconIV as an ImageView and titleTV as a TextView, or construction fails.
        View findViewById = itemView.findViewById(R.id.iconIV);
        this.iconView = (ImageView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.titleTV);
        this.titleView = (TextView) findViewById2;
    }
    public void bind(FieldOption data) {
        // A null option leaves the row's previous icon and text in place, which matters when rows
        // are recycled.
        if (data == null) {
            return;
        }
        this.iconView.setImageResource(R.mipmap.ic_launcher);
        this.titleView.setText(ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE, data.getLocKey(), false, new Object[0], 2, null));
    }
}
