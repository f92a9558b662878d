/*
 * DiffUtil callback for lists of wrapped VaultRecord values. It matches rows by record uuid and
 * compares matched rows by their VaultRecord data.
 */
package app.ui.recycler;

import androidx.recyclerview.widget.DiffUtil;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleItemDiffCallback extends DiffUtil.Callback {

    public final List<AdditionalInfoObject<VaultRecord>> oldItems;

    public final List<AdditionalInfoObject<VaultRecord>> newItems;


    public SimpleItemDiffCallback(List<AdditionalInfoObject<VaultRecord>> oldList, List<AdditionalInfoObject<VaultRecord>> newList) {
        super();
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        oldItems = oldList;
        newItems = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AdditionalInfoObject<VaultRecord> oldItem = oldItems.get(oldItemPosition);
        AdditionalInfoObject<VaultRecord> newItem = newItems.get(newItemPosition);
        // Only the payload is compared, so two wrappers holding equal records count as unchanged
        // even if other wrapper fields differ.
        return Intrinsics.areEqual(oldItem.getData(), newItem.getData());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AdditionalInfoObject<VaultRecord> oldItem = oldItems.get(oldItemPosition);
        AdditionalInfoObject<VaultRecord> newItem = newItems.get(newItemPosition);
        // Uuids are compared null-safely, but a null data value throws NullPointerException here.
        // Example: uuids "a" and "a" are one row, while "a" and "b" give a removal and an
        // insertion.
        return Intrinsics.areEqual(oldItem.getData().getRecordUuid(), newItem.getData().getRecordUuid());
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
