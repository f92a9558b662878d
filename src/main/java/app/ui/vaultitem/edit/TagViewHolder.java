/*
 * View holder that shows one tag string in the textTV TextView, looked up once at construction.
 */
package app.ui.vaultitem.edit;

import android.view.View;
import android.widget.TextView;

import com.dordezo.passwarden.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;

public final class TagViewHolder extends BaseViewHolder<String> {

    public TextView textView;

    public TagViewHolder(@NotNull View itemView, @Nullable OnItemClickListener listener) {
        super(itemView, listener);

        View findViewById = itemView.findViewById(R.id.textTV);
        textView = (TextView) findViewById;
    }

    public void bindText(@Nullable String item) {
        // A null item returns early, so a recycled holder keeps the text of its previous item.
        if (item == null) return;
        textView.setText(item);
    }

}
