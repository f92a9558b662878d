/*
 * Presenter contract for the vault item edit screen. It supplies title, icon, dates and the
 * selected type to the view. It reacts to save, delete, type, card-number and tag-input changes,
 * and answers field-value lookups by title.
 */
package app.ui.vaultitem.edit;

import androidx.annotation.DrawableRes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import i.h.c.h.h9.field.VaultItemType;

import app.presenter.base.Presenter;

public interface VaultItemEditPresenterContract extends Presenter<VaultItemEditViewContract> {

    String getTitleText();

    @DrawableRes
    int getIcon();

    Long getRecordCreateDate();

    Long getRecordUpdateDate();

    VaultItemType getSelectedType();

    void refreshFields();

    void onSaveClicked();

    void onDeleteClicked();

    void openSelectorSettingsExpired();

    void typeChanged(@NotNull String type);

    void cardNumberChanged(@NotNull String cardNumber);

    void tagInputChanged(@NotNull String tag);

    boolean passwordExist();

    boolean isReadOnly();

    String resolveFieldValue(@NotNull String title);
}
