/*
 * Drives a screen where the user settles a conflict between two versions of one vault record, one
 * field at a time. Id updates from two live sources load both versions, check that they still
 * exist and that the vault allows changes, and then build field views that show only the fields
 * that differ, plus the title. On resolve, each field's choice is applied to a copy of the first
 * version, and the copy is saved online before the screen closes. A separate stream of temporary
 * ids resolves vaults, so the title can show the name of the owning vault.
 */
package app.ui.revisionconflict

import android.app.Dialog
import android.os.Bundle

import androidx.lifecycle.Observer

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.repository.PWFacade
import com.dordezo.passwarden.repository.PWLockScreenManager
import com.dordezo.passwarden.repository.exceptions.PWNeedPopBackStackException
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import com.dordezo.passwarden.repository.exceptions.PWRevisionConflictValueNotSelected

import app.billing.AnalyticsLogger
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.model.enums.RecordState
import app.keychain.model.Vault
import app.keychain.model.VaultRecord
import app.model.enums.StorageLocation
import i.h.c.h.h9.field.VaultCategory
import i.h.c.h.h9.field.VaultField
import i.h.c.h.h9.field.VaultItemType
import app.presenter.base.BasePresenter
import app.vault.field.ConflictFieldView
import app.vault.field.VaultItemFieldBaseView
import app.vault.field.VaultItemFieldFactory
import app.util.AppConstants
import app.util.MasterPasswordDialog
import app.util.Optional
import app.util.RxSchedulers
import app.util.toArrayList as listToArrayList

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class ConflictPresenter(
    facade: PWFacade,
    sdkApiFacade: KSFacade,
    preferencesManager: PreferencesManager,
    purchaseManager: PurchaseManager,
    private val arguments: Bundle?,
    private val lockScreenManager: PWLockScreenManager,
    dialogProvider: MasterPasswordDialog,
    analyticsHelper: AnalyticsLogger
) : BasePresenter<RevisionConflictView>(
    facade, sdkApiFacade, preferencesManager, purchaseManager
), ConflictContract {

    /**
     * The version from getVaultRecordOptional; the resolved copy is built from it, and LOCAL
     * choices keep its values.
     */
    private var vaultRecord: VaultRecord? = null
    /**
     * The version from findRecordOptional; REMOTE choices take their values from it.
     */
    private var conflictVaultRecord: VaultRecord? = null
    /**
     * Falls back to an empty string when there are no arguments or the key is missing; both live
     * sources below are keyed by this id.
     */
    private var vaultItemId = arguments?.getString("BUNDLE_VAULT_ITEM_ID") ?: ""
    /**
     * Both sources feed the same observer, so a change in either one reloads both versions.
     */
    private var recordData = facade.getRecordLiveData(vaultItemId)
    private var conflictRecordData = facade.observeConflictById(vaultItemId)
    private var itemData: VaultItemType? = null

    private var vaultScheme: VaultCategory? = null
    /**
     * Filled once from itemData and then reused for rendering, validation and building the saved
     * record.
     */
    private var fieldItems: ArrayList<VaultField>? =  null
    /**
     * Vaults resolved from the temporary ids; getConflictTitle looks up the record's vault here.
     */
    private var recordItems: List<Vault> = ArrayList()

    private val itemIdsData = facade.observeTempRecordIds()
    private var disposable: Disposable? = null
    private var dialog: Dialog? = null
    /**
     * Reset on each attach, so the screen view is logged after the first successful load of every
     * attach.
     */
    private var screenViewLogged = false
    /**
     * Set by the first pop from a load error, a save or an empty id, so these paths close the
     * screen at most once between them.
     */
    private var backNavigated = false

    private val vaultItemIdObserver = Observer<String?> { itemId -> onVaultIdChanged(itemId) }
    private val itemIdsObserver = Observer<Array<String>> { ids -> onVaultIdsChanged(ids) }

    override fun onViewDestroy() {
        dialog?.dismiss()
        super.onViewDestroy()
    }

    /**
     * Runs inside the Single built in showConflictFields. The field list is built only while it is
     * null or empty. A tags filter field is added when the type has no "tags" component, so tags
     * are also compared.
     */
    private fun buildFieldList(): ArrayList<VaultItemFieldBaseView>? {
        if (fieldItems.isNullOrEmpty()) {
            fieldItems = itemData?.getComponents()?.listToArrayList()
            val tagField = fieldItems?.find { it.fieldName == "tags" }
            if (tagField == null) {
                fieldItems?.add(AppConstants.INSTANCE.createTagsFieldFilter())
            }
        }
        return VaultItemFieldFactory.INSTANCE.createViews(
            view?.getBaseActivity(), fieldItems, false, true
        )
    }

    private fun showConflictFields(record1: VaultRecord?, record2: VaultRecord?) {
        if (record1 != null && record2 != null) {
            disposables?.add(Single.fromCallable {
                buildFieldList()
            }.compose(RxSchedulers.singleTransformer())
                .subscribe({ fieldList ->
                    fieldItems?.forEach { field ->
                        val fieldView = fieldList?.firstOrNull { (it.tag as String) == field.fieldLabel }
                        if (fieldView != null) {
                            // Null and empty values count as equal: null against "" hides the
                            // field, but "a" against "b" shows both values.
                            val value1 = record1.payload.components[field.fieldName]
                            val value2 = record2.payload.components[field.fieldName]

                            // Fields without a conflict are hidden, the title is always shown
                            if ((value1 ?: "") == (value2 ?: "") && field.fieldName != "title") {
                                fieldList.remove(fieldView)
                            } else {
                                fieldView.setFieldInfo(field)
                                fieldView.setValue(value1)
                                (fieldView as ConflictFieldView).setConflictValue(value2)
                            }
                        }
                    }
                    // If no views are left (for example, no title view matched and all other
                    // fields agree), there is nothing to resolve and the screen pops.
                    if (fieldList.isNullOrEmpty()) {
                        view?.getBaseRouter()?.popBackStackDeferred(1)
                    } else {
                        view?.addViews(fieldList)
                    }
                }, { error ->
                    showErrorToUser(error)
                    view?.getBaseRouter()?.popBackStackDeferred(1)
                }))
        }
    }

    private fun loadConflictRecords(id: String) {
        // zip waits for both lookups, so an error from either one goes to the error handler.
        disposables?.add(Single.zip(
            facade.getVaultRecordOptional(id),
            facade.findRecordOptional(id)
        ) { o1: Optional<VaultRecord>, o2: Optional<VaultRecord> ->
            o1 to o2
        }
            .map {
                // Both versions must exist and the vault must allow modification
                if (it.first.value == null || (it.first.value?.status == RecordState.DELETED) ||
                    it.second.value == null || (it.second.value?.status == RecordState.DELETED)
                ) throw PWNeedPopBackStackException()

                // The vault comes from the first version's vaultUuid. If the flag check on its
                // permission mask fails, a permission error is shown.
                val vault = facade.findVaultByUuid(it.first.value?.vaultUuid)
                if (!PermissionFlags.hasFlag(vault?.permissionsMask, 2)) {
                    throw PWPermissionException(5, null, 2, null)
                }
                it
            }
            .compose(RxSchedulers.singleTransformer())
            .subscribe({
                vaultRecord = it.first.value
                conflictVaultRecord = it.second.value
                vaultScheme = vaultRecord?.payload?.category
                itemData = vaultRecord?.payload?.recordType
                if (!screenViewLogged) {
                    view?.logScreenView()
                    screenViewLogged = true
                }
                showConflictFields(vaultRecord, conflictVaultRecord)
            }, {
                // A missing or deleted version closes the screen silently; any other error is
                // shown first.
                if (it !is PWNeedPopBackStackException) showErrorToUser(it)
                if (!backNavigated) {
                    backNavigated = true
                    view?.getBaseRouter()?.popBackStackDeferred(1)
                }
            }))
    }

    override fun getConflicts(): VaultRecord? = vaultRecord

    /**
     * Stays empty until the vaults are resolved, or when none of them matches the record's vault.
     */
    override fun getConflictTitle(): String = recordItems
        .firstOrNull { it.vaultUuid == vaultRecord?.vaultUuid }?.displayName ?: ""

    private fun buildRecordFromViews(): VaultRecord? {
        // Null when nothing has loaded yet; onResolveClicked then only closes the screen.
        val localConflict = vaultRecord?.let { VaultRecord.copyWith(it, null, null, null, null, null, null, null, null, 0L, null, 0x3FF, null) }
        fieldItems?.forEach { field ->
            if (field.fieldName != "select_vault") {
                val selectedState = view?.getSelectedValue(field.fieldLabel)
                if (selectedState != null) {
                    // A field with a null selection is skipped. LOCAL keeps the copied value,
                    // REMOTE writes in the second version's value (which may be null), and any
                    // other state throws. validateFields runs first and marks UNKNOWN fields.
                    when(selectedState) {
                        StorageLocation.LOCAL -> { }
                        StorageLocation.REMOTE -> {
                            localConflict?.payload?.components
                                ?.set(field.fieldName, conflictVaultRecord?.payload?.components?.get(field.fieldName))
                        }
                        else -> throw PWRevisionConflictValueNotSelected()
                    }
                }
            }
        }
        return localConflict
    }

    private fun observeRecords() {
        // Removing the observers first keeps repeated calls from registering them twice on the
        // same owner.
        removeRecordObservers()
        view?.getLifecycleOwner()?.let {
            recordData?.observe(it, vaultItemIdObserver)
            conflictRecordData.observe(it, vaultItemIdObserver)
        }
    }

    private fun removeRecordObservers() {
        view?.getLifecycleOwner()?.let {
            recordData?.removeObservers(it)
            conflictRecordData.removeObservers(it)
        }
    }

    /**
     * Draws from the cached records right away. The observers then get the latest ids again and
     * start a fresh load.
     */
    override fun onViewAttach() {
        super.onViewAttach()
        screenViewLogged = false
        view?.updateUI()
        // Has no effect on the first attach, because both records are still null.
        showConflictFields(vaultRecord, conflictVaultRecord)
        view?.getLifecycleOwner()?.let {
            itemIdsData.observe(it, itemIdsObserver)
            observeRecords()
        }
    }

    /**
     * Validation must pass before the build step, because buildRecordFromViews throws on an
     * unselected value.
     */
    override fun onResolveClicked() {
        if (!validateFields()) return
        val localConflict = buildRecordFromViews()

        if (localConflict == null) {
            view?.getBaseRouter()?.popBackStackDeferred(1, dismissKeyboard = true)
            return
        }

        view?.showProgressDialog()

        // On failure the screen stays open, so the user can choose again and retry.
        disposables?.add(facade.saveRecordOnline(localConflict)
            .compose(RxSchedulers.completableTransformer())
            .subscribe({
                view?.hideProgressDialog()
                if (!backNavigated) {
                    backNavigated = true
                    view?.getBaseRouter()?.popBackStackDeferred(1, dismissKeyboard = true)
                }
            }, {
                view?.hideProgressDialog()
                showErrorToUser(it)
            }))
    }

    /**
     * Example: fields A=LOCAL, B=UNKNOWN, C=UNKNOWN. B and C get the error state, the view scrolls
     * to B and the result is false. Without a view, every field is skipped and the result is true.
     */
    private fun validateFields(): Boolean {
        var enabled = true
        var scrollViewId: String? = null
        fieldItems?.forEach { field ->
            if (field.fieldName != "select_vault") {
                val fieldView = view ?: return@forEach
                val selectedFieldValue = fieldView.getSelectedValue(field.fieldLabel)
                if (selectedFieldValue != null && selectedFieldValue == StorageLocation.UNKNOWN) {
                    if (scrollViewId == null) scrollViewId = field.fieldLabel
                    view?.setErrorStateToView(field.fieldLabel)
                    enabled = false
                }
            }
        }
        scrollViewId?.let { id ->
            view?.scrollToView(id)
        }
        return enabled
    }

    private fun resolveItemId(id: String) =
        facade.getVaultOptional(id)

    private fun onItemsLoaded(optionals: MutableList<Optional<Vault>>) {
        // Ids that resolve to an empty Optional are dropped.
        recordItems = optionals.mapNotNull { it.value }
        if (!isWithoutView) {
            view?.updateUI()
        }
    }

    private fun onItemsError(error: Throwable) {
        view?.hideProgressDialog()
        showErrorToUser(error)
    }

    private fun onVaultIdChanged(itemId: String?) {
        // Changes that arrive while the screen is locked are ignored; nothing reloads until the
        // next emission or reattach.
        if (lockScreenManager.isScreenLocked()) return
        // An empty id means the record (or its conflict, once resolved) is gone, so the screen
        // closes, once, as after a save.
        if (itemId.isNullOrEmpty()) {
            if (!backNavigated) {
                backNavigated = true
                view?.getBaseRouter()?.popBackStackDeferred(1)
            }
        } else {
            loadConflictRecords(itemId)
        }
    }

    private fun onVaultIdsChanged(ids: Array<String>) {
        if (lockScreenManager.isScreenLocked()) return
        onItemsIdsLoad(ids)
    }

    private fun onItemsIdsLoad(ids: Array<String>) {
        // The earlier resolution is cancelled, so only the latest id set updates recordItems.
        disposable?.dispose()
        disposable = Observable.fromIterable(ids.asList())
            .flatMapSingle { id -> resolveItemId(id) }
            .toList()
            .compose(RxSchedulers.singleTransformer())
            .subscribe(::onItemsLoaded, ::onItemsError)
            .also { disposables?.add(it) }
    }
}
