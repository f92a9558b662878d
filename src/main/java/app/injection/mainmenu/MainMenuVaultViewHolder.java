/*
 * Fills one vault row with a selection highlight, the vault's icon, its display name and its item
 * count. The constructor looks up the child views once. bind picks one colour from the checked
 * state and applies it to the icon tint, the title and the count alike.
 */
package app.injection.mainmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Vault;
import app.ui.recycler.BaseViewHolder;
import app.util.ExtensionsKt;
import ema.util.ViewUtils;

public final class MainMenuVaultViewHolder extends BaseViewHolder<AdditionalInfoObject<Vault>> {
    public final MainMenuVaultListener listener1;
    public View selectedBgView;
    public ImageView iconView;
    public TextView titleView;
    public TextView countView;

    public MainMenuVaultViewHolder(View itemView, MainMenuVaultListener listener) {
        super(itemView, listener);
        // Kept beside the base class's copy so the holder retains the vault-specific type.
        listener1 = listener;
        selectedBgView = itemView.findViewById(R.id.selectedBgView);
        iconView = (ImageView) itemView.findViewById(R.id.iconIV);
        titleView = (TextView) itemView.findViewById(R.id.titleTV);
        countView = (TextView) itemView.findViewById(R.id.countTV);
    }

    public void bind(AdditionalInfoObject<Vault> item) {
        // A null item returns early and leaves the recycled row unchanged.
        if (item == null) {
            return;
        }
        // Unlike tag rows, the icon here is tinted with the same colour as the text, so a checked
        // vault has its whole row highlighted.
        int color = ContextCompat.getColor(titleView.getContext(),
                item.isChecked() ? R.color.main_menu_item_text_selected : R.color.main_menu_item_text);
        ViewUtils.setVisible(selectedBgView, item.isChecked());
        iconView.setImageResource(item.getIcon());
        iconView.setImageTintList(ExtensionsKt.toColorStateList(color));
        titleView.setText(item.getData().getDisplayName());
        titleView.setTextColor(color);
        // For example, a count of 0 still sets the text 0, but setShown below hides it, while a
        // count of 5 is shown as 5.
        int count = item.getCount();
        countView.setText(String.valueOf(count));
        countView.setTextColor(color);
        // the counter is only shown for non-empty vaults
        ViewUtils.setShown(countView, count > 0);
    }
}
