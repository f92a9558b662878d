/*
 * DiffUtil callback for notification lists that matches rows by id and type together, then
 * compares them with equals to decide whether a matched row needs rebinding.
 */
package app.ui.recycler;

import androidx.recyclerview.widget.DiffUtil;

import app.keychain.model.PWNotification;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDiffCallback extends DiffUtil.Callback {

    public final List<PWNotification> oldItems;

    public final List<PWNotification> newItems;


    public ItemDiffCallback(List<PWNotification> oldList, List<PWNotification> newList) {
        super();
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        oldItems = oldList;
        newItems = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PWNotification oldItem = oldItems.get(oldItemPosition);
        PWNotification newItem = newItems.get(newItemPosition);
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Both fields must match: a notification with id 5 and a changed type counts as a
        // different item, so its row is removed and inserted rather than updated.
        return oldItems.get(oldItemPosition).getId() == newItems.get(newItemPosition).getId()
                && oldItems.get(oldItemPosition).getType() == newItems.get(newItemPosition).getType();
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldItems.size();
    }

}
