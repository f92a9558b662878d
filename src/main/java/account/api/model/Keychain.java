/*
 * Holds a keychain as received from the API: its UUID, its metadata, its current revision and a
 * list of older revisions. Every field is nullable, and nothing in this class assigns one, so the
 * values come from deserialization and callers must handle null.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class Keychain {
    @SerializedName("current_revision")
    private KeychainRevision currentRevision;
    @SerializedName("keychain_uuid")
    private String keychainUuid;
    @SerializedName("metadata")
    private String metadata;
    @SerializedName("old_revisions")
    private ArrayList<KeychainRevision> oldRevisions;

    public final KeychainRevision getCurrentRevision() {
        return this.currentRevision;
    }

    public final String getMetadata() {
        return this.metadata;
    }

    public final ArrayList<KeychainRevision> getOldRevisions() {
        return this.oldRevisions;
    }

    public final String getKeychainUuid() {
        return this.keychainUuid;
    }
}
