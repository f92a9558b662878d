/*
 * Adds restore and delete callbacks, each given an adapter position, to the base item-click
 * listener.
 */
package app.galdenor.reusedpasswords;

import app.ui.recycler.OnItemClickListener;

public interface VaultItemClickListener extends OnItemClickListener {
    void onItemClickDelete(int i);

    void onItemClickRestore(int i);
}
