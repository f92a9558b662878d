/*
 * Two size levels, SMALL and BIG, carrying no codes and no lookup.
 */
package app.model.enums;

public enum PayloadSize {
    SMALL,
    BIG;

    public static final PayloadSize[] getAll() {
        return new PayloadSize[]{SMALL, BIG};
    }
}
