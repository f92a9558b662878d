/*
 * Shows one row of the expiry settings lists as a single TextView, styling the checked row
 * differently. The view is found once in the constructor and reused on every bind.
 */
package app.vaultitem.settingsexpired;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsExpiredViewHolder extends BaseViewHolder<AdditionalInfoObject<String>> {

    public TextView textView;

    public SettingsExpiredViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // The lookup is checked for null, so a layout without textTV fails here when the holder is
        // created rather than later on bind.
        View findViewById = itemView.findViewById(R.id.textTV);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.textTV)");
        this.textView = (TextView) findViewById;
    }

    public void bind(AdditionalInfoObject<String> item) {
        if (item == null) {
            return;
        }
        textView.setText(item.getData());
        boolean isChecked = item.isChecked();
        TextView textView = this.textView;
        // Checked rows get the black_white colour and the highlight background. Unchecked rows get
        // the hint colour and resource 0, which clears any background left over from a recycled
        // checked row.
        textView.setTextColor(ContextCompat.getColor(this.textView.getContext(), isChecked ? R.color.black_white : R.color.vault_item_edit_hint));
        this.textView.setBackgroundResource(isChecked ? R.drawable.settings_expired_item_bg : 0);
    }
}
