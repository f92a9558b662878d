/*
 * View contract for the vault item edit screen. It covers reading, writing and focusing fields by
 * title, adding field views, refreshing the title, and showing, hiding or refilling the tag popup
 * list.
 */
package app.ui.vaultitem.edit;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.presenter.base.PresenterView;
import app.vault.field.VaultItemFieldBaseView;

import java.util.ArrayList;
import java.util.List;

public interface VaultItemEditViewContract extends PresenterView {

    void setFieldValue(@NotNull String field, @Nullable String value);

    @Nullable
    String getFieldValue(@NotNull String title);

    boolean focusOnField(@NonNull String title);

    void updateTitle();

    void addViews(@NotNull List<? extends VaultItemFieldBaseView> list);

    void showTagPopupList();

    void hideTagPopupList();

    void updateTagPopupList(@NotNull ArrayList<String> list);
}
