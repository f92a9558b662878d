/*
 * Drives a side menu that lists vaults and tags, and each list can collapse to a number of rows
 * computed from the available height. Between onResume and onPause it observes facade and
 * preference LiveData. Unless the lock screen is locked, emissions run loadVaults, which rebuilds
 * tags, or searchVaults, which rebuilds vaults; both then recompute the visible counts and redraw
 * through refreshAll. getVaultsForUI and getTagsForUI return the collapsed lists with the selected
 * entry pulled into view, and the selection methods index those same lists before routing. A
 * receiver registered on view attach refreshes everything when the facade broadcasts a change.
 */
package com.dordezo.passwarden.ui.screens.mainmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evernote.android.state.StateReflection;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import account.api.model.RevenueItem;
import app.vault.db.CategoryCount;
import app.model.enums.DashboardSection;
import app.model.enums.RecordState;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.PWAccountStatus;
import app.keychain.model.SalesBannerInfo;
import app.keychain.model.Vault;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.presenter.base.PresenterView;
import app.injection.mainmenu.MainMenuPresenterContract;
import app.injection.mainmenu.MainMenuView;
import app.util.AppConstants;
import app.util.AppThreads;
import app.util.ExtensionsKt;
import app.util.MasterPasswordDialog;
import app.util.Optional;
import app.util.RxSchedulers;
import app.util.UiHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MainMenuPresenter extends BasePresenter<MainMenuView> implements MainMenuPresenterContract {

    /**
     * Sum of the positive counts from the last obtaDorLiveData emission. onPause resets it to 0.
     */
    @StateReflection
    private int obtaDorCount;
    /**
     * Holds the loadVaults subscription, which fills tags. Each new load disposes it first, so an
     * older result cannot overwrite a newer one.
     */
    public Disposable vaultsDisposable;
    /**
     * Holds the searchVaults subscription, which fills vaults, and is replaced the same way.
     */
    public Disposable tagsDisposable;
    /**
     * Holds the revenue-logging subscription started from onCreate.
     */
    public Disposable settingsDisposable;
    /**
     * Sum of the counts in the map loaded by loadVaults; getVaultsCount returns it.
     */
    public int totalTagsCount = 0;
    /**
     * Sum of the ACTIVE record counts across the vaults built by searchVaults; getItemCount
     * returns it.
     */
    public int totalItemsCount = 0;

    /**
     * Current vault ids. Each emission runs searchVaults, and vaultsObserver also reads the latest
     * value through getValue.
     */
    @SuppressWarnings({"unchecked", "Convert2Diamond"})
    public final LiveData<String[]> vaultIdsLiveData = getFacade().observeTempRecordIds();

    @SuppressWarnings("Convert2Diamond")
    public LiveData<CategoryCount[]> obtaDorLiveData;

    /**
     * Serves only as a trigger: vaultsObserver ignores the emitted array and reloads both lists.
     */
    @SuppressWarnings({"unchecked", "Convert2Diamond"})
    public final LiveData<String[]> vaultsLiveData = getFacade().observeFilteredRecords(null, null, null, RecordState.ACTIVE);
    /**
     * Read by getSelectedCount through getValue, which stays null until the first emission.
     */
    @SuppressWarnings({"unchecked", "Convert2Diamond"})
    public final LiveData<Integer> notificationCountLiveData = getFacade().observeTotalCount();

    /**
     * Sorted vault entries from searchVaults. Each info map holds ICON and COUNT, and also CHECKED
     * once updateVaultsChecked has run.
     */
    public ArrayList<AdditionalInfoObject<Vault>> vaults = new ArrayList<AdditionalInfoObject<Vault>>();

    public final Observer<String[]> vaultIdsObserver;

    /**
     * Sorted (name, count) entries from loadVaults. Their info maps start empty and get CHECKED
     * from updateTagsChecked.
     */
    public ArrayList<AdditionalInfoObject<Pair<String, Integer>>> tags = new ArrayList<AdditionalInfoObject<Pair<String, Integer>>>();

    public final Observer<String[]> vaultsObserver;

    public final Observer<Integer> notificationCountObserver;

    public final Observer<SalesBannerInfo> notificationsObserver;

    public final Observer<PWAccountStatus> bannerObserver;

    public final Observer<CategoryCount[]> obtaDorObserver;


    // for side menu
    @StateReflection
    private boolean isShowLessVaults = true;
    /**
     * isShowLessVaults above, when true, makes getVaultsForUI truncate; notifyDataChanged toggles
     * it and isSyncing reports it. This flag does the same for tags through getTagsForUI,
     * lockVaults and isPremium.
     */
    @StateReflection
    private boolean isShowLessTags = true;

    /**
     * Holds the last positive height given to refreshListsLessSize, and stays null until one
     * arrives; the list subscribers pass -1 while it is null.
     */
    @StateReflection
    private Integer contentHeight;

    /**
     * Number of vault rows shown while collapsed. refreshListsLessSize never sets it below zero,
     * and getVaultsForUI's subList relies on that.
     */
    @SuppressWarnings({"FieldMayBeFinal", "unused"})
    @StateReflection
    private int vaultCountForLessSize;

    /**
     * Number of tag rows shown while collapsed; it is kept at zero or more, as for vaults.
     */
    @SuppressWarnings({"FieldMayBeFinal", "unused"})
    @StateReflection
    private int tagCountForLessSize;

    /**
     * True when, on the VAULT screen, the current vault lies beyond the visible rows, so
     * getVaultsForUI has to move it into view.
     */
    @SuppressWarnings({"FieldMayBeFinal", "unused"})
    @StateReflection
    private boolean moveSelectedVaultToTop;

    /**
     * Same as the vault flag, for the current tag on the TAG screen.
     */
    @SuppressWarnings({"FieldMayBeFinal", "unused"})
    @StateReflection
    private boolean moveSelectedTagToTop;

    public final MasterPasswordDialog dialogProvider;

    public final AnalyticsLogger analyticsHelper;

    public final PWLockScreenManager lockScreenManager;

    /**
     * Registered in onViewAttach for four facade change actions and unregistered in onViewDestroy.
     * Any of these actions reruns refreshAll on the UI thread.
     */
    public final BroadcastReceiver currentRootScreenChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PresenterView presenterView = getView();
            // The activity is null when no view is attached; it is passed on to runOnUiThread as
            // it is.
            BaseActivity activity = presenterView != null ? presenterView.getBaseActivity() : null;
            AppThreads.INSTANCE.runOnUiThread(activity, () -> refreshPresenter());
        }
    };

    /**
     * The field initializers that call getFacade() run after super(...), so the facade is already
     * set by then. Every observer built here, except obtaDorObserver's counting step, returns
     * early while the lock screen is locked.
     */
    public MainMenuPresenter(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager, PurchaseManager purchaseManager, MasterPasswordDialog dialogProvider, AnalyticsLogger analyticsHelper, PWLockScreenManager lockScreenManager) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.dialogProvider = dialogProvider;
        this.analyticsHelper = analyticsHelper;
        this.lockScreenManager = lockScreenManager;
        vaultIdsObserver = vaultIds -> {
            if (this.lockScreenManager.isLocked()) {
                return;
            }
            searchVaults(vaultIds);
        };
        // Ignores its payload: it reloads tags, then reruns the vault search with the latest id
        // array. That array may be null, in which case searchVaults returns at once.
        vaultsObserver = vaultIds -> {
            if (this.lockScreenManager.isLocked()) {
                return;
            }
            loadVaults();
            searchVaults(vaultIdsLiveData.getValue());
        };
        notificationCountObserver = count -> {
            if (this.lockScreenManager.isLocked()) {
                return;
            }
            // View updates here and in the observers below happen only while isWithoutView()
            // returns false.
            if (!isWithoutView()) {
                MainMenuView v = getView();
                if (v != null) {
                    v.updateNotifications();
                }
            }
        };
        notificationsObserver = o -> {
            if (this.lockScreenManager.isLocked()) {
                return;
            }
            if (!isWithoutView()) {
                MainMenuView v = getView();
                if (v != null) {
                    v.updateNotifications();
                }
            }
        };
        bannerObserver = o -> {
            if (this.lockScreenManager.isLocked()) {
                return;
            }
            if (!isWithoutView()) {
                MainMenuView v = getView();
                if (v != null) {
                    v.updateBanner();
                }
            }
        };
        // Recomputes obtaDorCount before the lock check, so the count stays current while locked
        // and only the redraw is skipped. For example, counts 2, 0 and 3 give 5.
        obtaDorObserver = o -> {
            obtaDorCount = 0;
            for (CategoryCount categoryCount : o) {
                if (categoryCount.getCount() > 0) {
                    obtaDorCount += categoryCount.getCount();
                }
            }
            if (this.lockScreenManager.isLocked()) {
                return;
            }
            if (!isWithoutView()) {
                MainMenuView v = getView();
                if (v != null) {
                    v.updateObtaDor();
                }
            }
        };
    }

    // refresh for outside changes
    private void refreshPresenter() {
        refreshAll();
    }

    /**
     * Turns the facade's name-to-count map into tag entries, sorted by name, and sums the counts
     * into totalTagsCount. It then stores the list as tags, recomputes the visible counts and
     * redraws. On an error, showErrorToUser is called and tags is left unchanged.
     */
    public final void loadVaults() {
        if (vaultsDisposable != null) {
            vaultsDisposable.dispose();
        }
        vaultsDisposable = getFacade().getVaultRecordsMap(null)
                .map(map -> {
                        List<AdditionalInfoObject<Pair<String, Integer>>> allTags = new ArrayList<AdditionalInfoObject<Pair<String, Integer>>>(map.size());
                        for (Map.Entry<String, Integer> tagEntry : map.entrySet()) {
                            allTags.add(new AdditionalInfoObject<Pair<String, Integer>>(
                                    new Pair<String, Integer>(
                                            tagEntry.getKey(),
                                            tagEntry.getValue()), new HashMap<String, Object>()));
                        }
                        List<AdditionalInfoObject<Pair<String, Integer>>> sortedData = CollectionsKt.sortedWith(allTags, new Comparator<AdditionalInfoObject<Pair<String, Integer>>>() {
                            @Override
                            public int compare(AdditionalInfoObject<Pair<String, Integer>> s1, AdditionalInfoObject<Pair<String, Integer>> s2) {
                                String o1 = s1.getData().getFirst();
                                String o2 = s2.getData().getFirst();
                                // Names are compared lowercased in the default locale, so "a"
                                // sorts before "B", and "b" and "B" tie; the sort is stable, so
                                // ties keep their map order.
                                String s11 = o1.toLowerCase(Locale.getDefault());
                                String s21 = o2.toLowerCase(Locale.getDefault());
                                return ComparisonsKt.compareValues(s11, s21);
                            }
                        });
                        ArrayList<AdditionalInfoObject<Pair<String, Integer>>> result = ExtensionsKt.listToArrayList(sortedData);
                        int count = 0;
                        for (AdditionalInfoObject<Pair<String, Integer>> tag : result) {
                            count += tag.getData().getSecond();
                        }
                        totalTagsCount = count;
                        return result;
                    }
                ).compose(RxSchedulers.INSTANCE.singleTransformer())
                .subscribe(
                        data -> {
                            MainMenuPresenter.this.tags = data;

                            // contentHeight is read once and -1 is used for null.
                            // refreshListsLessSize then falls back to three slots and leaves
                            // contentHeight unchanged.
                            Integer height = contentHeight;
                            refreshListsLessSize(height != null ? height : -1);

                            refreshAll();
                        },
                        error -> showErrorToUser(error));

        // Besides the field used for replacement, the subscription is also tracked in the base
        // presenter's composite when one exists.
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            disposables.add(vaultsDisposable);
        }
    }

    /**
     * Resolves each id to a vault and drops the ids the facade cannot find. It sorts personal
     * vaults first, then by lowercased name, and attaches each vault's icon and ACTIVE record
     * count. Null or empty input returns before anything is disposed, so the previous vaults and
     * totalItemsCount remain.
     */
    public final void searchVaults(String[] vaultIds) {
        if (vaultIds == null || vaultIds.length == 0) {
            return;
        }
        if (tagsDisposable != null) {
            tagsDisposable.dispose();
        }
        tagsDisposable = Observable.fromIterable(kotlin.collections.ArraysKt.asIterable(vaultIds))
                .flatMapSingle(it -> getFacade().getVaultOptional(it))
                .toList()
                .map(list -> {
                            Collection<Vault> vaultsCollection = new ArrayList<Vault>();
                            for (Optional<Vault> item : list) {
                                if (item.getValue() != null) {
                                    vaultsCollection.add(item.getValue());
                                }
                            }
                            // compareBy applies VaultFlagSortKey first and uses VaultNameSortKey
                            // only to break ties.
                            List<Vault> sortedData = CollectionsKt.sortedWith(vaultsCollection,
                                    ComparisonsKt.compareBy(VaultFlagSortKey.INSTANCE, VaultNameSortKey.INSTANCE));

                            ArrayList<AdditionalInfoObject<Vault>> items = new ArrayList<AdditionalInfoObject<Vault>>(CollectionsKt.collectionSizeOrDefault(sortedData, 10));
                            int count = 0;
                            for (Vault data : sortedData) {
                                // countRecords is called once per vault, and its result feeds both
                                // the COUNT entry and the running total.
                                int recordsCount = getFacade().countRecords(data.getVaultUuid(), RecordState.ACTIVE);
                                count += recordsCount;
                                items.add(new AdditionalInfoObject<Vault>(
                                        data,
                                        kotlin.collections.MapsKt.hashMapOf(
                                                new Pair<String, Integer>(
                                                        "ICON",
                                                        getFacade().getVaultIconRes(data.getVaultUuid())
                                                ),
                                                new Pair<String, Integer>(
                                                        "COUNT",
                                                        recordsCount
                                                )
                                        )
                                ));
                            }

                            ArrayList<AdditionalInfoObject<Vault>> resultSet = ExtensionsKt.listToArrayList(items);
                            totalItemsCount = count;
                            return resultSet;
                        }
                ).compose(RxSchedulers.INSTANCE.singleTransformer())
                .subscribe(
                        data -> {
                            MainMenuPresenter.this.vaults = data;

                            Integer height = contentHeight;
                            refreshListsLessSize(height != null ? height : -1);

                            refreshAll();
                        },
                        error -> showErrorToUser(error));
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            disposables.add(tagsDisposable);
        }
    }

    /**
     * Logs each RevenueItem emitted by getAvailableVaults to analytics. A repeat call disposes the
     * earlier subscription before starting a new one.
     */
    public final void subscribeSettings() {
        if (settingsDisposable != null) {
            settingsDisposable.dispose();
        }
        settingsDisposable = getFacade().getAvailableVaults().compose(RxSchedulers.INSTANCE.singleTransformer())
                .subscribe(
                        data -> {
                            for (RevenueItem item : data) {
                                analyticsHelper.logRevenue(item);
                            }
                        },
                        error -> showErrorToUser(error)
                );
        if (settingsDisposable != null) {
            CompositeDisposable disposables = getDisposables();
            if (disposables != null) {
                disposables.add(settingsDisposable);
            }
        }
    }

    /**
     * Reports obtaDorCount, the sum kept by obtaDorObserver.
     */
    @Override
    public int getTagsCount() {
        return obtaDorCount;
    }

    /**
     * True when the facade says the sales banner should show; getSelectedCount adds one only when
     * this is false.
     */
    public boolean isSearchEmpty() {
        return getFacade().shouldShowSalesBanner();
    }

    @Override
    public int getItemCount() {
        return totalItemsCount;
    }

    /**
     * Returns totalTagsCount, the sum of the counts from loadVaults.
     */
    @SuppressWarnings("unused")
    @Override
    public int getVaultsCount() {
        return totalTagsCount;
    }

    /**
     * True when there are more tags than the collapsed list shows, for example 9 tags with
     * tagCountForLessSize at 7.
     */
    @Override
    public boolean isTrialActive() {
        return tags.size() > tagCountForLessSize;
    }

    /**
     * Reports isShowLessTags, the tag collapse flag.
     */
    @Override
    public boolean isPremium() {
        return isShowLessTags;
    }

    /**
     * True when there are more vaults than vaultCountForLessSize rows.
     */
    @Override
    public boolean isOffline() {
        return vaults.size() > vaultCountForLessSize;
    }

    /**
     * Reports isShowLessVaults, the vault collapse flag.
     */
    @Override
    public boolean isSyncing() {
        return isShowLessVaults;
    }

    // side menu logic: splits the slots that fit into the content height between the vaults and the tags lists
    @Override
    public void refreshListsLessSize(int heightPixel) {
        // Without a view or an activity, the method returns and changes nothing, because the row
        // and margin sizes come from the activity's resources.
        PresenterView presenterView = getView();
        if (presenterView == null) {
            return;
        }
        AppCompatActivity baseActivity = presenterView.getBaseActivity();
        if (baseActivity == null) {
            return;
        }
        Resources resources = baseActivity.getResources();
        float singleItemSize = resources.getDimensionPixelSize(R.dimen.side_menu_category_height);
        float defaultMarginTop = resources.getDimensionPixelSize(R.dimen.default_padding_top);
        float defaultMarginHalfTop = resources.getDimensionPixelSize(R.dimen.default_padding_top_half);
        float textSize = UiHelper.INSTANCE.dpToPx(12.0f);

        int oldVaultCountForLessSize = vaultCountForLessSize;
        int oldTagCountForLessSize = tagCountForLessSize;

        float tagsToVaultsTitleMargin = textSize + defaultMarginTop + defaultMarginHalfTop;
        float vaultTitleAndTagsTitleMargin = textSize + defaultMarginTop + defaultMarginHalfTop;

        // Subtracts one row, a title block, an extra row when there are more than three vaults,
        // another row, a second title block when tags exist, and an extra row when there are more
        // than three tags; the rest is divided by the row height and truncated. For example, with
        // 48px rows, a 60px title block, a height of 1000, 5 vaults and 6 tags: (1000 - 312) / 48
        // = 14.33, which gives 14 slots.
        int slotsCount = (int) ((heightPixel
                - singleItemSize
                - tagsToVaultsTitleMargin
                - (vaults.size() > 3 ? singleItemSize : 0.0f)
                - singleItemSize
                - (tags.isEmpty() ? 0.0f : vaultTitleAndTagsTitleMargin)
                - (tags.size() > 3 ? singleItemSize : 0.0f)
                ) / singleItemSize);

        // There are at least three slots, so a height of -1 still yields three. If the vaults fit
        // in three rows, they all show and the tags get the rest; the same holds the other way for
        // tags. Otherwise the tags get half, rounded down, and the vaults get the remainder, each
        // at least three. With 14 slots this gives 7 and 7, or 2 and 12 when there are 2 vaults.
        // Neither count can go below zero.
        slotsCount = Math.max(3, slotsCount);
        if (vaults.size() <= 3) {
            vaultCountForLessSize = vaults.size();
            tagCountForLessSize = slotsCount - vaultCountForLessSize;
        } else if (tags.size() <= 3) {
            tagCountForLessSize = tags.size();
            vaultCountForLessSize = slotsCount - tagCountForLessSize;
        } else {
            tagCountForLessSize = Math.max((int) (slotsCount / 2f), 3);
            vaultCountForLessSize = Math.max(slotsCount - tagCountForLessSize, 3);
        }

        // A non-positive height, such as the -1 used when none is known, keeps the previous
        // contentHeight.
        contentHeight = heightPixel > 0 ? heightPixel : contentHeight;

        // Must come after the counts are updated, because the flags compare the selected index
        // against the new counts.
        updateMoveSelectedFlags();

        // A list is redrawn only if its count changed, and only while isWithoutView() returns
        // false.
        if (oldVaultCountForLessSize != vaultCountForLessSize && !isWithoutView()) {
            MainMenuView v = getView();
            if (v != null) {
                v.updateVaults();
            }
        }
        if (oldTagCountForLessSize != tagCountForLessSize && !isWithoutView()) {
            MainMenuView v = getView();
            if (v != null) {
                v.updateTags();
            }
        }
    }

    /**
     * Finds the selected vault or tag by its position in the full list. When it is absent, the
     * index stays -1, index + 1 is 0, and the flag is false unless a count is negative. For
     * example, 5 visible vaults with the selection at index 7 gives 5 < 8, which is true. Outside
     * the matching root screen, the flag is cleared.
     */
    public final void updateMoveSelectedFlags() {
        if (getFacade().getCurrentRootScreen() == DashboardSection.VAULT) {
            int index = -1;
            int position = 0;
            for (AdditionalInfoObject<Vault> i : vaults) {
                if (Intrinsics.areEqual(i.getData().getVaultUuid(), getFacade().getCurrentVaultUUID())) {
                    index = position;
                    break;
                }
                position++;
            }
            moveSelectedVaultToTop = vaultCountForLessSize < (index + 1);
        } else {
            moveSelectedVaultToTop = false;
        }
        if (getFacade().getCurrentRootScreen() == DashboardSection.TAG) {
            int index = -1;
            int position = 0;
            for (AdditionalInfoObject<Pair<String, Integer>> i : tags) {
                if (Intrinsics.areEqual(i.getData().getFirst(), getFacade().getCurrentVaultTag())) {
                    index = position;
                    break;
                }
                position++;
            }
            moveSelectedTagToTop = tagCountForLessSize < (index + 1);
        } else {
            moveSelectedTagToTop = false;
        }
    }

    /**
     * Redraws everything first, then updates the move flags before the CHECKED marks, so the vault
     * and tag redraws those updates trigger happen with current flags. It ends with updateObtaDor.
     */
    public final void refreshAll() {
        MainMenuView v = getView();
        if (v != null) {
            v.updateAllItems();
        }
        updateMoveSelectedFlags();
        updateVaultsChecked();
        updateTagsChecked();
        v = getView();
        if (v != null) {
            v.updateObtaDor();
        }
    }

    /**
     * Sets CHECKED on every vault: true only for the one matching the facade's current UUID, and
     * only on the VAULT root screen; every other entry gets false.
     */
    public final void updateVaultsChecked() {
        for (AdditionalInfoObject<Vault> vault : vaults) {
            vault.getAdditionalInfo().put("CHECKED", getFacade().getCurrentRootScreen() == DashboardSection.VAULT &&
                    Intrinsics.areEqual(vault.getData().getVaultUuid(), getFacade().getCurrentVaultUUID()));
        }
        if (!isWithoutView()) {
            MainMenuView v = getView();
            if (v != null) {
                v.updateVaults();
            }
        }
    }

    /**
     * Applies the same CHECKED rule to tags, matched by name against the current tag on the TAG
     * root screen.
     */
    public final void updateTagsChecked() {
        for (AdditionalInfoObject<Pair<String, Integer>> tag : tags) {
            tag.getAdditionalInfo().put("CHECKED", getFacade().getCurrentRootScreen() == DashboardSection.TAG &&
                    Intrinsics.areEqual(tag.getData().getFirst(), getFacade().getCurrentVaultTag()));
        }
        if (!isWithoutView()) {
            MainMenuView v = getView();
            if (v != null) {
                v.updateTags();
            }
        }
    }

    /**
     * Returns every vault unless the list is collapsed and longer than vaultCountForLessSize. In
     * that case it keeps that many from the front, first moving the selected vault into the last
     * visible slot when moveSelectedVaultToTop is set. For example, with a count of 5 and the
     * selection at index 7, that entry is reinserted at index 4, so the result is the first four
     * plus the selected one.
     */
    @Override
    public ArrayList<AdditionalInfoObject<Vault>> getVaultsForUI() {
        List<AdditionalInfoObject<Vault>> result = ExtensionsKt.listToArrayList(vaults);

        if (isShowLessVaults && result.size() > vaultCountForLessSize) {
            if (moveSelectedVaultToTop) {
                int index = -1;
                int position = 0;
                for (AdditionalInfoObject<Vault> i : result) {
                    if (Intrinsics.areEqual(i.getData().getVaultUuid(), getFacade().getCurrentVaultUUID())) {
                        index = position;
                        break;
                    }
                    position++;
                }
                // Skips the move when there is no selection (-1), and when the count is zero,
                // since then no last visible slot exists.
                if (index > (vaultCountForLessSize - 1) && vaultCountForLessSize > 0 && index > -1) {
                    int newPosition = vaultCountForLessSize - 1;
                    // move the selected vault into the last visible slot
                    result.add(newPosition, result.remove(index));
                }
            }
            // The bounds are valid because the size exceeds the count, which is zero or more.
            result = result.subList(0, vaultCountForLessSize);
        }
        return ExtensionsKt.listToArrayList(result);
    }

    /**
     * Collapses tags the same way getVaultsForUI collapses vaults, matching the selection by name
     * against the facade's current tag.
     */
    @Override
    public ArrayList<AdditionalInfoObject<Pair<String, Integer>>> getTagsForUI() {
        List<AdditionalInfoObject<Pair<String, Integer>>> result = ExtensionsKt.listToArrayList(tags);
        if (isShowLessTags && result.size() > tagCountForLessSize) {

            if (moveSelectedTagToTop) {
                int index = -1;
                int position = 0;
                for (AdditionalInfoObject<Pair<String, Integer>> i : result) {
                    if (Intrinsics.areEqual(i.getData().getFirst(), getFacade().getCurrentVaultTag())) {
                        index = position;
                        break;
                    }
                    position++;
                }
                if (index > (tagCountForLessSize - 1) && tagCountForLessSize > 0) {
                    int newPosition = tagCountForLessSize - 1;
                    // move the selected tag into the last visible slot
                    result.add(newPosition, result.remove(index));
                }
            }
            result = result.subList(0, tagCountForLessSize);
        }
        return ExtensionsKt.listToArrayList(result);
    }

    /**
     * The notification count, or 0 before the LiveData has a value, plus one when isSearchEmpty is
     * false. For example, 4 and false give 5.
     */
    @Override
    public int getSelectedCount() {
        return ((notificationCountLiveData.getValue() == null ? 0 : notificationCountLiveData.getValue()) + ((isSearchEmpty()) ? 0 : 1)) ;
    }

    /**
     * True only while the security dashboard is the current root screen.
     */
    @Override
    public boolean hasSelection() {
        return getFacade().getCurrentRootScreen() == DashboardSection.SECURITY_DASHBOARD;
    }

    /**
     * Hides the menu, then makes the security dashboard current in the facade before the router
     * shows it. Each router step is skipped when there is no view or router, but the facade update
     * always happens.
     */
    @Override
    public void onMenuClosed() {
        PresenterView presenterView = getView();
        if (presenterView != null) {
            Router bm = presenterView.getBaseRouter();
            if (bm != null) {
				bm.hideContentMenu();
            }
        }
		getFacade().setCurrentRootScreen(DashboardSection.SECURITY_DASHBOARD);
		presenterView = getView();
		if (presenterView != null) {
			Router bm = presenterView.getBaseRouter();
			if (bm != null) {
				bm.showRootScreen(DashboardSection.SECURITY_DASHBOARD);
			}
		}
    }

    /**
     * Selects a vault. position indexes getVaultsForUI, the collapsed and possibly reordered list,
     * not the full vaults list, and a position outside it throws. The current vault and the VAULT
     * screen are set in the facade before the router shows it.
     */
    @Override
    public void removeTag(int position) {
        PresenterView presenterView = getView();
        if (presenterView != null) {
            Router bm = presenterView.getBaseRouter();
            if (bm != null) {
                bm.hideContentMenu();
            }
        }

        AdditionalInfoObject<Vault> item = getVaultsForUI().get(position);
        getFacade().setCurrentVaultUuid(item.getData().getVaultUuid());
        getFacade().setCurrentRootScreen(DashboardSection.VAULT);
        presenterView = getView();
        if (presenterView != null) {
            Router bm = presenterView.getBaseRouter();
            if (bm != null) {
                bm.showRootScreen(getFacade().getCurrentRootScreen());
            }
        }
    }

    /**
     * Makes the all-vaults entry from AppConstants the current vault and shows the VAULT screen;
     * isSecureModeOn returns true in exactly this state.
     */
    @Override
    public void refreshItems() {
        PresenterView presenterView = getView();
        if (presenterView != null) {
            Router bm = presenterView.getBaseRouter();
            if (bm != null) {
                bm.hideContentMenu();
            }
        }
        getFacade().setCurrentVaultUuid(AppConstants.INSTANCE.getAllVaultsItem().getVaultUuid());
        getFacade().setCurrentRootScreen(DashboardSection.VAULT);
        presenterView = getView();
        if (presenterView != null) {
            Router bm = presenterView.getBaseRouter();
            if (bm != null) {
                bm.showRootScreen(getFacade().getCurrentRootScreen());
            }
        }
    }

    /**
     * Selects a tag by its position in getTagsForUI, stores its name as the current tag and shows
     * the TAG screen.
     */
    @Override
    public void selectVault(int position) {
        PresenterView presenterView = getView();
        if (presenterView != null) {
            Router bm = presenterView.getBaseRouter();
            if (bm != null) {
                bm.hideContentMenu();
            }
        }

        AdditionalInfoObject<Pair<String, Integer>> item = getTagsForUI().get(position);
        getFacade().setCurrentVaultTag(item.getData().getFirst());
        getFacade().setCurrentRootScreen(DashboardSection.TAG);
        presenterView = getView();
        if (presenterView != null) {
            Router bm = presenterView.getBaseRouter();
            if (bm != null) {
                bm.showRootScreen(getFacade().getCurrentRootScreen());
            }
        }
    }

    /**
     * Switches the tag list between collapsed and full, then redraws only the tags.
     */
    @Override
    public void lockVaults() {
        isShowLessTags = !isShowLessTags;
        MainMenuView v = getView();
        if (v != null) {
            v.updateTags();
        }
    }

    /**
     * Switches the vault list between collapsed and full, then redraws only the vaults.
     */
    @Override
    public void notifyDataChanged() {
        isShowLessVaults = !isShowLessVaults;
        MainMenuView v = getView();
        if (v != null) {
            v.updateVaults();
        }
    }

    @Override
    public boolean isSecureModeOn() {
        boolean resultKeychainState = (getFacade().getCurrentRootScreen() == DashboardSection.VAULT &&
                Intrinsics.areEqual(getFacade().getCurrentVaultUUID(), AppConstants.INSTANCE.getAllVaultsItem().getVaultUuid()));
        return resultKeychainState;
    }

    /**
     * Returns the stored account status, which can be null, as updateItems checks.
     */
    @Override
    public PWAccountStatus getFilterState() {
        return getPreferencesManager().loadAccountStatus();
    }

    /**
     * Logs the event and opens the add-vault screen only when both a view and a router exist;
     * otherwise nothing happens, and the event is not logged either.
     */
    @Override
    public void openObtaDor() {
        PresenterView presenterView = getView();
        if (presenterView != null) {
            Router bm = presenterView.getBaseRouter();
            if (bm != null) {
                analyticsHelper.logEvent("clicked_create_vault", null);
                bm.hideContentMenu();
                bm.showAddVaultItem();
            }
        }
    }

    /**
     * When the feature is available, paid accounts get the guest-migration alert, others get the
     * upgrade screen, and the method returns. Otherwise the menu closes: unpaid accounts, or those
     * with no stored status, see the subscription plans, and paid ones get showRootScreen(null).
     */
    @Override
    public void updateItems() {
        if (getPreferencesManager().isFeatureAvailable()) {
            PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
            if (accountStatus != null && accountStatus.isPaid()) {
                PresenterView presenterView = getView();
                if (presenterView != null) {
                    BaseActivity activity = presenterView.getBaseActivity();
                    if (activity != null) {
                        dialogProvider.showGuestMigrationAlert(activity, true);
                    }
                }
            } else {
                PresenterView presenterView = getView();
                if (presenterView != null) {
                    Router bm = presenterView.getBaseRouter();
                    if (bm != null) {
                        bm.hideContentMenu();
                        bm.showUpgradeScreen();
                    }
                }
            }
            return;
        }

        PresenterView presenterView = getView();
        if (presenterView != null) {
            Router bm = presenterView.getBaseRouter();
            if (bm != null) {
                bm.hideContentMenu();
                boolean isPaid = false;
                PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
                if (accountStatus != null) {
                    isPaid = accountStatus.isPaid();
                }

                if (!isPaid) {
                    bm.showSubscriptionPlans(false, true);
                } else {
                    bm.showRootScreen((DashboardSection) null);
                }
            }
        }
    }

    /**
     * Pushes every section to the new view, then registers the receiver on its activity for the
     * four facade change actions. Registration is skipped when there is no activity.
     */
    @Override
    public void onViewAttach() {
        super.onViewAttach();
        MainMenuView v = getView();
        if (v != null) {
            v.updateAllItems();
        }
        v = getView();
        if (v != null) {
            v.updateVaults();
        }
        v = getView();
        if (v != null) {
            v.updateTags();
        }
        v = getView();
        if (v != null) {
            v.updateBanner();
        }

        v = getView();
        if (v != null) {
            v.updateNotifications();
        }

        v = getView();
        if (v != null) {
            v.updateObtaDor();
        }

        PresenterView presenterView = getView();
        if (presenterView != null) {
            Activity baseActivity = presenterView.getBaseActivity();
            if (baseActivity != null) {
                IntentFilter synchronizationFilter = new IntentFilter();
                synchronizationFilter.addAction(PWFacade.Companion.getRootScreenChangedAction());
                synchronizationFilter.addAction(PWFacade.Companion.getObtaDorCatChangedAction());
                synchronizationFilter.addAction(PWFacade.Companion.getTagChangedAction());
                synchronizationFilter.addAction(PWFacade.Companion.getVaultChangedAction());

                baseActivity.registerReceiver(currentRootScreenChangedReceiver, synchronizationFilter);
            }
        }
    }

    /**
     * Unregisters from the current view's activity, which must be the same one onViewAttach
     * registered with, before the base class handles destruction.
     */
    @Override
    public void onViewDestroy() {
        PresenterView presenterView = getView();

        if (presenterView != null) {
            Activity baseActivity = presenterView.getBaseActivity();
            if (baseActivity != null) {
                baseActivity.unregisterReceiver(currentRootScreenChangedReceiver);
            }
        }
        super.onViewDestroy();
    }

    /**
     * Starts revenue logging once for each presenter creation.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        subscribeSettings();
    }

    /**
     * Fetches a fresh obtaDorLiveData on each resume, because onPause drops it, then attaches
     * every observer to the view's lifecycle owner. Without a view or an owner, nothing is
     * observed until the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        obtaDorLiveData = getFacade().observeRecordList();
        PresenterView presenterView = getView();
        if (presenterView != null) {
            LifecycleOwner lifecycleOwner = presenterView.getLifecycleOwner();
            if (lifecycleOwner != null) {
                vaultIdsLiveData.observe(lifecycleOwner, vaultIdsObserver);
                vaultsLiveData.observe(lifecycleOwner, vaultsObserver);
                if (obtaDorLiveData != null) {
                    obtaDorLiveData.observe(lifecycleOwner, obtaDorObserver);
                }
                notificationCountLiveData.observe(lifecycleOwner, notificationCountObserver);

                getPreferencesManager().getAccountStatusLiveData().observe(lifecycleOwner, bannerObserver);
                getPreferencesManager().getSalesBannerLiveData().observe(lifecycleOwner, notificationsObserver);
            }
        }
    }

    /**
     * Mirrors onResume by removing the same observer instances from the same LiveData.
     * obtaDorLiveData is read before it is nulled, so that its observer can still be removed.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Observers are removed only when a lifecycle owner exists. obtaDorLiveData is dropped
        // either way.
        final PresenterView presenterView = getView();
        if (presenterView != null && presenterView.getLifecycleOwner() != null) {
            vaultIdsLiveData.removeObserver(vaultIdsObserver);

            vaultsLiveData.removeObserver(vaultsObserver);

            // The first obtaDorLiveData emission after resume recomputes it.
            obtaDorCount = 0;
            if (obtaDorLiveData != null) {
                obtaDorLiveData.removeObserver(obtaDorObserver);
            }
            notificationCountLiveData.removeObserver(notificationCountObserver);
            getPreferencesManager().getAccountStatusLiveData().removeObserver(bannerObserver);
            getPreferencesManager().getSalesBannerLiveData().removeObserver(notificationsObserver);
        }
        obtaDorLiveData = null;
    }
}
