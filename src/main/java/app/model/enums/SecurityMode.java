/*
 * Three security modes with codes -1, 1 and 2; with no lookup, decoding a code takes a scan of
 * values().
 */
package app.model.enums;

public enum SecurityMode {
    UNKNOWN(-1),
    MASTER(1),
    PARANOID(2);

    public static final SecurityMode[] getAll() {
        return new SecurityMode[]{UNKNOWN, MASTER, PARANOID};
    }

    public final int code;

    SecurityMode(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
