/*
 * Decodes an integer permission mask: hasFlag tests one bit, and fromValue picks an AccessLevel,
 * using READ_ONLY for a null or unmatched mask.
 */
package app.billing;

import kotlin.collections.ArraysKt;

public final class PermissionFlags {

    public static final PermissionFlags INSTANCE = new PermissionFlags();

    public static final boolean hasFlag(Integer permissionsMask, int flag) {
        return permissionsMask != null && (permissionsMask & flag) != 0;
    }

    public final AccessLevel fromValue(Integer mask) {
        if (mask == null) {
            return AccessLevel.READ_ONLY;
        }
        // Levels are scanned from last declared to first, so the last matching level in
        // declaration order wins.
        for (AccessLevel level : ArraysKt.reversed(AccessLevel.values())) {
            if (level.matches(mask)) {
                return level;
            }
        }
        return AccessLevel.READ_ONLY;
    }
}
