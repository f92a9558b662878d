/*
 * Recycler adapter for the menu's tag list, where each item wraps a name-and-count pair. The
 * constructor hands the list and the click listener to BaseListAdapter. onCreateViewHolder
 * inflates the tag row layout and gives each new holder the listener from getListener.
 * onBindViewHolder passes the item at a given position to that holder's bind.
 */
package app.injection.mainmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

import kotlin.Pair;

public final class MainMenuTagAdapter extends BaseListAdapter<MainMenuTagViewHolder, AdditionalInfoObject<Pair<? extends String, ? extends Integer>>> {
    /**
     * Kept in its own field so that getListener can hand the same listener to every new view
     * holder.
     */
    public final OnItemClickListener listener1;

    public MainMenuTagAdapter(ArrayList<AdditionalInfoObject<Pair<String, Integer>>> items,
            OnItemClickListener listener1) {
        // raw cast: the list is handed to the adapter with wildcard pair types
        super((ArrayList) items, listener1);
        this.listener1 = listener1;
    }

    @Override
    public OnItemClickListener getListener() {
        return listener1;
    }

    @Override
    public void onBindViewHolder(MainMenuTagViewHolder holder, int position) {
        // This is a raw cast because bind expects plain String and Integer pairs, while the
        // adapter stores wildcard pairs.
        holder.bind((AdditionalInfoObject) getItem(position));
    }

    @Override
    @SuppressLint("InflateParams")
    public MainMenuTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = inflateItemView(context, R.layout.item_main_menu_tag);
        OnItemClickListener listener = getListener();
        return new MainMenuTagViewHolder(view, listener);
    }
}
