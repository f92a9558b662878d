/*
 * Presents a list of choosable values for one field and reports the chosen value back to the
 * hosting activity. The Bundle read in the constructor picks the mode. For the field key
 * "select_vault", the list is built from vault ids emitted by the facade's temporary record ids
 * LiveData: each vault is resolved, filtered by permission, sorted by name and turned into an
 * option. For any other key, the options come synchronously from VaultDataRepository, minus those
 * with an empty value. Both paths store the result in items, which the adapter reads through
 * getItems, and then call updateItems on the view. onItemClick sends the chosen value and its
 * localized label through notifyChooseResult, then calls the router.
 */
package app.vaultitem.fieldselector;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.PermissionFlags;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.device.di.Router;
import i.h.c.h.h9.field.FieldOption;
import app.keychain.model.AccountVault;
import app.keychain.model.Vault;
import app.presenter.base.BasePresenter;
import app.presenter.base.PresenterView;
import app.util.ExtensionsKt;
import app.util.Optional;
import app.util.ResourceStrings;
import app.util.RxSchedulers;
import app.util.VaultDataRepository;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FieldSelectorPresenterImpl extends BasePresenter<FieldSelectorView> implements FieldSelectorPresenter {
    /**
     * Null until a load completes. It is also null when the repository returns no option list, and
     * an empty list when every option had an empty value.
     */
    public ArrayList<FieldOption> items;
    public final VaultDataRepository formJsonUtil;
    /**
     * Holds only the latest vault-loading chain, so that a newer array of ids can cancel an older
     * one that is still running.
     */
    public io.reactivex.disposables.Disposable itemsSubscription;
    public final PWLockScreenManager lockScreenManager;
    /**
     * Set to an empty string when the bundle or the key is missing. It is passed back unchanged
     * with every result so the result is tagged with this request.
     */
    public final String requestCode;
    public final LiveData<String[]> selectVaultLiveData;
    public final Observer<String[]> selectVaultObserver;
    public final String vaultItemField;
    /**
     * Null only when there is no bundle. A bundle that lacks the key still yields 0, because
     * Bundle.getInt defaults to 0.
     */
    public final Integer vaultItemType;

    public FieldSelectorPresenterImpl(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager,
            PurchaseManager purchaseManager, Bundle bundle, VaultDataRepository formJsonUtil,
            PWLockScreenManager lockScreenManager) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.formJsonUtil = formJsonUtil;
        this.lockScreenManager = lockScreenManager;
        String str = "";
        String string = bundle != null ? bundle.getString("BUNDLE_REQUEST_CODE") : null;
        this.requestCode = string == null ? "" : string;
        String string2 = bundle != null ? bundle.getString("BUNDLE_VAULT_ITEM_FIELD") : null;
        this.vaultItemField = string2 == null ? str : string2;
        this.vaultItemType = bundle != null ? Integer.valueOf(bundle.getInt("BUNDLE_VAULT_ITEM_TYPE")) : null;
        // The LiveData exists only in select_vault mode. In any other mode it stays null, and
        // onViewAttach checks for that before observing.
        this.selectVaultLiveData = Intrinsics.areEqual(this.vaultItemField, "select_vault") ? facade.observeTempRecordIds() : null;
        this.selectVaultObserver = new Observer<String[]>() {
            @Override
            public final void onChanged(String[] it) {
                // While isLocked2 reports true, emitted ids are ignored and items keeps its last
                // value. Only a later emission that arrives while unlocked loads vaults.
                if (FieldSelectorPresenterImpl.this.lockScreenManager.isLocked2()) {
                    return;
                }
                FieldSelectorPresenterImpl.this.subscribeToItems(it);
            }
        };
    }
    @Override
    public void onViewAttach() {
        super.onViewAttach();
        // Outside select_vault mode, options are reloaded synchronously on every attach.
        if (!Intrinsics.areEqual(this.vaultItemField, "select_vault")) {
            loadItems();
            return;
        }
        FieldSelectorView fieldSelectorView = getView();
        if (fieldSelectorView != null) {
            // The observer is bound to the view's lifecycle owner, so LiveData delivers ids only
            // while that owner is active. If the view or its owner is missing, nothing is
            // registered and items stays unchanged.
            LifecycleOwner lifecycleOwner = fieldSelectorView.getLifecycleOwner();
            if (lifecycleOwner != null) {
                LiveData<String[]> liveData = this.selectVaultLiveData;
                if (liveData != null) {
                    liveData.observe(lifecycleOwner, this.selectVaultObserver);
                }
            }
        }
    }
    @Override
    public ArrayList<FieldOption> getItems() {
        return this.items;
    }
    public final void loadItems() {
        ArrayList<FieldOption> arrayListListToArrayList = null;
        FieldSelectorView fieldSelectorView = getView();
        if (fieldSelectorView != null) {
            // Only the repository path shows the clear button; the select_vault path never calls
            // clearButtonVisible.
            fieldSelectorView.clearButtonVisible(true);
        }
        VaultDataRepository vaultDataRepository = this.formJsonUtil;
        Integer num = this.vaultItemType;
        String dataKey = this.vaultItemField;
        // A null result means the field has no option list, which leaves items null.
        List<FieldOption> list = vaultDataRepository.getFieldOptions(num, dataKey);
        if (list != null) {
            List<FieldOption> listFieldOptions = new ArrayList<>();
            for (FieldOption obj : list) {
                // Options with an empty value are dropped. For example, of three options where one
                // has an empty value, two rows remain.
                if (obj.getValue().length() > 0) {
                    listFieldOptions.add(obj);
                }
            }
            arrayListListToArrayList = ExtensionsKt.listToArrayList(listFieldOptions);
        }
        this.items = arrayListListToArrayList;
        ArrayList<FieldOption> arrayList = this.items;
        // When the list is null or ends up empty, no empty list is shown. Instead, the same
        // Router.showScreen call that follows a selection runs immediately.
        if  (arrayList == null || arrayList.isEmpty()) {
            PresenterView presenterView = getView();
            if (presenterView != null) {
                Router baseRouter = presenterView.getBaseRouter();
                if (baseRouter != null) {
                    Router.showScreen$default(baseRouter, 1, false,false,false,false,false, 62, null);
                }
            }
            return;
        }
        // The refresh is skipped while isWithoutView reports true. The stored items are still
        // returned by getItems later.
        if (!isWithoutView()) {
            FieldSelectorView fieldSelectorView2 = getView();
            if (fieldSelectorView2 != null) {
                fieldSelectorView2.updateItems();
            }
        }
    }
    @Override
    public void onItemClick(int position) {
        FieldOption fieldOption;
        // Position -1 selects an empty option.
        if (position == -1) {
            fieldOption = new FieldOption("", "", new ArrayList());
        } else {
            // Any other position must index into items. If items is null, fieldOption stays null,
            // and both the value and the localization key are passed on as null.
            ArrayList<FieldOption> arrayList = this.items;
            fieldOption = arrayList != null ? arrayList.get(position) : null;
        }
        PresenterView presenterView = getView();
        if (presenterView != null) {
            BaseActivity baseActivity = presenterView.getBaseActivity();
            if (baseActivity != null) {
                // The result carries the request code, the option's raw value and the label
                // resolved from the option's localization key.
                baseActivity.notifyChooseResult(this.requestCode,fieldOption != null ? fieldOption.getValue() : null, ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE, fieldOption != null ? fieldOption.getLocKey() : null, false, new Object[0], 2, null));
            }
        }
        PresenterView presenterView2 = getView();
        if (presenterView2 != null) {
            Router baseRouter = presenterView2.getBaseRouter();
            if (baseRouter != null) {
                // This call runs whether or not an activity received the result, as long as a view
                // and router exist.
                Router.showScreen$default(baseRouter, 1, false,false,false,false,false, 62, null);
            }
        }
    }
    public final void subscribeToItems(String[] accountVaultsUUIDs) {
        // The previous chain is disposed first so that only the most recent id array can set
        // items. Without this, an earlier, slower load could overwrite newer results.
        io.reactivex.disposables.Disposable disposable = this.itemsSubscription;
        if (disposable != null) {
            disposable.dispose();
        }

        // Vault lookups may complete in any order; the name sort in toFieldOptions makes the final
        // order independent of that. toList waits for every id, so one failed lookup sends the
        // whole chain to showErrorToUser and leaves items unchanged. An empty id array yields an
        // empty list.
        this.itemsSubscription = io.reactivex.Observable.fromIterable(kotlin.collections.ArraysKt.asList(accountVaultsUUIDs))
                .flatMapSingle(uuid -> getFacade().getVaultOptional(uuid))
                .map(item -> filterByPermission(item))
                .toList().map(vaultOptionals -> toFieldOptions(vaultOptionals))
                .compose(RxSchedulers.INSTANCE.singleTransformer())
                .subscribe(loaded -> onItemsLoaded(loaded), error -> showErrorToUser(error));
        // The subscription is also added to the presenter's composite so it is disposed along with
        // the presenter's other subscriptions. When getDisposables returns null, it is tracked
        // only through itemsSubscription.
        io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            io.reactivex.disposables.Disposable disposable2 = this.itemsSubscription;
            Intrinsics.checkNotNull(disposable2);
            disposables.add(disposable2);
        }
    }

    // Replaces a vault without permission flag 1 by an empty value.
    private Optional<Vault> filterByPermission(Optional<Vault> item) {
        PWFacade facade = getFacade();
        Vault vault = item.getValue();
        AccountVault accountVault = facade.findVaultByUuid(vault != null ? vault.getVaultUuid() : null);
        // A vault that findVaultByUuid does not know is checked with a null mask. Every emptied
        // Optional is dropped later in toFieldOptions, so such vaults never become rows.
        return !PermissionFlags.INSTANCE.hasFlag(accountVault != null ? Integer.valueOf(accountVault.getPermissionsMask()) : null, 1) ? new Optional<>(null) : item;
    }

    private static ArrayList<FieldOption> toFieldOptions(List<Optional<Vault>> items) {
        ArrayList<Vault> result = new ArrayList<>();
        // Empty Optionals, whether from missing vaults or failed permission checks, are skipped
        // here.
        for (Optional<Vault> vaultOptional : items) {
            Vault vault = vaultOptional.getValue();
            if (vault != null) {
                result.add(vault);
            }
        }
        // Names are compared lower-cased in the default locale, so "beta" and "Alpha" sort as
        // alpha before beta. The sort is stable, so vaults with equal names keep their arrival
        // order.
        List<Vault> vaults = CollectionsKt.sortedWith(result, new Comparator<Vault>() {
            @Override
            public final int compare(Vault t, Vault t2) {
                String name = t.getName();
                Locale locale = Locale.getDefault();
                String lowerCase = name.toLowerCase(locale);
                String name2 = t2.getName();
                Locale locale2 = Locale.getDefault();
                String lowerCase2 = name2.toLowerCase(locale2);
                return ComparisonsKt.compareValues(lowerCase, lowerCase2);
            }
        });
        // The capacity equals the vault count, because vaults is a collection; 10 is only the
        // fallback for non-collections.
        ArrayList<FieldOption> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(vaults, 10));
        Iterator<Vault> it = vaults.iterator();
        while (it.hasNext()) {
            Vault v = it.next();
            // Rows are built from getDisplayName, while the ordering above used getName, so the
            // visible order follows the names rather than the displayed text.
            arrayList.add(new FieldOption(v.getDisplayName(), v.getVaultUuid(), new ArrayList()));
        }

        return ExtensionsKt.listToArrayList(arrayList);
    }

    private void onItemsLoaded(ArrayList<FieldOption> items) {
        // Replaces the list reference, so getItems returns the new list from now on, even when no
        // view is present to refresh.
        this.items = items;
        if (!isWithoutView()) {
            FieldSelectorView fieldSelectorView = getView();
            if (fieldSelectorView == null) {
                return;
            }
            fieldSelectorView.updateItems();
        }
    }
}
