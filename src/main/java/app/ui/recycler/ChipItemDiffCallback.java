/*
 * DiffUtil callback for rows that wrap either an Invite or a Partner. Identity is decided first by
 * the runtime class of each wrapped value and then by the invite or partner id, while content
 * equality compares the whole wrappers. Any other payload type throws IllegalArgumentException
 * when compared.
 */
package app.ui.recycler;

import androidx.recyclerview.widget.DiffUtil;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Invite;
import app.keychain.model.Partner;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ChipItemDiffCallback extends DiffUtil.Callback {

    public final List<AdditionalInfoObject<Object>> oldItems;

    public final List<AdditionalInfoObject<Object>> newItems;

    public ChipItemDiffCallback(List<AdditionalInfoObject<Object>> oldList, List<AdditionalInfoObject<Object>> newList) {
        super();
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        oldItems = oldList;
        newItems = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AdditionalInfoObject<Object> oldItem = oldItems.get(oldItemPosition);
        AdditionalInfoObject<Object> newItem = newItems.get(newItemPosition);
        if (oldItem.getData() instanceof Invite && newItem.getData() instanceof Invite) {
            // Contents compare the wrapper objects, not only their data. DiffUtil calls this only
            // for pairs already judged the same item, so mixed types do not reach the throw below.
            return Intrinsics.areEqual(oldItem, newItem);
        } else if (oldItem.getData() instanceof Partner && newItem.getData() instanceof Partner) {
            return Intrinsics.areEqual(oldItem, newItem);
        } else {
            throw new IllegalArgumentException("Unknown item type");
        }
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AdditionalInfoObject<Object> oldItem = oldItems.get(oldItemPosition);
        AdditionalInfoObject<Object> newItem = newItems.get(newItemPosition);

        // Differing classes end the check early, so an Invite next to a Partner is never the same
        // item and never reaches the throw. A null data value throws NullPointerException at
        // getClass.
        if (!Intrinsics.areEqual(
                Reflection.getOrCreateKotlinClass(oldItem.getData().getClass()), 
                Reflection.getOrCreateKotlinClass(newItem.getData().getClass())
        )) {
            return false;
        }

        if (oldItem.getData() instanceof Invite && newItem.getData() instanceof Invite) {
            // Example: invite ids 7 and 7 mark the same row, whose contents are then compared; ids
            // 7 and 8 make DiffUtil treat it as a removal plus an insertion.
            return ((Invite) oldItem.getData()).getInviteId() == ((Invite) newItem.getData()).getInviteId();
        } else if (oldItem.getData() instanceof Partner && newItem.getData() instanceof Partner) {
            return ((Partner) oldItem.getData()).getPartnerId() == ((Partner) newItem.getData()).getPartnerId();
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
