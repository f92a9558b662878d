/*
 * Holds a single int as the IntRecord branch of RecordBase, readable through the public field or
 * getValue.
 */
package app.client.core.keychain.vault.record;

public final class IntRecord extends RecordBase {
    public int value;

    public IntRecord(int value) {
        super(null);
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
