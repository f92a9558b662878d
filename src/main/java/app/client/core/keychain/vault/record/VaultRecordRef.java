/*
 * Carries an Optional wrapping an AdditionalInfoObject of VaultRecord as the second permitted
 * RecordBase branch, so a value of type RecordBase holds either this reference or an int.
 */
package app.client.core.keychain.vault.record;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.util.Optional;

public final class VaultRecordRef extends RecordBase {
    public Optional<AdditionalInfoObject<VaultRecord>> vaultRecord;

    public VaultRecordRef(Optional<AdditionalInfoObject<VaultRecord>> vaultRecord) {
        super(null);
        this.vaultRecord = vaultRecord;
    }

    public final Optional<AdditionalInfoObject<VaultRecord>> getVaultRecord() {
        return this.vaultRecord;
    }
}
