/*
 * Callbacks the presenter uses to refresh the screen, hide its content, or redraw emails.
 */
package app.vault.edit.users;

import app.presenter.base.PresenterView;

public interface EditVaultView extends PresenterView {
    void updateUI(boolean skipAdapter);

    void hideContent();

    void updateEmails();
}
