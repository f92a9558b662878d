/*
 * Click callbacks for list rows, adding restore and delete actions by position.
 */
package obtador.excellent;

import app.ui.recycler.OnItemClickListener;

public interface ExcellentItemClickListener extends OnItemClickListener {

	void onItemClickRestore(int position);

	void onItemClickDelete(int position);
}
