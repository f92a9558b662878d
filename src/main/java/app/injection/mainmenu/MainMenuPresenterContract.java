/*
 * Presenter contract for the main menu. It supplies selection state, account flags, counts and the
 * vault and tag lists that the menu adapters show. It also reacts to menu actions such as locking
 * vaults, removing a tag and selecting a vault.
 */
package app.injection.mainmenu;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.PWAccountStatus;
import app.keychain.model.Vault;
import app.presenter.base.Presenter;

import java.util.ArrayList;

import kotlin.Pair;

public interface MainMenuPresenterContract extends Presenter<MainMenuView> {

    void onMenuClosed();

    void refreshListsLessSize(int heightPixel);

    void refreshItems();

    void notifyDataChanged();

    void updateItems();

    int getItemCount();

    boolean hasSelection();

    int getSelectedCount();

    boolean isSyncing();

    boolean isTrialActive();

    boolean isPremium();

    boolean isSecureModeOn();

    boolean isOffline();

    void lockVaults();

    int getVaultsCount();

    int getTagsCount();

    /**
     * MainMenuTagViewHolder reads each pair as the tag name first and the count second.
     */
    ArrayList<AdditionalInfoObject<Pair<String, Integer>>> getTagsForUI();

    ArrayList<AdditionalInfoObject<Vault>> getVaultsForUI();

    PWAccountStatus getFilterState();

    void removeTag(int index);

    void selectVault(int position);

    void openObtaDor();
}
