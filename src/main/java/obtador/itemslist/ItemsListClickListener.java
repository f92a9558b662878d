/*
 * Row click callbacks adding restore and delete actions by adapter position.
 */
package obtador.itemslist;

import app.ui.recycler.OnItemClickListener;

public interface ItemsListClickListener extends OnItemClickListener {

	void onItemClickRestore(int position);

	void onItemClickDelete(int position);
}
