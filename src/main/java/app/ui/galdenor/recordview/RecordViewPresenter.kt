/*
 * Drives the detail screen for one vault record, reading the record id from the arguments bundle
 * and following it through several LiveData streams. The streams are the record id, the temporary
 * record ids and the security info for the record; each change reloads the record through the
 * facade after a permission-flag check, then builds field views in an Rx chain and hands them to
 * the view. User actions (delete, move to trash, restore, edit, move to another vault, marking a
 * breach irrelevant, showing reused passwords) each run as an Rx chain added to the shared
 * disposables, usually with a progress dialog, a vault permission-flag check and an error toast.
 * State shared across these paths lives in vaultRecord, fields, vaultItemType, categories,
 * issueCount and dashboardItemsSource, which holds the leak list fetched for the record's email.
 * onResume creates and starts the observers; onPause removes them and clears the leak list.
 */
package app.ui.galdenor.recordview

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.PWFacade
import com.dordezo.passwarden.repository.PWLockScreenManager
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import com.dordezo.passwarden.repository.model.decryptedmodels.Breach
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag

import app.billing.AnalyticsLogger
import app.billing.DataMapper
import app.billing.IconManager
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import account.api.model.CompromisedLeak
import app.vault.db.GaldeNorInfo
import app.keychain.model.AdditionalInfoObject
import app.keychain.model.ObtaDorInfo
import app.keychain.model.Vault
import app.keychain.model.VaultRecord
import app.model.enums.PasswordRiskType
import app.model.enums.RecordState
import app.model.enums.StatusCode
import i.h.c.h.h9.field.DateGranularity
import i.h.c.h.h9.field.FieldType
import i.h.c.h.h9.field.VaultCategory
import i.h.c.h.h9.field.VaultField
import i.h.c.h.h9.field.VaultItemType
import app.galdenor.GaldeNorManager
import app.presenter.base.BasePresenter
import app.vault.field.VaultItemFieldBaseView
import app.vault.field.VaultItemFieldFactory
import app.ui.recycler.OnItemClickListener
import app.util.AppConstants
import app.util.GsonProvider
import app.util.MasterPasswordDialog
import app.util.Optional
import app.util.ResourceStrings
import app.util.RxSchedulers
import app.util.calendarFromMillis
import app.util.calendarWithGmt
import app.util.copyToClipboard
import app.util.formatDate as formatDateShort
import app.util.formatMonthYear
import app.util.toArrayList as listToArrayList

