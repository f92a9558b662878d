/*
 * Request body for posting a record to a vault: record UUID, optional parent id, payload and
 * client metadata. It acts as a value type, with equals and hashCode covering all four fields.
 * copy builds a new instance instead of changing this one, and copy$default fills any omitted
 * fields from an existing instance.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class VaultRecordPost {
    @SerializedName(value = "client_metadata")
    private final String clientMetadata;

    /**
     * Nullable. A null parent takes part in equality and adds 0 to the hash.
     */
    @SerializedName(value = "parent_id")
    private final Long parentId;

    @SerializedName(value = "payload")
    private final String payload;

    @SerializedName(value = "record_uuid")
    private final String recordUuid;

    public final VaultRecordPost copy(String uuid, Long parentId, String payload, String clientMetadata) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        // Only uuid is required. parentId, payload and metadata pass through as given, null
        // included.
        return new VaultRecordPost(uuid, parentId, payload, clientMetadata);
    }

    // Bits of mask mark arguments that are taken from recordPost instead.
    public static VaultRecordPost copy$default(VaultRecordPost recordPost, String uuid, Long parentId, String payload, String clientMetadata, int mask, Object marker) {
        if ((mask & 1) != 0) {
            uuid = recordPost.recordUuid;
        }
        if ((mask & 2) != 0) {
            parentId = recordPost.parentId;
        }
        if ((mask & 4) != 0) {
            payload = recordPost.payload;
        }
        if ((mask & 8) != 0) {
            clientMetadata = recordPost.clientMetadata;
        }
        // Example: mask 14, which is 2 + 4 + 8, keeps parentId, payload and metadata from
        // recordPost and takes only the new uuid. The marker argument is never read.
        VaultRecordPost copy = recordPost.copy(uuid, parentId, payload, clientMetadata);
        return copy;
    }

    @Override
    public String toString() {
        return "APIVaultRecordPOST(" + "uuid=" + this.recordUuid + ", parentId=" + this.parentId + ", payload=" + this.payload + ", clientMetadata=" + this.clientMetadata + ')';
    }

    public VaultRecordPost(String uuid, Long parentId, String payload, String clientMetadata) {
        super();
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        this.recordUuid = uuid;
        this.parentId = parentId;
        this.payload = payload;
        this.clientMetadata = clientMetadata;
    }

    @Override
    public int hashCode() {
        // Folds the four fields in the same order equals checks them, using multiplier 31, with
        // null fields counting as 0. recordUuid needs no null check because the constructor
        // rejects null. Reordering the steps changes the resulting values.
        int iHashCode = this.recordUuid.hashCode();
        Long parent = this.parentId;
        int parenIdHashCode = 0;
        if (parent != null) {
            parenIdHashCode = ((Object) parent).hashCode();
        }
        int parentIdhash = (iHashCode * 31) + parenIdHashCode;
        String payloadValue = this.payload;
        int payloadHashCode = 0;
        if (payloadValue != null) {
            payloadHashCode = payloadValue.hashCode();
        }
        int payhash = (parentIdhash * 31) + payloadHashCode;
        String metaData = this.clientMetadata;
        int metaHashCode = 0;
        if (metaData != null) {
            metaHashCode = metaData.hashCode();
        }
        int metahash = (payhash * 31) + metaHashCode;
        return metahash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof VaultRecordPost)) {
            return false;
        }

        VaultRecordPost vaultRecord = (VaultRecordPost) object;
        // Compares the same four fields that hashCode combines, so equal objects hash alike.
        // Intrinsics.areEqual treats two nulls as equal.
        if (!Intrinsics.areEqual(this.recordUuid, vaultRecord.recordUuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.parentId, vaultRecord.parentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.payload, vaultRecord.payload)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clientMetadata, vaultRecord.clientMetadata)) {
            return false;
        }
        return true;
    }
}
