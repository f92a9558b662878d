/*
 * List adapter that adds a selection helper built around itself and requires subclasses to supply
 * item types through ItemTypeProvider. Selection reset and full refresh are thin wrappers over the
 * helper and notifyDataSetChanged.
 */
package app.ui.recycler;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public abstract class SelectableListAdapter<T extends BaseViewHolder<M>, M> extends BaseListAdapter<T, M> implements ItemTypeProvider {

    public enum SelectionMode {
        Single,
        Multiple
    }

    public final ItemManager selectionHelper;

    public SelectableListAdapter(ArrayList<M> items, OnItemClickListener listener) {
        super(items, listener);
        Intrinsics.checkNotNullParameter(items, "items");
        // One helper is created per adapter, with this adapter passed in.
        this.selectionHelper = new ItemManager(this);
    }

    public void resetSelection() {
        selectionHelper.reset();
    }

    public final ItemManager getSelectionHelper() {
        return selectionHelper;
    }

    public void notifyDataChanged() {
        super.notifyDataSetChanged();
    }
}
