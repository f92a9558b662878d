/*
 * Presenter for RevisionConflictView exposing the conflicting VaultRecord, a title string and a
 * resolve-click handler.
 */
package app.ui.revisionconflict;

import app.keychain.model.VaultRecord;
import app.presenter.base.Presenter;

public interface ConflictContract extends Presenter<RevisionConflictView>{
    void onResolveClicked();
    VaultRecord getConflicts();
    String getConflictTitle();
}