import java.lang.reflect.Type
import java.util.Calendar
import java.util.Locale

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RecordViewPresenter(
    facade: PWFacade,
    sdkApiFacade: KSFacade,
    preferencesManager: PreferencesManager,
    purchaseManager: PurchaseManager,
    private val arguments: Bundle?,
    private val lockScreenManager: PWLockScreenManager,
    private val analyticsHelper: AnalyticsLogger,
    private val modelConverter: DataMapper,
    private val galdeNorManager: GaldeNorManager,
    iconManager: IconManager,
    private val dialogProvider: MasterPasswordDialog
) : BasePresenter<VaultItemViewView>(
    facade,
    sdkApiFacade,
    preferencesManager,
    purchaseManager
), VaultItemViewPresenter {
    /**
     * Empty string when the bundle or key is missing; this id feeds observeRecordById and
     * observeKeyPairs, and onRecordMovedToVault replaces it with the uuid returned by a move.
     */
    private var vaultItemId: String = arguments?.getString("BUNDLE_VAULT_ITEM_ID") ?: ""
    /**
     * Holds the vault-choice dialog from showMoveVaultDialog so onViewDestroy can dismiss it.
     */
    private var vaultDialog: Dialog? = null
    /**
     * Holds the reused-password list dialog; closeReusedDialog dismisses it before reloads and
     * before navigating away.
     */
    private var reusedDialog: Dialog? = null
    /**
     * Source of the leak list for the record's email; it is set to empty on pause, before each
     * fetch result is parsed, in showMessage and after a save, and parseBreachList fills it.
     */
    private val dashboardItemsSource =
        MutableStateFlow<ArrayList<CompromisedLeak>>(arrayListOf())
    /**
     * Read-only view of the same flow, handed out by getPasswordHistoryFlow.
     */
    private val dashboardItemsLiveData: StateFlow<ArrayList<CompromisedLeak>> = dashboardItemsSource
    /**
     * Latest loadBreachesForIds subscription, disposed before a new one starts so an older
     * response cannot overwrite a newer one.
     */
    private var breachesSubscription: Disposable? = null
    /**
     * Schema fields built once by buildFieldViews; while non-empty, later builds reuse this list.
     */
    private var fields: ArrayList<VaultField>? = null
    private var recordSchema: VaultCategory? = null
    private var vaultRecord: VaultRecord? = null
    private var vaultItemType: VaultItemType? = null
    /**
     * A var so that onRecordMovedToVault can swap in a LiveData for the moved record's new id.
     */
    private var vaultIdLiveData: LiveData<String> = facade.observeRecordById(vaultItemId)
    private val breachIdsLiveData: LiveData<Array<String>> = facade.observeTempRecordIds()
    private var vaults = listOf<Vault>()
    private var hasOtherVaults = false
    /**
     * Bundle.getInt returns 0 for a missing key, so this is null only when arguments is null;
     * getItemFields compares category codes against it.
     */
    private var forcedCategoryId: Int? = arguments?.getInt("BUNDLE_FORCE_SEC_DASH_CATEGORY")
    /**
     * Created in onResume for the current vaultItemId and set to null in onPause.
     */
    private var securityInfoLiveData: LiveData<Array<GaldeNorInfo>>? = null
    /**
     * Converted from the security info by modelConverter; null until the first security info
     * arrives.
     */
    private var categories: Array<ObtaDorInfo>? = null
    /**
     * Makes logScreenView run at most once per attach; onViewAttach resets it.
     */
    private var screenLogged = false
    /**
     * Returned by getFieldCount; loadReusedPasswordCount overwrites it with the reused group size,
     * or 0 when no reused category with a group exists.
     */
    private var issueCount = 2

    /**
     * Observers are kept as fields so the same instances are registered and removed across pause
     * and resume.
     */
    private val vaultIdObserver = Observer<String?> { onVaultIdChanged(it) }

    private val breachIdsObserver = Observer<Array<String>> { onBreachIdsChanged(it) }

    private val securityInfoObserver = Observer<Array<GaldeNorInfo>> { onSecurityInfoChanged(it) }

    override fun getFieldCount() = issueCount

    override fun getRecord(): VaultRecord? = vaultRecord

    /**
     * Also true while vaultRecord is null, since null is not ACTIVE.
     */
    override fun isDeleted() = vaultRecord?.status != RecordState.ACTIVE

    override fun getUserName() = vaultItemId

    /**
     * False while vaultRecord is null.
     */
    override fun isEditable() =
        vaultRecord?.status == RecordState.ACTIVE

    override fun getVaultItemType(): VaultItemType? = vaultItemType

    override fun getRecordUpdateDate(): Long? = vaultRecord?.updatedAt

    override fun getRecordCreateDate(): Long? = vaultRecord?.createdAt

    /**
     * A null record gives the deleted-record screen name.
     */
    override fun getScreenName() =
        if (vaultRecord?.status == RecordState.ACTIVE) "screen_open_record" else "screen_open_deleted_record"

    override fun getPasswordHistoryFlow(): StateFlow<ArrayList<CompromisedLeak>> {
        return dashboardItemsLiveData
    }

    /**
     * On a revision conflict, shows an alert whose fix button opens showRecoveryKey for the
     * record. Otherwise it checks flag 8, loads active vaults, keeps those with flag 1 other than
     * the record's own vault, and offers them in a choice dialog.
     */
    override fun onFavoriteClicked() {
        if (vaultRecord?.syncStatus == StatusCode.REVISIONS_CONFLICT) {
            getView()?.baseActivity?.let {
                // The two conflict messages are joined with a blank line between them.
                MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, it, true, null, ResourceStrings.getStringById(R.string.REVISION_CONFLICT_ERROR_TEXT) + "\n\n" + ResourceStrings.getStringById(R.string.REVISION_CONFLICT_MOVE_ERROR_TEXT), ResourceStrings.getStringById(R.string.REVISION_CONFLICT_FIX_BUTTON_TEXT), { dialog, _ ->
                    dialog.dismiss()
                    getView()?.baseRouter?.showRecoveryKey(vaultRecord?.recordUuid)
                }, false, null, { dialog, _ ->
                    dialog.dismiss()
                }, false, null, null, false, null, null, null, null, 130758, null)
            }
        } else {
            getView()?.showProgressDialog()
            getDisposables()?.add(
                Single.fromCallable {
                    // Throws PWPermissionException when the record's vault lacks flag 8, so the
                    // chain goes straight to the error branch.
                    checkRevisionPermission()
                }
                    .flatMap {
                        getFacade().getVaultItems(RecordState.ACTIVE, true)
                    }
                    .map {
                        // Needs vaultRecord set, since the filter dereferences it with !!; a null
                        // record ends in the error branch as an exception.
                        filterMovableVaultsForMove(it)
                    }
                    .compose(RxSchedulers.singleTransformer())
                    .subscribe({
                        showMoveVaultDialog(it)
                    }, {
                        // Only the error path hides the progress here; on success
                        // showMoveVaultDialog hides it.
                        getView()?.hideProgressDialog()
                        showErrorToUser(it)
                    })
            )
        }
    }

    /**
     * Returns null until categories load. When some category's code equals forcedCategoryId, only
     * those are returned; otherwise all are returned sorted by priority. Example: arguments
     * without the key give forcedCategoryId 0, and if no code is 0 the full priority-sorted list
     * comes back.
     */
    override fun getItemFields(): List<ObtaDorInfo>? {
        return categories?.let { categories ->
            val list = arrayListOf<ObtaDorInfo>()
            categories.forEach {
                if (it.category.code == forcedCategoryId) {
                    list.add(it)
                }
            }
            if (list.isEmpty()) {
                categories.sortedBy { it.category.priority }.distinct()
            } else {
                categories.filter { forcedCategoryId == it.category.code }.distinct()
            }
        }
    }

    /**
     * Logs the same event name as moveRecordToTrash; the DELETE button leads to onDeleteConfirmed,
     * which checks flag 8 and deletes.
     */
    override fun onDeleteClicked() {
        getFacade().getKeyChainManager().logEvent("clicked_move_record_to_trash", null)
        getView()?.showAlertDialog(
            true,
            ResourceStrings.getStringById(R.string.DELETE_ITEM_DIALOG_TITLE),
            ResourceStrings.getStringById(R.string.DELETE_ITEM_DIALOG_TEXT),
            ResourceStrings.getStringById(R.string.DELETE),
            { dialog, which ->
                onDeleteConfirmed(dialog, which)
            },
            ResourceStrings.getStringById(R.string.CANCEL),
            { dialog, _ ->
                dialog.dismiss()
            },
            null,
            null
        )
    }

    /**
     * The confirm button leads to onTrashConfirmed, which checks flag 4 and soft-deletes the
     * record.
     */
    override fun moveRecordToTrash() {
        getFacade().getKeyChainManager().logEvent("clicked_move_record_to_trash", null)
        getView()?.baseActivity?.let {
            MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, it, true, null, ResourceStrings.getStringById(R.string.MOVE_ITEM_TO_TRASH_DIALOG_TEXT), ResourceStrings.getStringById(R.string.MOVE_TO_TRASH), { dialog, which ->
                onTrashConfirmed(dialog, which)
            }, false, null, { dialog, _ ->
                dialog.dismiss()
            }, false, null, null, false, null, null, null, null, 130758, null)
        }
    }

    /**
     * Clearing the leak list stops stale leaks from showing after return.
     */
    override fun onPause() {
        super<BasePresenter>.onPause()
        breachIdsLiveData.removeObserver(breachIdsObserver)
        dashboardItemsSource.value = arrayListOf()
        // Must run before securityInfoLiveData is set to null; otherwise the old observer could
        // not be removed.
        stopObservingSecurityInfo()
        securityInfoLiveData = null
    }

    /**
     * Builds a fresh security-info LiveData for the current id, recounts reused passwords from any
     * categories kept from before, then observes. Observers for breach ids and the record id are
     * attached only when the view has a lifecycleOwner.
     */
    override fun onResume() {
        super<BasePresenter>.onResume()
        securityInfoLiveData = getFacade().observeKeyPairs(vaultItemId)
        loadReusedPasswordCount()
        startObservingSecurityInfo()

        getView()?.lifecycleOwner?.let {
            breachIdsLiveData.observe(
                it,
                breachIdsObserver
            )
            observeVaultId()
        }
        // Does nothing until vaultRecord holds a non-empty email.
        loadBreachesForEmail()

    }

    /**
     * Ignored while the lock screen is up. A null or empty id means the record is gone, so the
     * screen pops; any other id triggers a reload.
     */
    private fun onVaultIdChanged(newVaultId: String?) {
        if (lockScreenManager.isLocked()) {
            return
        }
        if (newVaultId == null || newVaultId.isEmpty()) {
            getView()?.baseRouter?.popBackStack(1)
            return
        }
        loadVaultRecord(newVaultId)
    }


    /**
     * Counts the uuids in the reused-passwords group inside the Rx chain, then stores the count
     * and refreshes the view. Example: a group with 3 uuids sets issueCount to 3. Unlike
     * getOtherVaultIds, this count does not exclude the current record's uuid.
     */
    fun loadReusedPasswordCount() {
        val category = categories?.find { it.category == PasswordRiskType.REUSED_PASSWORDS }
        if (category != null && !category.groupUuid.isNullOrEmpty()) {
            getDisposables()?.add(
                Single.fromCallable {
                    getFacade().getGroupRecordUuids(category.groupUuid)
                        .size
                }
                    .compose(RxSchedulers.singleTransformer())
                    .subscribe({
                        issueCount = it
                        getView()?.updateObtaDorInfo()
                    }, {
                        showErrorToUser(it)
                    })
            )
        } else {
            issueCount = 0
            getView()?.updateObtaDorInfo()
        }
    }

    private fun onSecurityInfoChanged(value: Array<GaldeNorInfo>) {
        if (!lockScreenManager.isLocked()) {
            // The open reused-password dialog may list a group that the new security info has
            // changed, so it is closed first.
            closeReusedDialog()

            this.categories = modelConverter.toObtaDorInfoArray(value)

            loadReusedPasswordCount()
        }
    }


    /**
     * removeObservers(owner) detaches every observer tied to that owner, not only vaultIdObserver.
     */
    fun stopObservingVaultId() {
        getView()?.lifecycleOwner?.let {
            vaultIdLiveData.removeObservers(it)
        }
    }

    /**
     * Removing first keeps repeated calls from stacking observers.
     */
    fun observeVaultId() {
        stopObservingVaultId()
        getView()?.lifecycleOwner?.let {
            vaultIdLiveData.observe(it, vaultIdObserver)
        }
    }

    fun stopObservingSecurityInfo() {
        getView()?.lifecycleOwner?.let {
            securityInfoLiveData?.removeObservers(it)
        }
    }

    /**
     * Removing first keeps repeated calls from stacking observers; this does nothing while
     * securityInfoLiveData is null.
     */
    fun startObservingSecurityInfo() {
        stopObservingSecurityInfo()
        getView()?.lifecycleOwner?.let {
            securityInfoLiveData?.observe(
                it,
                securityInfoObserver
            )
        }
    }

    /**
     * The account vault of the record must have flag 2 set; otherwise the load fails with
     * PWPermissionException(5, null, 2, null).
     */
    private fun checkViewPermission(vaultRecord: Optional<VaultRecord>): Optional<VaultRecord> {
        val facade = getFacade()
        val accountVault = facade.findVaultByUuid(vaultRecord.value?.vaultUuid)
        if (!PermissionFlags.hasFlag(accountVault?.permissionsMask, 2)) {
            throw PWPermissionException(5, null, 2, null)
        }

        return vaultRecord
    }

    /**
     * onVaultChosen stopped the record-id observer before the move, so a failed move restarts both
     * observers on the unchanged id.
     */
    private fun onMoveError(it: Throwable) {
        getView()?.hideProgressDialog()
        showErrorToUser(it)
        observeVaultId()
        startObservingSecurityInfo()
    }

    /**
     * A null record is ignored. The views are built inside the Rx chain and then applied in
     * onDashboardFieldsLoaded; a build error shows a toast and pops the screen.
     */
    fun showRecordDetails(record: VaultRecord?) {
        if (record == null) {
            return
        }
        getDisposables()?.add(
            Single.fromCallable {
                buildFieldViews()
            }
                .compose(RxSchedulers.singleTransformer())
                .subscribe({
                    onDashboardFieldsLoaded(record, it)
                }, {
                    onDashboardBuildError(it)
                })
        )
    }

    // Adds the expiry and tags fields when the item type does not define them
    private fun buildFieldViews(): ArrayList<VaultItemFieldBaseView>? {
        // The field list is built only when missing or empty; later calls reuse the cached list.
        if (fields.isNullOrEmpty()) {
            val list = vaultItemType?.components?.listToArrayList()
            if (list != null) {
                // The expiry field goes right after the password field. Example: [title, login,
                // password, url] becomes [title, login, password, expiry, url]. With no password
                // field, no expiry field is added.
                if (list.firstOrNull { it.fieldName == "settings_expired" } == null) {
                    val passwordIndex = list.indexOfFirst { it.fieldName == "password" }
                    if (passwordIndex >= 0) {
                        list.add(passwordIndex + 1, AppConstants.INSTANCE.createExpiredFieldFilter())
                    }
                }
                if (list.firstOrNull { it.fieldName == "tags" } == null) {
                    // The tags field is appended at the end when the type lacks one.
                    list.add(AppConstants.INSTANCE.createTagsFieldFilter())
                }
            }
            // A null vaultItemType leaves fields null, and createViews then receives null.
            fields = list
        }
        return VaultItemFieldFactory.INSTANCE.createViews(getView()?.baseActivity, fields, false, false)
    }

    /**
     * Resets screenLogged so the next load logs the screen again, then re-shows any record already
     * loaded.
     */
    override fun onViewAttach() {
        super<BasePresenter>.onViewAttach()
        screenLogged = false
        showRecordDetails(vaultRecord)
    }

    override fun onViewDestroy() {
        vaultDialog?.dismiss()
        super<BasePresenter>.onViewDestroy()
    }

    /**
     * An empty or null view list pops the screen. Views are matched to fields by tag equal to
     * fieldLabel; the tag is cast to String, so a non-String tag throws. Field info is set before
     * addViews, and values are set after.
     */
    private fun onDashboardFieldsLoaded(record: VaultRecord, viewFields: ArrayList<VaultItemFieldBaseView>?) {
        if (viewFields == null || viewFields.isEmpty()) {
            getView()?.baseRouter?.popBackStack(1)
        } else {
            if (isWithoutView()) {
                return
            }

            // Copy field info
            fields?.forEach { field ->
                val oldField = viewFields.firstOrNull { it.tag as String == field.fieldLabel }
                oldField?.fieldInfo = field
            }

            getView()?.addViews(viewFields)

            // Copy field values
            fields?.forEach { field ->
                val newField = viewFields.firstOrNull { it.tag as String == field.fieldLabel }
                // The value is the raw component string keyed by fieldName, or null when the
                // payload lacks it.
                newField?.value = record.payload.components[field.fieldName]
            }
        }
    }

    /**
     * Loads the record and applies the flag-2 check inside map. A missing or DELETED record pops
     * the screen; any other status is shown, with isDeleted and isEditable keyed on ACTIVE. A
     * success stores the record, its category and its type, then refreshes details, movable vaults
     * and the info view. An error shows a toast and pops.
     */
    fun loadVaultRecord(recordId: String) {
        closeReusedDialog()
        getDisposables()?.add(
            getFacade()
                .getVaultRecords2(recordId)
                .map {
                    checkViewPermission(it)
                }
                .compose(RxSchedulers.singleTransformer())
                .subscribe({ vaultRecord ->
                    if (vaultRecord.value == null || vaultRecord.value!!.status == RecordState.DELETED) {
                        getView()?.baseRouter?.popBackStack(1)
                    } else {
                        this.vaultRecord = vaultRecord.value
                        recordSchema = this.vaultRecord?.payload?.category
                        this.vaultItemType = this.vaultRecord?.payload?.recordType

                        if (!screenLogged) {
                            getView()?.logScreenView()
                            screenLogged = true
                        }

                        showRecordDetails(vaultRecord.value)
                        loadMovableVaults()
                        getView()?.updateObtaDorInfo()
                    }
                }) {
                    showErrorToUser(it)

                    getView()?.baseRouter?.popBackStack(1)
                }
        )
    }

    /**
     * The move returns the record's new uuid. Writing it into the bundle lets a recreated view
     * load the new id; when arguments is null, a new Bundle is used instead.
     */
    private fun onRecordMovedToVault(vaultItemUuid: String) {
        getView()?.hideProgressDialog()

        val bundle = arguments ?: Bundle()
        bundle.putString("BUNDLE_VAULT_ITEM_ID", vaultItemUuid)
        getView()?.updateBundle(bundle)

        // Must be set before the two facade calls below, which build LiveData for the new id.
        vaultItemId = vaultItemUuid

        vaultIdLiveData = getFacade().observeRecordById(vaultItemId)

        observeVaultId()

        securityInfoLiveData = getFacade().observeKeyPairs(vaultItemId)

        startObservingSecurityInfo()
    }

    /**
     * Errors are dropped by ignoreError, so hasOtherVaults keeps its previous value.
     */
    fun loadMovableVaults() {
        getDisposables()?.add(
            getFacade().getVaultItems(RecordState.ACTIVE, true)
                .map { list: ArrayList<Vault> ->
                    filterMovableVaultsForCheck(list)
                }
                .compose(RxSchedulers.singleTransformer())
                .subscribe({ onMovableVaultsLoaded(it) }, { ignoreError(it) })
        )
    }

    private fun onMovableVaultsLoaded(vaults: List<Vault>) {
        // True when at least one other vault with flag 1 exists; isReused returns this.
        hasOtherVaults = vaults.isNotEmpty()
        if (!isWithoutView()) {
            getView()?.updateMoveButton()
        }
    }

    /**
     * Permissions come from findVaultByUuid on the facade, not from the listed Vault; the record's
     * own vault is excluded. A null vaultRecord throws inside the filter.
     */
    private fun filterMovableVaultsForMove(vaults: ArrayList<Vault>): List<Vault> = vaults.filter { vault ->
        val accessFlags = getFacade().findVaultByUuid(vault.vaultUuid)?.permissionsMask

        PermissionFlags.hasFlag(accessFlags, 1) && vault.vaultUuid != vaultRecord!!.vaultUuid
    }

    /**
     * Same rule as filterMovableVaultsForMove; loadMovableVaults uses this to set hasOtherVaults.
     */
    private fun filterMovableVaultsForCheck(vaults: ArrayList<Vault>): List<Vault> = vaults.filter { vault ->
        val accessFlags = getFacade().findVaultByUuid(vault.vaultUuid)?.permissionsMask

        PermissionFlags.hasFlag(accessFlags, 1) && vault.vaultUuid != vaultRecord!!.vaultUuid
    }

    private fun onVaultsLoadError(t: Throwable) {
        getView()?.hideProgressDialog()
        showErrorToUser(t)
    }

    /**
     * Keeps only the vaults that were found; getTitle searches this list.
     */
    private fun onVaultsLoaded(list: List<Optional<Vault>>) {
        vaults = list.mapNotNull { it.value }
        if (!isWithoutView()) {
            getView()?.updateUI()
        }
    }

    /**
     * Fetches getVaultOptional for each id through flatMapSingle, which does not keep input order;
     * an empty array yields an empty list, which leaves vaults empty.
     */
    fun loadBreachesForIds(vaultIds: Array<String>) {
        breachesSubscription?.dispose()
        breachesSubscription = Observable.fromIterable(vaultIds.asList()).flatMapSingle {
            getFacade().getVaultOptional(it)
        }.toList().compose(RxSchedulers.singleTransformer()).subscribe({
            onVaultsLoaded(it)
        }, {
            onVaultsLoadError(it)
        })
        // Also added to the shared disposables so that it is cleared along with the others.
        getDisposables()?.add(breachesSubscription!!)
    }

    private fun onBreachIdsChanged(vaultIds: Array<String>) {
        if (lockScreenManager.isLocked()) {
            return
        }
        loadBreachesForIds(vaultIds)
    }

    /**
     * A category without a group does nothing. Otherwise the other records in the group are loaded
     * one by one, missing ones are dropped, and the rest are listed in a dialog; tapping an item
     * opens that record unless it is the current one.
     */
    fun showReusedPasswords(obtaDorInfo: ObtaDorInfo) {
        if (obtaDorInfo.groupUuid.isNullOrEmpty()) {
            return
        }
        getView()?.showProgressDialog()
        getDisposables()?.add(
            Single.fromCallable {
                getOtherVaultIds(obtaDorInfo)
            }.flatMapObservable {
                listToObservable(it)
            }.flatMapSingle {
                loadVaultRecordWrapper(it)
            }.toList()
                .map {
                    collectRecordWrappers(it)
                }
                .compose(RxSchedulers.singleTransformer())
                .subscribe({ reusedPasswordItems ->
                    getView()?.hideProgressDialog()
                    getView()?.baseActivity?.let { activity ->
                        val view = LayoutInflater.from(activity)
                            .inflate(R.layout.dialog_reused_password_list, null)
                        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

                        val listener = object : OnItemClickListener {
                            override fun onItemClick(position: Int) {
                                closeReusedDialog()
                                val vaultItem =
                                    reusedPasswordItems[position].data as VaultRecord
                                if (vaultItem.recordUuid != vaultRecord?.recordUuid) {
                                    getView()?.baseRouter?.showVaultItemView(
                                        vaultItem.recordUuid,
                                        forcedCategoryId
                                    )
                                }
                            }
                        }
                        recyclerView.adapter = ReusedPasswordAdapter(reusedPasswordItems, listener)
                        view.findViewById<View>(R.id.showAllTV).setOnClickListener {
                            onShowAllReusedClick(it)
                        }
                        // Stored so that closeReusedDialog can dismiss it.
                        reusedDialog = MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, activity, true, null, null, null, null, false, null, null, false, null, null, false, null, null, null, view, 65534, null)
                    }
                }, {
                    onReusedError(it)
                })
        )
    }

    private fun onReusedError(it: Throwable) {
        getView()?.hideProgressDialog()
        showErrorToUser(it)
    }

    /**
     * A missing record becomes an empty Optional, so toList still completes; collectRecordWrappers
     * drops these entries.
     */
    private fun wrapVaultRecord(it: Optional<VaultRecord>): Single<Optional<AdditionalInfoObject<VaultRecord>>> {
        return if (it.value == null) Single.just(Optional(null)) else Single.just(
            Optional(
                AdditionalInfoObject(it.value)
            )
        )
    }

    private fun loadVaultRecordWrapper(vaultUuid: String): Single<Optional<AdditionalInfoObject<VaultRecord>>> {
        return getFacade().getVaultRecords2(vaultUuid)
            .flatMap {
                wrapVaultRecord(it)
            }
    }

    /**
     * Example: [A, empty, B] becomes [A, B].
     */
    private fun collectRecordWrappers(it: List<Optional<AdditionalInfoObject<VaultRecord>>>): ArrayList<AdditionalInfoObject<VaultRecord>> {
        val result = arrayListOf<AdditionalInfoObject<VaultRecord>>()
        it.forEach {
            it.value?.let {
                result.add(it)
            }
        }
        return result.listToArrayList()
    }

    private fun listToObservable(it: List<String>): Observable<String> {
        return Observable.fromIterable(it)
    }

    /**
     * Excludes the current record's uuid from the group; it runs inside fromCallable, so lookup
     * errors reach onReusedError.
     */
    private fun getOtherVaultIds(obtaDorInfo: ObtaDorInfo): List<String> {
        val result = arrayListOf<String>()
        getFacade().getGroupRecordUuids(obtaDorInfo.groupUuid)
            .forEach {
                if (it != vaultRecord?.recordUuid) {
                    result.add(it)
                }
            }
        return result
    }

    fun closeReusedDialog() {
        reusedDialog?.dismiss()
    }

    private fun onShowAllReusedClick(view: View) {
        closeReusedDialog()
        getView()?.baseRouter?.showReusedPasswords(vaultItemId)
    }

    /**
     * Opens a help web page with an anchor per risk type; UNKNOWN opens the page with no anchor,
     * and any other type does nothing.
     */
    override fun addField(category: ObtaDorInfo) {
        when (category.category) {
            PasswordRiskType.VULNERABLE -> {
                getView()?.baseRouter?.showSimpleWebView("https://www.vendor.example/product/features/security-dashboard?platform=store#vulnerable")
            }
            PasswordRiskType.EXPIRED -> {
                getView()?.baseRouter?.showSimpleWebView("https://www.vendor.example/product/features/security-dashboard?platform=store#expired")
            }
            PasswordRiskType.COMPROMISED -> {
                getView()?.baseRouter?.showSimpleWebView("https://www.vendor.example/product/features/security-dashboard?platform=store#compromised")
            }
            PasswordRiskType.REUSED_PASSWORDS -> {
                getView()?.baseRouter?.showSimpleWebView("https://www.vendor.example/product/features/security-dashboard?platform=store#reused")
            }
            PasswordRiskType.WEAK_PASSWORDS -> {
                getView()?.baseRouter?.showSimpleWebView("https://www.vendor.example/product/features/security-dashboard?platform=store#weak")
            }
            PasswordRiskType.UNKNOWN -> {
                getView()?.baseRouter?.showSimpleWebView("https://www.vendor.example/product/features/security-dashboard?platform=store")
            }
            else -> {
            }
        }
    }

    private fun ignoreError(t: Throwable) {}

    /**
     * The reused-passwords category opens the list dialog; any other category opens the edit
     * screen.
     */
    override fun removeField(category: ObtaDorInfo) {
        closeReusedDialog()
        when (category.category) {
            PasswordRiskType.REUSED_PASSWORDS -> {
                showReusedPasswords(category)
            }
            else -> {
                openMoveRecordScreen()
            }

        }
    }

    /**
     * Adds a breach with this name to the record's irrelevant list, stored as a JSON string under
     * "irrelevant_breaches", then saves. Example: existing [b, A] plus c is written as [A, b, c].
     * contains and distinct rely on Breach equality.
     */
    override fun showMessage(name: String) {
        // Cleared here; onDashboardSaved fetches the leaks again after the save.
        dashboardItemsSource.value = arrayListOf()

        val breach = Breach(name)

        // getBreaches returns a new list, so adding to it here leaves payload.breaches unchanged
        // until the JSON is written below.
        val currentBreaches = getBreaches()
        val breaches = if (currentBreaches.isNullOrEmpty()) {
            arrayListOf(breach)
        } else {
            if (!currentBreaches.contains(breach)) {
                currentBreaches.add(breach)
            }
            currentBreaches
        }

        // With a null record nothing is written, and saveRecord then pops the screen.
        vaultRecord?.payload?.components?.put(
            "irrelevant_breaches",
            GsonProvider.INSTANCE.createGson(false).toJsonTree(
                breaches.distinct().sortedBy { it.name.lowercase(Locale.getDefault()) }.toList()
            ).toString()
        )

        saveRecord()
    }

    /**
     * Opens the edit screen flagged with fromGaldeNor = true.
     */
    fun openMoveRecordScreen() {
        getView()?.baseRouter?.showEditRecord(vaultRecord?.recordUuid, fromGaldeNor = true)
    }

    override fun isReused(): Boolean {
        return hasOtherVaults
    }

    /**
     * True when the record's vault has flag 32.
     */
    override fun isShared(): Boolean {
        val accountVault = getFacade().findVaultByUuid(vaultRecord?.vaultUuid)
        val result = PermissionFlags.hasFlag(accountVault?.permissionsMask, 32)
        return result
    }

    /**
     * Looks up the record's vault among those loaded by loadBreachesForIds; returns an empty
     * string when it is not there yet.
     */
    override fun getTitle(): String {
        val vault = vaults.firstOrNull {
            it.vaultUuid == vaultRecord?.vaultUuid
        }
        return vault?.displayName ?: ""
    }

    /**
     * Copies a component value after passing it through ResourceStrings.getStringByName. Tags are
     * parsed from JSON, sorted case-insensitively and joined with ", "; for example [b, A] becomes
     * "A, b", and an empty tag list copies nothing.
     */
    override fun copyToClipBoard(field: String) {

        val fieldValue = vaultRecord?.payload?.components?.get(field)

        var result = ResourceStrings.getStringByName(fieldValue, false)

        if (field == "tags") {
            val type = object : TypeToken<List<Tag>>() {}.type
            val sortedTags = GsonProvider.INSTANCE.createGson(false).fromJson<List<Tag>>(result, type).sortedWith(
                TagNameComparator()
            )

            if (sortedTags.isEmpty()) {
                return
            }

            result = sortedTags.joinToString(
                separator = ", ",
                transform = TagNameSelector
            )
        } else {
            // Date components hold seconds. Example: "86400" becomes 86400000 ms, then a calendar
            // formatted as month and year for MONTH granularity, otherwise as a short date. A
            // non-numeric value copies an empty string.
            val entryField = vaultItemType?.components?.firstOrNull { it.fieldName == field }
            if (result.isNotEmpty() && entryField != null && entryField.type == FieldType.DATE) {
                val seconds = result.toLongOrNull()
                var date: Calendar? = null
                if (seconds != null) {
                    date = calendarFromMillis(seconds * 1000)
                    date?.calendarWithGmt()
                }
                result = if (entryField.pick == DateGranularity.MONTH) date?.formatMonthYear().orEmpty() else date?.formatDateShort().orEmpty()
            }
        }

        copyToClipboard(
            result,
            getView()?.baseActivity
        )
    }

    /**
     * Checks flag 16 inside the Rx chain before opening the edit screen.
     */
    override fun edit() {
        analyticsHelper.logEvent("clicked_record_edit_on_record_view_screen", null)
        getView()?.showProgressDialog()

        getDisposables()?.add(
            Single.fromCallable {
                checkEditPermission()
            }
                .compose(RxSchedulers.singleTransformer())
                .subscribe({ onEditReady() }, { onEditError(it) })
        )
    }

    /**
     * Returns a copy, so callers can add entries without touching the payload list.
     */
    override fun getBreaches(): ArrayList<Breach>? {
        return vaultRecord?.payload?.irrelevantBreaches?.let { ArrayList(it) }
    }

    private fun onSaveError(it: Throwable) {
        getView()?.hideProgressDialog()
        showErrorToUser(it)
    }

    private fun onDashboardBuildError(it: Throwable) {
        showErrorToUser(it)
        getView()?.baseRouter?.popBackStack(1)
    }

    /**
     * Nothing happens without a non-empty email. fromCallable only builds the request Single, and
     * onLeaksRequestReady subscribes to it. Because observeOn(io) follows the compose, both
     * callbacks run on the io scheduler.
     */
    override fun loadBreachesForEmail() {
        val email = vaultRecord?.payload?.components?.get("email")
        if (email != null && email.isNotEmpty()) {
            getDisposables()?.add(
                Single.fromCallable {
                    fetchByEmail(email)
                }
                    .compose(RxSchedulers.singleTransformer())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        onLeaksRequestReady(it)
                    }, {
                        onBreachLoadError(it)
                    })
            )
        }
    }

    /**
     * The TypeToken keeps the generic element type so Gson builds CompromisedLeak items rather
     * than maps.
     */
    private fun onLeaksRequestReady(request: Single<JsonElement>) {
        dashboardItemsSource.value = arrayListOf()
        val leakListType = object : TypeToken<ArrayList<CompromisedLeak>>() {}.type
        getDisposables()?.add(
            request.subscribe({
                parseBreachList(leakListType, it)
            }, {
                onBreachLoadError(it)
            })
        )
    }

    private fun fetchByEmail(it: String): Single<JsonElement> {
        val facade = getFacade()
        val accounts = it
        // The map only widens the result type to JsonElement.
        return facade.getAccountInfo(accounts).map<JsonElement> { it }
    }

    private fun parseBreachList(type: Type, data: JsonElement) {
        // Uses a new Gson instance rather than GsonProvider.
        val leaks: ArrayList<CompromisedLeak> = Gson().fromJson(data, type)

        dashboardItemsSource.value = leaks
    }

    /**
     * Both !! throw when the record or its vault is missing; that error, like the flag-16 failure,
     * reaches onEditError.
     */
    private fun checkEditPermission() {
        val accountVault = getFacade().findVaultByUuid(vaultRecord!!.vaultUuid)!!
        if (!PermissionFlags.hasFlag(accountVault.permissionsMask, 16)) {
            throw PWPermissionException(2, null, 2, null)
        }
    }

    /**
     * A null record pops the screen. The payload is changed in place before saving: a record
     * without a password loses its expiry, and the title is trimmed. Example: "  Bank " becomes
     * "Bank", and a blank title becomes the localized item type name. The stored copy is then read
     * again to decide between an update and a move.
     */
    fun saveRecord() {
        val record = vaultRecord
        if (record == null) {
            getView()?.baseRouter?.popBackStack(1)
            return
        }

        record.payload.let { payload ->

            if (payload.components["password"].isNullOrEmpty()) {
                payload.components["settings_expired"] = null
            }

            val trimmedTitle = payload.components["title"]?.trim()
            if (trimmedTitle.isNullOrEmpty()) {
                payload.components["title"] = ResourceStrings.getStringByName(getVaultItemType()?.name, false)
            } else {
                payload.components["title"] = trimmedTitle
            }

            getView()?.showProgressDialog()

            getDisposables()?.add(
                getFacade()
                    .getVaultRecords2(record.recordUuid)
                    .flatMapCompletable {
                        applyVaultRecordChange(record, it)
                    }
                    .compose(RxSchedulers.completableTransformer())
                    .subscribe({
                        onDashboardSaved()
                    }, {
                        onSaveError(it)
                    })
            )
        }
    }

    // A record stored under another vault is moved to its new vault instead of being updated
    private fun applyVaultRecordChange(vaultRecord: VaultRecord, oldVaultRecord: Optional<VaultRecord>): Completable {
        // Example: stored in vault A while the in-memory copy names vault B gives the move path,
        // which needs flag 8 on A. A missing stored copy or an unchanged vault gives a plain
        // upsert.
        return if ((oldVaultRecord.value != null) && (oldVaultRecord.value!!.vaultUuid != vaultRecord.vaultUuid)) {
            Single.fromCallable {
                checkOldRecordPermission(oldVaultRecord)
            }
                .flatMap {
                    removeOldRecordAndReload(vaultRecord, it)
                }
                .flatMapCompletable {
                    moveToNewVaultRecord(vaultRecord, oldVaultRecord, it)
                }
        } else {
            getFacade().upsertVaultRecordAsync(vaultRecord)
        }
    }

    /**
     * Runs the expired-password check, calls observeKeyPairs without using its result, and returns
     * the target vault lookup.
     */
    private fun removeOldRecordAndReload(vaultRecord: VaultRecord, it: Unit): Single<Optional<Vault>> {
        galdeNorManager.checkExpiredPasswordsInTransaction()
        getFacade().observeKeyPairs(vaultRecord.vaultUuid)
        return getFacade().getVaultOptional(vaultRecord.vaultUuid)
    }

    /**
     * A missing target vault completes without moving. Otherwise the record moves out of the
     * stored vault, and the moved record is reloaded by the uuid the move returns.
     */
    private fun moveToNewVaultRecord(vaultRecord: VaultRecord, oldVaultRecord: Optional<VaultRecord>, newVault: Optional<Vault>): Completable {
        return if (newVault.value == null) {
            Completable.complete()
        } else {
            getFacade().moveRecordAsync(vaultRecord, oldVaultRecord.value!!.vaultUuid, newVault.value!!)
                .flatMapCompletable { reloadAfterMove(it) }
        }
    }

    private fun reloadAfterMove(newRecordUUID: String): Completable {
        return getFacade().getVaultRecords2(newRecordUUID)
            .map {
                setCurrentVaultRecord(it)
            }
            .ignoreElement()
    }

    /**
     * Becomes null if the reload finds nothing.
     */
    private fun setCurrentVaultRecord(newVaultRecord: Optional<VaultRecord>) {
        this.vaultRecord = newVaultRecord.value
    }

    /**
     * Flag 8 on the record's stored vault is required; without it, the check throws error code 10.
     */
    private fun checkOldRecordPermission(oldVaultRecord: Optional<VaultRecord>) {
        val accountVault = getFacade().findVaultByUuid(oldVaultRecord.value!!.vaultUuid)
        if (!PermissionFlags.hasFlag(accountVault?.permissionsMask, 8)) {
            throw PWPermissionException(10, null, 2, null)
        }
    }

    /**
     * Compares names lower-cased in the default locale, so "b" sorts after "A".
     */
    private class TagNameComparator : Comparator<Tag> {
        override fun compare(a: Tag, b: Tag): Int = compareValues(a.name.lowercase(Locale.getDefault()), b.name.lowercase(Locale.getDefault()))
    }

    private object TagNameSelector : (Tag) -> CharSequence {
        override fun invoke(it: Tag): CharSequence = it.name
    }

    private fun onBreachLoadError(it: Throwable) {
        showErrorToUser(it)
    }

    /**
     * The same flag-8 rule as checkOldRecordPermission, applied to the current record's vault.
     */
    private fun checkRevisionPermission() {
        val accountVault = getFacade()
            .findVaultByUuid(vaultRecord!!.vaultUuid)
        if (!PermissionFlags.hasFlag(accountVault?.permissionsMask, 8)) {
            throw PWPermissionException(10, null, 2, null)
        }
    }

    /**
     * startWith subscribes the permission source first; restoreRecord runs only after it
     * completes, and its error ends the chain. vaultRecord!! is read when the chain is built.
     */
    override fun onRestoreClicked() {
        getView()?.showProgressDialog()
        getDisposables()?.add(
            getFacade().restoreRecord(vaultRecord!!)
                .startWith(CompletableSource {
                    checkRestorePermission(it)
                })
                .compose(RxSchedulers.completableTransformer())
                .subscribe({
                    onRestoreCompleted()
                }, {
                    onRestoreError(it)
                })
        )
    }

    /**
     * Reports through the observer instead of throwing, since this runs as a CompletableSource.
     */
    private fun checkRestorePermission(it: CompletableObserver) {
        val accountVault = getFacade()
            .findVaultByUuid(vaultRecord!!.vaultUuid)
        if (!PermissionFlags.hasFlag(accountVault!!.permissionsMask, 16)) {
            it.onError(
                PWPermissionException(2, null, 2, null)
            )
            return
        }
        it.onComplete()
    }

    /**
     * Stays on the screen and refreshes it; only delete and trash pop back.
     */
    private fun onRestoreCompleted() {
        getView()?.hideProgressDialog()
        if (!isWithoutView()) {
            getView()?.updateUI()
        }
    }

    private fun onRestoreError(it: Throwable) {
        getView()?.hideProgressDialog()
        showErrorToUser(it)
    }

    /**
     * Checks flag 8 through startWith before deleteItemCompletable runs; success pops the screen.
     */
    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        getView()?.showProgressDialog()
        getDisposables()?.add(
            getFacade().deleteItemCompletable(vaultRecord!!)
                .startWith(CompletableSource {
                    checkDeletePermission(it)
                })
                .compose(RxSchedulers.completableTransformer())
                .subscribe({
                    onDeleteCompleted()
                }, {
                    onDeleteError(it)
                })
        )
    }

    private fun checkDeletePermission(it: CompletableObserver) {
        val accountVault = getFacade().findVaultByUuid(
            vaultRecord!!.vaultUuid
        )
        if (!PermissionFlags.hasFlag(
                accountVault!!.permissionsMask,
                8
            )
        ) {
            it.onError(
                PWPermissionException(4, null, 2, null)
            )
            return
        }
        it.onComplete()
    }

    private fun onDeleteCompleted() {
        getView()?.hideProgressDialog()
        getView()?.baseRouter?.popBackStack(1)
    }

    private fun onDeleteError(it: Throwable) {
        getView()?.hideProgressDialog()

        showErrorToUser(it)
    }

    /**
     * This path checks flag 4 and then moves the record to the trash. onDeleteConfirmed instead
     * checks flag 8 and calls deleteItemCompletable.
     */
    private fun onTrashConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The record is captured here so that the permission check and the move to trash both act on
        // the same record, even if vaultRecord changes meanwhile.
        val record = vaultRecord ?: return
        getView()?.showProgressDialog()
        getDisposables()?.add(
            Single.fromCallable {
                // Throws when flag 4 is missing, so the soft delete never runs.
                checkTrashPermission(record)
            }
                .flatMap {
                    // The record is converted by modelConverter into the item that the soft delete
                    // takes.
                    getFacade().softDeleteRecordAsync(modelConverter.toRecordSyncItem(record))
                }
                .compose(RxSchedulers.singleTransformer())
                .subscribe({
                    onTrashCompleted()
                }, {
                    onTrashError(it)
                })
        )
    }

    /**
     * The !! throws when the vault is not found, and that error reaches onTrashError.
     */
    private fun checkTrashPermission(record: VaultRecord) {
        val accountVault = getFacade().findVaultByUuid(record.vaultUuid)!!
        if (!PermissionFlags.hasFlag(accountVault.permissionsMask, 4)) {
            throw PWPermissionException(3, null, 2, null)
        }
    }

    private fun onTrashCompleted() {
        getView()?.hideProgressDialog()
        getView()?.baseRouter?.popBackStack(1)
    }

    private fun onTrashError(it: Throwable) {
        getView()?.hideProgressDialog()
        showErrorToUser(it)
    }

    /**
     * getUserName returns vaultItemId, so this opens the edit screen for the current id.
     */
    private fun onEditReady() {
        getView()?.hideProgressDialog()

        getView()?.baseRouter?.showEditRecord(getUserName())
    }

    private fun onEditError(it: Throwable) {
        getView()?.hideProgressDialog()
        showErrorToUser(it)
    }

    /**
     * Items are display names in list order, so the chosen index maps straight back into the list.
     */
    private fun showMoveVaultDialog(list: List<Vault>) {
        getView()?.hideProgressDialog()

        getView()?.baseActivity?.let { activity ->
            vaultDialog = MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, activity, true, ResourceStrings.getStringById(R.string.CHOOSE_VAULT), null, null, null, false, null, { dialog, _ ->
                    dialog.dismiss()
                }, false, null, null, false, list.map { it.displayName }.toTypedArray(), { dialog, which ->
                    onVaultChosen(list, dialog, which)
                }, null, null, 106234, null)
        }
    }

    /**
     * Observing the record id stops for the move; onRecordMovedToVault resumes it with the new id,
     * and onMoveError resumes it with the old one.
     */
    private fun onVaultChosen(list: List<Vault>, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val vault = list[which]

        getView()?.showProgressDialog()
        stopObservingVaultId()
        getDisposables()?.add(
            getFacade().moveRecordAsync(vaultRecord!!, vaultRecord!!.vaultUuid, vault)
                .compose(RxSchedulers.singleTransformer())
                .subscribe({ vaultItemUuid ->
                    onRecordMovedToVault(vaultItemUuid)
                }, {
                    onMoveError(it)
                })
        )
    }

    /**
     * Refreshes the info view and fetches the leaks again for the saved record's email.
     */
    private fun onDashboardSaved() {
        getView()?.hideProgressDialog()
        getView()?.updateObtaDorInfo()
        dashboardItemsSource.value = arrayListOf()
        loadBreachesForEmail()
    }
}
