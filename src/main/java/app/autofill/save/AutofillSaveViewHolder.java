/*
 * Fills one row of the autofill save list from a wrapped vault record: provider icon, title, vault
 * name, an optional second line and an optional app icon fetched with Glide. The adapter supplies
 * the search query and click listener at construction, and the listener also goes to the base
 * holder.
 */
package app.autofill.save;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordezo.passwarden.R;

import app.glide.GlideAppHelper;
import app.glide.PackageIconModel;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.model.enums.PayloadSize;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;
import ema.util.ViewUtils;

public final class AutofillSaveViewHolder extends BaseViewHolder<AdditionalInfoObject<VaultRecord>> {

    public ImageView iconView;
    public TextView titleView;
    public TextView vaultNameView;
    public TextView secondTextView;
    public ImageView appIconView;

    /**
     * Fixed at construction. The app icon model is built from this value rather than from the
     * bound item.
     */
    public final String searchQuery;
    public final OnItemClickListener listener;

    public AutofillSaveViewHolder(View itemView, String query, OnItemClickListener listener) {
        super(itemView, listener);
        this.searchQuery = query;
        this.listener = listener;

        this.iconView = itemView.findViewById(R.id.iconIV);
        this.titleView = itemView.findViewById(R.id.titleTV);
        this.vaultNameView = itemView.findViewById(R.id.vaultNameTV);
        this.secondTextView = itemView.findViewById(R.id.secondTextTV);
        this.appIconView = itemView.findViewById(R.id.appIconIV);
    }

    public void bind(AdditionalInfoObject<VaultRecord> item) {
        // Returning early on null leaves the previous row's content in place on a recycled holder.
        if (item == null) return;

        iconView.setImageResource(item.getData().providerIcon(PayloadSize.BIG));
        titleView.setText(item.getData().getTitle());
        // This check sees the text from the previous bind. The visibility set after setText below
        // is the one that holds.
        CharSequence currentText = secondTextView.getText();
        if (currentText == null || currentText.length() == 0) {
            ViewUtils.gone(secondTextView);
        } else {
            ViewUtils.visible(secondTextView);
        }
        vaultNameView.setText(item.getVaultName());

        CharSequence text = item.getSecondLineText();
        secondTextView.setText(text);
        // With text that is null or "", the view becomes GONE and frees its layout space. With
        // text such as "Work", it becomes VISIBLE.
        secondTextView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        if (item.isShowAppIcon()) {
            ViewUtils.visible(appIconView);
            GlideAppHelper.getGlideRequests(appIconView.getContext()).load(new PackageIconModel(searchQuery)).into(appIconView);
        } else {
            // Hiding the icon explicitly clears one left visible from an earlier bind of this
            // recycled holder.
            ViewUtils.gone(appIconView);
        }
    }
}
