/*
 * Receives row actions by position; every method defaults to doing nothing, so implementers
 * override only the clicks they handle.
 */
package app.vault.edit.users;

import app.ui.recycler.OnItemClickListener;

public interface VaultUserListener extends OnItemClickListener {
    default void onShareClick(int position) {
    }

    default void onMoreClick(int position) {
    }

    default void onResendClick(int position) {
    }

    @Override
    default void onItemClick(int position) {
    }
}
