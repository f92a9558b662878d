/*
 * DiffUtil callback for mixed lists of VaultRecord and Vault rows. The constructor checks every
 * element of both lists, so a list holding any other payload fails with IllegalArgumentException
 * before a diff starts. Identity uses the record uuid or the vault uuid once the runtime classes
 * match. Content equality compares the wrapped data objects rather than the wrappers.
 */
package app.ui.recycler;

import androidx.recyclerview.widget.DiffUtil;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Vault;
import app.keychain.model.VaultRecord;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ModelItemDiffCallback extends DiffUtil.Callback {

    public final List<AdditionalInfoObject<Object>> oldItems;

    public final List<AdditionalInfoObject<Object>> newItems;

    public ModelItemDiffCallback(List<AdditionalInfoObject<Object>> oldList, List<AdditionalInfoObject<Object>> newList) {
        super();
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        oldItems = oldList;
        newItems = newList;

        // Validating up front means the comparison methods only ever see the two accepted types.
        for(AdditionalInfoObject<Object> item : oldList) {
            validateItem(item);
        }
        for(AdditionalInfoObject<Object> item : newItems) {
            validateItem(item);
        }
    }

    public final void validateItem(AdditionalInfoObject<Object> item) {

        // A null data value is not an instance of either class, so it is rejected here as well.
        Object data = item.getData();
        if(      data instanceof VaultRecord
                || data instanceof Vault
        ) {
            return;
        }

        throw new IllegalArgumentException("Unknown item type");
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        AdditionalInfoObject<Object> oldItem = oldItems.get(oldItemPosition);
        AdditionalInfoObject<Object> newItem = newItems.get(newItemPosition);
        if (oldItem.getData() instanceof VaultRecord && newItem.getData() instanceof VaultRecord) {
            // Unlike the team and chip callbacks, only the payloads are compared, so a wrapper
            // that differs only outside its data still counts as unchanged.
            return Intrinsics.areEqual(
                    oldItem.getData(),
                    newItem.getData()
                );
        } else if (oldItem.getData() instanceof Vault && newItem.getData() instanceof Vault) {
            return Intrinsics.areEqual(
                    oldItem.getData(),
                    newItem.getData()
            );
        } else {
            throw new IllegalArgumentException("Unknown item type");
        }
    }


    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        AdditionalInfoObject<Object> oldItem = oldItems.get(oldItemPosition);
        AdditionalInfoObject<Object> newItem = newItems.get(newItemPosition);

        // Trivial (fast) checks
        if (!Intrinsics.areEqual(
                Reflection.getOrCreateKotlinClass(oldItem.getData().getClass()), 
                Reflection.getOrCreateKotlinClass(newItem.getData().getClass())
        )) {
            // Example: a VaultRecord at old position 0 and a Vault at new position 0 stop here as
            // different items.
            return false;
        }

        // Here, item classes should be the same
        // Let's do a simple equality check for every class
        // Either check id, or uuid, or whatever field has this item unique

        if (oldItem.getData() instanceof VaultRecord && newItem.getData() instanceof VaultRecord) {
            // Records share identity when their uuids are equal, including when both are null;
            // vaults below follow the same rule.
            return Intrinsics.areEqual(
                    ((VaultRecord) oldItem.getData()).getRecordUuid(),
                    ((VaultRecord) newItem.getData()).getRecordUuid()
            );
        } else if (oldItem.getData() instanceof Vault && newItem.getData() instanceof Vault) {
            return Intrinsics.areEqual(
                    ((Vault) oldItem.getData()).getVaultUuid(),
                    ((Vault) newItem.getData()).getVaultUuid()
            );
        } else {
            throw new IllegalArgumentException("Unknown item type");
        }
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
