/*
 * Fills one tag row with a selection highlight, a tinted icon, the tag name and its count. The
 * constructor looks up the four child views once. bind then fills them from the item and colours
 * the title and count by whether the item is checked.
 */
package app.injection.mainmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;
import app.util.ExtensionsKt;
import ema.util.ViewUtils;

import kotlin.Pair;

public final class MainMenuTagViewHolder extends BaseViewHolder<AdditionalInfoObject<Pair<? extends String, ? extends Integer>>> {
    public View selectedBgView;
    public ImageView iconView;
    public TextView titleView;
    public TextView countView;

    /**
     * View lookups happen only here, so every later bind reuses the same references.
     */
    public MainMenuTagViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        selectedBgView = itemView.findViewById(R.id.selectedBgView);
        iconView = (ImageView) itemView.findViewById(R.id.iconIV);
        titleView = (TextView) itemView.findViewById(R.id.titleTV);
        countView = (TextView) itemView.findViewById(R.id.countTV);
    }

    public void bind(AdditionalInfoObject<Pair<String, Integer>> item) {
        // A null item returns early and leaves the row showing whatever it displayed last.
        if (item == null) {
            return;
        }
        // For example, a checked item holding the pair Work and 3 gets the selected text colour, a
        // visible highlight, the title Work and the count 3. Unchecked, the same item gets the
        // normal colour and no highlight.
        int color = ContextCompat.getColor(titleView.getContext(),
                item.isChecked() ? R.color.main_menu_item_text_selected : R.color.main_menu_item_text);
        ViewUtils.setVisible(selectedBgView, item.isChecked());
        // the icon is tinted with the colour derived from the tag name
        iconView.setImageTintList(ExtensionsKt.toColorStateList(ExtensionsKt.getTagColor(item.getData().getFirst())));
        titleView.setText(item.getData().getFirst());
        titleView.setTextColor(color);
        // The second pair value is unboxed through Number and printed as decimal text.
        countView.setText(String.valueOf(((Number) item.getData().getSecond()).intValue()));
        countView.setTextColor(color);
    }
}
