/*
 * Click listener type for vault rows, adding nothing to OnItemClickListener.
 */
package app.injection.mainmenu;

import app.ui.recycler.OnItemClickListener;

public interface MainMenuVaultListener extends OnItemClickListener {
}
