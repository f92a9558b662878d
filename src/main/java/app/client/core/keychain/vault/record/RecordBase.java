/*
 * Sealed root for vault record holders, so IntRecord and VaultRecordRef are its only subclasses.
 */
package app.client.core.keychain.vault.record;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract sealed class RecordBase permits IntRecord, VaultRecordRef {
    public RecordBase(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public RecordBase() {
    }
}
