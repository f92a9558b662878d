/*
 * RecyclerView adapter for the tag popup's list of plain strings. onCreateViewHolder inflates the
 * item_tag_popup layout through the base adapter and gives every holder the same click listener.
 * onBindViewHolder pushes the string at a position into its holder.
 */
package app.ui.vaultitem.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordezo.passwarden.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

public final class TagPopupAdapter extends BaseListAdapter<TagViewHolder, String> {

    public TagPopupAdapter(@NotNull ArrayList<String> items, @Nullable OnItemClickListener listener) {
        super(items, listener);
    }

    @Override
    public void onBindViewHolder(@NotNull TagViewHolder holder, int position) {
        // Binds by position. A null item leaves the holder's text unchanged, because bindText
        // returns early.
        holder.bindText(getItem(position));
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @NotNull
    @Override
    @SuppressLint("InflateParams")
    public TagViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = inflateItemView(context, R.layout.item_tag_popup);
        return new TagViewHolder(view, getListener());
    }
}
