/*
 * Three location values, UNKNOWN, LOCAL and REMOTE, with no codes or lookup.
 */
package app.model.enums;

public enum  StorageLocation {
    UNKNOWN,
    LOCAL,
    REMOTE;

    public static final StorageLocation[] getAll() {
        return new StorageLocation[]{UNKNOWN, LOCAL, REMOTE};
    }
}
