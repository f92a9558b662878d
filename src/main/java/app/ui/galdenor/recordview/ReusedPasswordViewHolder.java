/*
 * View holder for one reused-password row. It shows the record's title, plus the title's first
 * character in a second view whose background tint is a colour derived from the title.
 */
package app.ui.galdenor.recordview;

import android.view.View;
import android.widget.TextView;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;
import app.util.ExtensionsKt;

public final class ReusedPasswordViewHolder extends BaseViewHolder<AdditionalInfoObject<VaultRecord>> {
    public TextView symbolTextView;
    public TextView titleTextView;

    public ReusedPasswordViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        // Both views are looked up once, at creation, so bind does no lookups per row.
        symbolTextView = (TextView) itemView.findViewById(R.id.symbolTV);
        titleTextView = (TextView) itemView.findViewById(R.id.titleTV);
    }

    /**
     * A null item leaves the row's previous texts in place. For the title "Mail" the symbol shows
     * "M". An empty title shows no symbol but still gets a tint from nameToColor.
     */
    public void bind(AdditionalInfoObject<VaultRecord> item) {
        if (item != null) {
            String title = item.getData().getTitle();
            // the first letter of the title serves as the record's icon
            symbolTextView.setText(title.length() > 0 ? title.subSequence(0, 1) : "");
            symbolTextView.setBackgroundTintList(ExtensionsKt.toColorStateList(ExtensionsKt.nameToColor(title)));
            titleTextView.setText(title);
        }
    }
}
