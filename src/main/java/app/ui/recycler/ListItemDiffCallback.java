/*
 * DiffUtil callback for rows wrapping a TeamInvite or a TeamMember. areItemsTheSame first rejects
 * pairs whose wrapped values differ in runtime class, then matches invites by uuid and members by
 * user id. areContentsTheSame compares the whole wrappers with equals. Payloads of any other type
 * raise IllegalArgumentException when compared.
 */
package app.ui.recycler;

import androidx.recyclerview.widget.DiffUtil;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.TeamInvite;
import app.keychain.model.TeamMember;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ListItemDiffCallback extends DiffUtil.Callback {

    public final List<AdditionalInfoObject<Object>> oldItems;

    public final List<AdditionalInfoObject<Object>> newItems;

    public ListItemDiffCallback(List<AdditionalInfoObject<Object>> oldList, List<AdditionalInfoObject<Object>> newList) {
        super();
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AdditionalInfoObject<Object> oldItem = this.oldItems.get(oldItemPosition);
        AdditionalInfoObject<Object> newItem = this.newItems.get(newItemPosition);
        if (oldItem.getData() instanceof TeamInvite && newItem.getData() instanceof TeamInvite) {
            // Wrapper equality covers the whole AdditionalInfoObject. Mixed types cannot get here
            // from DiffUtil, which asks about contents only after areItemsTheSame returned true.
            return Intrinsics.areEqual(oldItem, newItem);
        } else if (oldItem.getData() instanceof TeamMember && newItem.getData() instanceof TeamMember) {
            return Intrinsics.areEqual(oldItem, newItem);
        } else {
            throw new IllegalArgumentException("Unknown item type");
        }
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AdditionalInfoObject<Object> oldItem = this.oldItems.get(oldItemPosition);
        AdditionalInfoObject<Object> newItem = this.newItems.get(newItemPosition);

        // A class mismatch returns false before any cast; a null data value throws
        // NullPointerException at getClass.
        if (!Intrinsics.areEqual(
                Reflection.getOrCreateKotlinClass(oldItem.getData().getClass()), 
                Reflection.getOrCreateKotlinClass(newItem.getData().getClass())
        )) {
            return false;
        }

        if (oldItem.getData() instanceof TeamInvite && newItem.getData() instanceof TeamInvite) {
            // Uuids are compared null-safely: two null uuids count as the same invite, while a
            // null and a non-null uuid do not.
            return Intrinsics.areEqual(
                    ((TeamInvite) oldItem.getData()).getUuid(),
                    ((TeamInvite) newItem.getData()).getUuid()
            );
        } else if (oldItem.getData() instanceof TeamMember && newItem.getData() instanceof TeamMember) {
            // User ids are compared with ==, so equal ids mark the same member even if other
            // fields changed.
            return ((TeamMember) oldItem.getData()).getUserId() == ((TeamMember) newItem.getData()).getUserId();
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
