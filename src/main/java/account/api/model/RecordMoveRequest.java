/*
 * Request body that moves a record to another vault. It names the source record and vault, the new
 * record and vault UUIDs, the payload and optional client metadata.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class RecordMoveRequest {
    @SerializedName("client_metadata")
    private final String clientMetadata;
    @SerializedName("new_record_uuid")
    private final String newRecordUuid;
    @SerializedName("new_vault_uuid")
    private final String newVaultUuid;
    @SerializedName("payload")
    private final String payload;
    @SerializedName("record_uuid")
    private final String recordUuid;
    @SerializedName("vault_uuid")
    private final String vaultUuid;

    /**
     * Only the source vault UUID has a getter.
     */
    public final String getVaultUuid() {
        return this.vaultUuid;
    }

    public RecordMoveRequest(String recordUUID, String vaultUUID, String payload, String clientMetadata, String newRecordUUID, String newVaultUUID) {
        super();
        // Every argument except clientMetadata is null-checked, so a move always names both source
        // identifiers, both destination identifiers and a payload.
        Intrinsics.checkNotNullParameter(recordUUID, "recordUUID");
        Intrinsics.checkNotNullParameter(vaultUUID, "vaultUUID");
        Intrinsics.checkNotNullParameter(payload, "payload");
        Intrinsics.checkNotNullParameter(newRecordUUID, "newRecordUUID");
        Intrinsics.checkNotNullParameter(newVaultUUID, "newVaultUUID");
        this.recordUuid = recordUUID;
        this.vaultUuid = vaultUUID;
        this.payload = payload;
        this.clientMetadata = clientMetadata;
        this.newRecordUuid = newRecordUUID;
        this.newVaultUuid = newVaultUUID;
    }
}
