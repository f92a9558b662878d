package app.ui.galdenor.recordview;

import android.os.Bundle;

import app.core.client.ui.base.BaseView;
import app.core.client.ui.components.fields.FieldItem;

import java.util.List;

/**
 * Callbacks the presenter uses to push fields, arguments and dashboard state back to the screen.
 */
public interface VaultItemViewView extends BaseView {
    void addViews(List<? extends FieldItem> views);

    void updateBundle(Bundle bundle);

    void updateMoveButton();

    void updateObtaDorInfo();

    void updateUI();
}
