package app.vault.edit.users;

import app.ui.recycler.OnItemClickListener;

/**
 * Click callbacks for row icons. Each receives the holder's binding adapter position.
 */
public interface VaultUserListener extends OnItemClickListener {
    void onShareClick(int position);

    void onMoreClick(int position);

    void onResendClick(int position);
}
