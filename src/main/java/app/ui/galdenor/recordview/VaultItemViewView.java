/*
 * View contract for the vault item screen: the presenter adds field views, hands over a Bundle and
 * asks for parts of the UI to refresh.
 */
package app.ui.galdenor.recordview;

import android.os.Bundle;

import app.presenter.base.PresenterView;
import app.vault.field.VaultItemFieldBaseView;

import java.util.List;

public interface VaultItemViewView extends PresenterView {
    void addViews(List<? extends VaultItemFieldBaseView> views);

    void updateBundle(Bundle bundle);

    void updateMoveButton();

    void updateObtaDorInfo();

    void updateUI();
}
