/*
 * Holds one choice row and finds its title and check views once, so the adapter's bind calls only
 * set text and visibility.
 */
package app.settings.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordezo.passwarden.R;

import app.keychain.model.TitledItem;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;
import app.util.ResourceStrings;

public final class SettingsChooseViewHolder extends BaseViewHolder<TitledItem> {
    public TextView titleView;
    public ImageView checkView;

    public SettingsChooseViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);

        View titleView = itemView.findViewById(R.id.titleTV);
        this.titleView = (TextView) titleView;

        View checkView = itemView.findViewById(R.id.checkIV);
        this.checkView = (ImageView) checkView;
    }

    /**
     * A null item returns early and leaves the current text. Otherwise the title is passed to
     * ResourceStrings with no format arguments, and the result is shown.
     */
    public void bindItem(TitledItem title) {
        if (title == null) {
            return;
        }

        this.titleView.setText(ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE, title.getTitle(), false, new Object[0], 2, null));
    }

    /**
     * INVISIBLE keeps the check's space, unlike GONE, so the row layout does not shift.
     */
    public final void setChecked(boolean checked) {
        this.checkView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
