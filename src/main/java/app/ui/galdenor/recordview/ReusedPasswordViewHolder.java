package app.ui.galdenor.recordview;

import android.view.View;
import android.widget.TextView;

import com.dordezo.passwarden.R;

import app.core.client.repository.model.items.ListItem;
import app.keychain.model.VaultRecord;
import app.ui.recycler.BaseViewHolder;
import app.core.client.ui.adapter.ItemListener;
import app.core.client.utils.ColorUtils;

/**
 * Row of the reused-password list: a one-letter badge tinted from the title, then the full title.
 */
public final class ReusedPasswordViewHolder extends BaseViewHolder<ListItem<VaultRecord>> {
    public TextView symbolTextView;
    public TextView titleTextView;

    public ReusedPasswordViewHolder(View itemView, ItemListener listener) {
        super(itemView, listener);
        symbolTextView = (TextView) itemView.findViewById(R.id.symbolTV);
        titleTextView = (TextView) itemView.findViewById(R.id.titleTV);
    }

    /**
     * A null item leaves both views untouched, so a recycled row keeps the previous record's text.
     */
    public void bind(ListItem<VaultRecord> item) {
        if (item != null) {
            String title = item.getData().getTitle();
            // the first letter of the title serves as the record's icon
            symbolTextView.setText(title.length() > 0 ? title.subSequence(0, 1) : "");
            // The badge colour is derived from the title text alone.
            symbolTextView.setBackgroundTintList(ColorUtils.toColorStateList(ColorUtils.getColorForText(title)));
            titleTextView.setText(title);
        }
    }
}
