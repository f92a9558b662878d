/*
 * Adds restore and delete callbacks to the row click callback; each receives the adapter position
 * of the tapped row.
 */
package app.vaultitems;

import app.ui.recycler.OnItemClickListener;

public interface VaultItemClickListener extends OnItemClickListener {
	void onItemClickRestore(int position);
	void onItemClickDelete(int position);
}
