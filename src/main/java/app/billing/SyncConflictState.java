/*
 * Enumerates three sync conflict outcomes: none, merged awaiting upload, unresolved.
 */
package app.billing;

public enum SyncConflictState {
    NO_CONFLICTS,
    MERGED_NEED_UPLOAD,
    UNRESOLVED
}
