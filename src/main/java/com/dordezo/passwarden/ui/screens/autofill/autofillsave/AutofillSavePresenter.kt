/*
 * Drives a screen that saves autofill-captured records one at a time from the encrypted pending
 * list in preferencesManager, either as a new record in a chosen vault or merged into a matching
 * existing record. Two LiveData sources feed Rx pipelines: one fills vaults with writable vaults,
 * the other fills vaultRecords with existing active records that match the current record. Each
 * finished load bumps allDataSourceLoaded, which drives isNew and the progress dialog. A
 * successful create or merge through facade.upsertVaultRecordAsync drops the current entry from
 * the pending list and moves to the next, navigating back when none remain. recordForSave,
 * selectedVault and allDataSourceLoaded survive recreation through the StateSaver.
 */
package com.dordezo.passwarden.ui.screens.autofill.autofillsave

import android.annotation.SuppressLint
import android.content.DialogInterface
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evernote.android.state.StateReflection
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.PWFacade
import com.dordezo.passwarden.repository.PWLockScreenManager
import com.dordezo.passwarden.ui.base.BaseActivity
import com.dordezo.passwarden.ui.screens.autofill.autofillauthactivity.PWAutofillAuthActivity
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.autofill.AutofillHelper
import app.keychain.model.AdditionalInfoObject
import app.keychain.model.Vault
import app.keychain.model.VaultRecord
import app.model.enums.RecordState
import i.h.c.h.h9.field.FieldType
import i.h.c.h.h9.field.VaultField
import i.h.c.h.h9.field.VaultItemType
import app.presenter.base.BasePresenter
import app.autofill.save.AutofillSavePresenterContract
import app.autofill.save.AutofillSaveView
import app.vault.field.VaultItemFieldBaseView
import app.vault.field.VaultItemFieldFactory
import app.util.AppConstants
import app.util.MasterPasswordDialog
import app.util.Optional
import app.util.PackageHelper
import app.util.ResourceStrings
import app.util.RxSchedulers
import app.util.VaultDataRepository
import app.util.toArrayList as listToArrayList
import app.util.toJson as toJson2
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Locale

@RequiresApi(26)
class AutofillSavePresenter(
    facade: PWFacade,
    sdkApiFacade: KSFacade,
    preferencesManager: PreferencesManager,
    purchaseManager: PurchaseManager,
    private val lockScreenManager: PWLockScreenManager,
    private val formJsonUtil: VaultDataRepository,
    private val dialogProvider: MasterPasswordDialog
) : BasePresenter<AutofillSaveView>(facade, sdkApiFacade, preferencesManager, purchaseManager),
    AutofillSavePresenterContract, BaseActivity.ChooseResultListener {

    /**
     * The StateSaver looks these three fields up by name through reflection, so renaming any of
     * them breaks state saving at runtime.
     */
    @StateReflection
    private var recordForSave: VaultRecord? = null

    @StateReflection
    private var selectedVault: Vault? = null

    /**
     * Counts completed vault and record loads and never decreases, so once two loads have finished
     * isNew stays true even as the LiveData keep reloading.
     */
    @StateReflection
    private var allDataSourceLoaded = 0

    private var vaults: ArrayList<AdditionalInfoObject<Vault>> = arrayListOf()

    /**
     * Stays null until the first record load completes; isEditable treats null and empty the same
     * way.
     */
    private var vaultRecords: ArrayList<AdditionalInfoObject<VaultRecord>>? = null

    private var recordsLiveData: LiveData<Array<String>>? = null
    /**
     * Each value posted here is passed to loadVaults, which treats every string as a vault uuid.
     */
    private val vaultsLiveData: LiveData<Array<String>> = facade.observeTempRecordIds()

    private var searchDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null

    private val vaultsObserver = Observer<Array<String>>(::onVaultsChanged)
    private val vaultRecordsObserver = Observer<Array<String>>(::onVaultRecordsChanged)

    /**
     * Filled once in onViewAttach with the vault and title fields; getFields, saveFieldsToRecord,
     * updateSelectedVaultField and onChooseResult all look fields up in it by name or label.
     */
    private val fields: ArrayList<VaultField> = ArrayList()

    /**
     * Returns the number of pending entries, and the current record stays counted until
     * moveToNextRecord removes it.
     */
    override fun getFieldCount(): Int = preferencesManager.loadEncryptedVaultRecords().size

    /**
     * Example: the first vault load sets the counter to 1 and leaves isNew false, so the progress
     * dialog stays up; the record load sets it to 2, isNew turns true and the dialog is hidden.
     */
    override fun isNew(): Boolean = allDataSourceLoaded >= 2

    override fun isEditable(): Boolean = !vaultRecords.isNullOrEmpty()

    /**
     * Keeps a restored record if there is one, otherwise takes the first pending entry. With none
     * left it navigates back with the negated flag: a cancel ends through navigateBack(false), a
     * successful save through navigateBack(true).
     */
    private fun initRecordForSave(cancel: Boolean): Boolean {
        if (recordForSave == null) {
            recordForSave = preferencesManager.loadEncryptedVaultRecords().firstOrNull()
        }
        if (recordForSave == null) {
            navigateBack(!cancel)
            return false
        }
        // Re-subscribes both LiveData sources so the match list is rebuilt for the newly chosen
        // record.
        observeVaultRecords()
        return true
    }

    /**
     * Removes every pending entry with the current record's uuid, persists the shortened list, and
     * only then clears recordForSave so initRecordForSave picks the next entry.
     */
    private fun moveToNextRecord(cancel: Boolean) {
        val vaultRecords = preferencesManager.loadEncryptedVaultRecords()
        vaultRecords.removeIf { item ->
            item.recordUuid == recordForSave?.recordUuid
        }
        preferencesManager.saveEncryptedVaultRecords(vaultRecords)
        recordForSave = null
        initRecordForSave(cancel)
    }

    private fun reloadVaultRecords() {
        // Uses only the last value the LiveData posted; if none has arrived yet, no load starts.
        val data = recordsLiveData?.value
        if (data != null) {
            if (!isNew) {
                view?.showProgressDialog()
            }
            // Disposing the previous load keeps an older, slower run from overwriting vaultRecords
            // after a newer one.
            loadDisposable?.dispose()
            // Each uuid becomes a Single that emits either a match or an empty Optional. toList
            // waits for all of them, so one failed lookup sends the whole load to
            // onVaultRecordsError. flatMapSingle can emit out of order, and sortVaultRecords sets
            // the final order.
            loadDisposable = Observable.fromIterable(data.asList())
                .flatMapSingle { findMatchingRecordObservable(it) }
                .toList()
                .map(::sortVaultRecords)
                .compose(RxSchedulers.singleTransformer())
                .subscribe(::onVaultRecordsLoaded, ::onVaultRecordsError)
            disposables?.add(loadDisposable!!)
        }
    }

    override fun getItems(): ArrayList<AdditionalInfoObject<VaultRecord>>? = vaultRecords

    /**
     * Throws if the record, its payload or its record type is missing.
     */
    override fun getVaultItem(): VaultItemType = recordForSave!!.payload!!.recordType!!

    override fun onViewAttach() {
        super.onViewAttach()
        if (!initRecordForSave(true)) return

        // Prevents a second attach from adding the two fields again.
        if (fields.isEmpty()) {
            fields.add(AppConstants.INSTANCE.createVaultFieldFilter())
            fields.add(AppConstants.INSTANCE.createTitleFieldFilter())
        }
    }

    override fun onViewDetach() {
        // Undoes the addChooseListener done in onCreate, so choose results stop arriving once the
        // view is gone.
        val activity = view?.baseActivity
        activity?.removeChooseListener(this)
        super.onViewDetach()
    }

    override fun getFields(): ArrayList<VaultItemFieldBaseView> {
        // Each created view is matched back to its field by a tag that must be the field's String
        // label; any other tag type makes the cast fail.
        val viewFields = VaultItemFieldFactory.INSTANCE.createViews(view?.baseActivity, fields, true, false)

        fields.forEach { field ->
            viewFields.firstOrNull { (it.tag as String) == field.fieldLabel }?.let { itemField ->
                itemField.fieldInfo = field
                when (field.fieldName) {
                    "select_vault" -> {
                        itemField.setValue(selectedVault?.displayName)
                    }
                    "title" -> {
                        val value = recordForSave?.payload?.components?.get("title")
                        itemField.setValue(value)
                    }
                }
            }
        }

        return viewFields
    }

    override fun getFieldByName(field: String): String {
        // first throws if no field has that name, and the !! below throws when no record is
        // loaded.
        val fieldInfo = fields.first { it.fieldName == field }
        val key = AppConstants.FieldKeyHelper.INSTANCE.buildFieldKey(recordForSave!!, fieldInfo)
        return key
    }

    override fun getVaultName() = recordForSave?.payload?.autofillInfo?.getOrNull(0)?.packageName

    override fun getAppLabel(): String {
        val activity = view?.baseActivity
        if (activity != null) {
            val packageName = recordForSave?.payload?.autofillInfo?.getOrNull(0)?.packageName ?: ""
            // Falls back to the stored name when the package has no label; if both are missing the
            // result is an empty string.
            var name = PackageHelper.INSTANCE.getAppLabel(activity, packageName)
            if (name.isEmpty()) {
                name = recordForSave?.payload?.autofillInfo?.getOrNull(0)?.name ?: return ""
            }
            return name
        }
        return ""
    }

    private fun loadVaults(vaults: Array<String>) {
        if (!isNew) {
            view?.showProgressDialog()
        }
        searchDisposable?.dispose()
        // Vaults without write permission become empty Optionals in filterVaultsByAccess, and
        // sortVaults then drops them.
        searchDisposable = Observable.fromIterable(vaults.asList())
            .flatMapSingle { fetchVaultById(it) }
            .map(::filterVaultsByAccess)
            .toList()
            .map(::sortVaults)
            .compose(RxSchedulers.singleTransformer())
            .subscribe(::onVaultsLoaded, ::onVaultsError)
        disposables?.add(searchDisposable!!)
    }

    override fun cancel() {
        // Skips the current record without saving it; the true flag makes running out of entries
        // end through navigateBack(false).
        moveToNextRecord(true)
    }

    @SuppressLint("CheckResult")
    override fun save() {
        val recordForSave = this.recordForSave ?: run {
            navigateBack(false)
            return
        }

        // The view's edits are copied into the record first, then the selection is rechecked
        // against the loaded vaults. If no vault is selected and there is no writable personal
        // vault, save returns silently.
        saveFieldsToRecord()
        selectDefaultVault()
        val vault = selectedVault ?: return
        // Observers are detached before the write so that data changes during it cause no reloads.
        // They come back through moveToNextRecord on success or observeVaultRecords on error.
        removeObservers()
        view?.showProgressDialog()

        // The record is assigned to the chosen vault before it is upserted.
        recordForSave.vaultUuid = vault.vaultUuid
        facade.upsertVaultRecordAsync(recordForSave)
            .compose(RxSchedulers.completableTransformer())
            .subscribe(
                {
                    onRecordCreated()
                },
                {
                    onRecordCreateError(it)
                }
            )
    }

    private fun onVaultRecordsLoaded(items: ArrayList<AdditionalInfoObject<VaultRecord>>) {
        vaultRecords = items
        allDataSourceLoaded += 1

        if (!isWithoutView) {
            view?.updateUI()
        }

        if (isNew) {
            view?.hideProgressDialog()
        }
    }

    private fun onVaultRecordsError(throwable: Throwable) {
        view?.hideProgressDialog()
        showErrorToUser(throwable)
        // Any load failure closes the screen through navigateBack(false).
        navigateBack(false)
    }

    private fun findMatchingRecordObservable(recordUuid: String): Single<Optional<AdditionalInfoObject<VaultRecord>>> {
        return facade.getVaultRecordOptional(recordUuid)
            .flatMap(::matchRecordToSave)
    }

    /**
     * Matching rules: when the new record's type id is 7 and the existing one's is 7 or 9, they
     * match if the new non-empty email or username equals the existing email or username, ignoring
     * case (new username "Bob@x" matches existing email "bob@x"). Type 5 against type 5 matches on
     * equal card_number, ignoring case. Every other pairing is no match.
     */
    private fun matchRecordToSave(optional: Optional<VaultRecord>): Single<Optional<AdditionalInfoObject<VaultRecord>>> {
        val recordForSave = this.recordForSave
        val vaultRecord = optional.value
        val item = if (vaultRecord != null && recordForSave != null) {
            val recordType = recordForSave.payload?.recordType?.id
            val vaultRecordType = vaultRecord.payload?.recordType?.id
            val recordComponents = recordForSave.payload?.components
            val vaultRecordComponents = vaultRecord.payload?.components
            when {
                recordType == 7 && (vaultRecordType == 7 || vaultRecordType == 9) -> {
                    val email = recordComponents?.get("email")
                    val username = recordComponents?.get("username")
                    val found = (!email.isNullOrEmpty() &&
                            (vaultRecordComponents?.get("email").equals(email, true) ||
                                    vaultRecordComponents?.get("username").equals(email, true))) ||
                            (!username.isNullOrEmpty() &&
                                    (vaultRecordComponents?.get("email").equals(username, true) ||
                                            vaultRecordComponents?.get("username").equals(username, true)))
                    if (found) AdditionalInfoObject(vaultRecord) else null
                }
                recordType == 5 && vaultRecordType == 5 -> {
                    val cardNumber = recordComponents?.get("card_number")
                    if (!cardNumber.isNullOrEmpty() && vaultRecordComponents?.get("card_number").equals(
                            cardNumber,
                            true
                        )
                    ) {
                        AdditionalInfoObject(vaultRecord)
                    } else {
                        null
                    }
                }
                else -> null
            }
        } else null

        // A non-match becomes an empty Optional, so the list keeps one element per uuid until
        // sortVaultRecords drops the empties.
        return if (item == null) {
            Single.just(Optional(null))
        } else {
            facade.getVaultOptional(item.data.vaultUuid)
                .map {
                    // item is only non-null when the captured recordForSave was non-null, so the
                    // !! holds here.
                    buildRecordWithVault(item, recordForSave!!, it)
                }
        }
    }

    private fun buildRecordWithVault(
        item: AdditionalInfoObject<VaultRecord>,
        recordForSave: VaultRecord,
        vaultOptional: Optional<Vault>
    ): Optional<AdditionalInfoObject<VaultRecord>> {
        val vault = vaultOptional.value
        val vaultData = facade.findVaultByUuid(vault?.vaultUuid)
        // Matches that live in a vault lacking permission flag 1 are dropped, as
        // filterVaultsByAccess does for vaults.
        val hasWritePermission = PermissionFlags.hasFlag(vaultData?.permissionsMask, 1)
        if (!hasWritePermission) return Optional(null)
        val secondLineText = formJsonUtil.getSecondLineText(item.data)
        val record = item.data
        val existingAutofillInfo = item.data.payload?.autofillInfo
        // true when both records share at least one autofill package name
        val hasSameApp = recordForSave.payload?.autofillInfo?.any { info ->
            existingAutofillInfo?.any { it.packageName == info.packageName } ?: false
        } ?: false
        // Carries the vault name, the second-line text and whether both records share an autofill
        // package name alongside the record.
        val bundle: HashMap<String, Any?> = hashMapOf(
            "VAULT_NAME" to vault?.displayName,
            "SECOND_LINE_TEXT" to secondLineText,
            "SHOW_APP_ICON" to hasSameApp,
        )
        return Optional(AdditionalInfoObject(record, bundle))
    }

    /**
     * Orders items whose isShowAppIcon() is true first, because false sorts before true, and then
     * by lowercase title. So a shared-app "zeta" comes before an unshared "alpha".
     */
    private fun sortVaultRecords(items: List<Optional<AdditionalInfoObject<VaultRecord>>>): ArrayList<AdditionalInfoObject<VaultRecord>> {
        val activeItems = items.mapNotNull { it.value }
        val sortedItems = activeItems.sortedWith(
            compareBy(
                { appInfo -> !appInfo.isShowAppIcon() },
                { appInfo -> appInfo.data.title.lowercase(Locale.getDefault()) }
            )
        )
        return sortedItems.listToArrayList()
    }

    private fun saveFieldsToRecord() {
        // select_vault is skipped because the chosen vault goes into vaultUuid, not into a
        // component; every other field is stored under its fieldName.
        fields.forEach { field ->
            if (field.fieldName == "select_vault") {
                return@forEach
            }
            val value = view?.getFieldValue(field.fieldLabel)
            recordForSave?.payload?.components?.put(field.fieldName, value)
        }
    }

    private fun fetchVaultById(vaultUuid: String): Single<Optional<Vault>> {
        return facade.getVaultOptional(vaultUuid)
    }

    private fun filterVaultsByAccess(optional: Optional<Vault>): Optional<Vault> {
        val vault = optional.value
        val vaultData = facade.findVaultByUuid(vault?.vaultUuid)
        val hasWritePermission = PermissionFlags.hasFlag(vaultData?.permissionsMask, 1)
        if (!hasWritePermission) return Optional(null)
        return optional
    }

    private fun sortVaults(items: List<Optional<Vault>>): ArrayList<AdditionalInfoObject<Vault>> {
        // Personal vaults come first, then the rest ordered by lowercase display name.
        val sortedItems = items.mapNotNull { it.value }.sortedWith(
            compareBy(
                { vault -> !vault.isPersonal },
                { vault -> vault.displayName.lowercase(Locale.getDefault()) }
            )
        )
        return sortedItems.map { AdditionalInfoObject(it) }.listToArrayList()
    }

    private fun onVaultsLoaded(items: ArrayList<AdditionalInfoObject<Vault>>) {
        vaults = items
        allDataSourceLoaded += 1

        if (!isWithoutView) {
            view?.updateUI()
            // The default vault is chosen only after the UI has been refreshed with the new list.
            selectDefaultVault()
        }

        if (isNew) {
            view?.hideProgressDialog()
        }
    }

    private fun onVaultsError(throwable: Throwable) {
        view?.hideProgressDialog()
        showErrorToUser(throwable)
        navigateBack(false)
    }

    /**
     * Keeps the current selection if it is still among the loaded vaults; otherwise clears it and
     * recurses, and that second call picks the first personal vault or leaves the selection null.
     * The recursion goes at most one level deep, and the field shows the result either way.
     */
    private fun selectDefaultVault() {
        if (selectedVault == null) {
            val personalVault = vaults.firstOrNull { it.data.isPersonal }
            if (personalVault == null) {
                updateSelectedVaultField()
                return
            }
            selectedVault = personalVault.data
        } else {
            var found = false
            vaults.forEach { vault ->
                if (vault.data.vaultUuid == selectedVault?.vaultUuid) {
                    found = true
                    // This return only skips to the next element, so the loop runs on, but found
                    // stays true.
                    return@forEach
                }
            }
            if (!found) {
                selectedVault = null
                selectDefaultVault()
                return
            }
        }

        updateSelectedVaultField()
    }

    private fun updateSelectedVaultField() {
        val field = fields.firstOrNull { it.fieldName == "select_vault" }
        if (field != null) {
            view?.setFieldValue(field.fieldLabel, selectedVault?.displayName)
        }
    }

    override fun onChooseResult(requestCode: String, resultId: String?, result: String?) {
        // requestCode has the form "recordUuid|fieldName"; for example "r1|select_vault" with
        // resultId "v2" selects vault v2. A code with any other number of parts, or one for a
        // different record, is ignored.
        val idParts = requestCode.split("|")
        if (idParts.size != 2) return
        val vaultRecordUuid = idParts[0]
        if (recordForSave?.recordUuid != vaultRecordUuid) return
        val id = idParts[1]

        val field = fields.firstOrNull { it.fieldName == id }
        if (field != null) {
            when {
                id == "select_vault" && resultId != null -> {
                    val vault = vaults.firstOrNull { it.data.vaultUuid == resultId }
                    selectedVault = vault?.data
                    // If the chosen uuid is not among the loaded vaults, selectedVault becomes
                    // null and selectDefaultVault falls back to the personal vault.
                    selectDefaultVault()
                }
                else -> {
                    // SELECT fields store the chosen id; every other field stores the result text,
                    // both in the record and in the view.
                    recordForSave?.payload?.components?.set(
                        field.fieldName,
                        if (field.type == FieldType.SELECT) resultId else result
                    )
                    view?.setFieldValue(
                        field.fieldLabel,
                        if (field.type == FieldType.SELECT) resultId else result
                    )
                }
            }
        }
    }

    override fun onCreate() {
        view?.baseActivity?.addChooseListener(this)
        super.onCreate()
    }

    override fun onViewDestroy() {
        // Copies the current edits into recordForSave before the view goes away.
        saveFieldsToRecord()
        super.onViewDestroy()
    }

    private fun removeObservers() {
        view?.lifecycleOwner?.let {
            vaultsLiveData.removeObservers(it)
            recordsLiveData?.removeObservers(it)
        }
    }

    private fun observeVaultRecords() {
        // Detaching first keeps observers from stacking up, and recordsLiveData is replaced with a
        // fresh filtered source each time. Without a lifecycle owner nothing is observed.
        removeObservers()
        recordsLiveData =
            facade.observeFilteredRecords(state = RecordState.ACTIVE)

        view?.lifecycleOwner?.let {
            vaultsLiveData.observe(it, vaultsObserver)
            recordsLiveData?.observe(it, vaultRecordsObserver)
        }
    }

    private fun onVaultRecordsChanged(uuids: Array<String>) {
        // Updates that arrive while the lock screen is locked are ignored.
        if (lockScreenManager.isLocked) return
        reloadVaultRecords()
    }

    private fun onVaultsChanged(uuids: Array<String>) {
        if (lockScreenManager.isLocked) return
        loadVaults(uuids)
    }

    /**
     * true ends the auth activity with finishWithSuccess, false with cancelAndFinish; in any other
     * activity both pop one back-stack entry.
     */
    private fun navigateBack(cancel: Boolean) {
        if (cancel) {
            navigateBackToAuth()
        } else {
            navigateBackToRouter()
        }
    }

    private fun navigateBackToAuth() {
        val activity = view?.baseActivity ?: return
        if (activity is PWAutofillAuthActivity) {
            activity.finishWithSuccess()
        } else {
            activity.getBaseRouter().popBackStackInternal(1)
        }
    }

    private fun navigateBackToRouter() {
        val activity = view?.baseActivity ?: return
        if (activity is PWAutofillAuthActivity) {
            activity.cancelAndFinish()
        } else {
            activity.getBaseRouter().popBackStackInternal(1)
        }
    }

    /**
     * Merges the current record into vaultRecords[index]: every component except title is copied
     * over, and android_autofill_info is replaced by the JSON of both records' merged autofill
     * info. An index out of range or a missing record or components does nothing beyond dismissing
     * the dialog.
     */
    private fun onUpdateConfirmed(
        index: Int,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()

        val item = vaultRecords?.getOrNull(index) ?: return
        val itemForSave = recordForSave ?: return
        val componentsForSave = itemForSave.payload?.components ?: return
        for (component in componentsForSave) {
            if (component.key.equals("title", true)) continue
            if (component.key.equals("android_autofill_info", true)) {
                item.data.payload?.components?.put(
                    component.key,
                    AutofillHelper.mergeFields(
                        item.data.payload?.autofillInfo,
                        itemForSave.payload?.autofillInfo
                    )?.let { it.toJson2() }
                )
            } else {
                item.data.payload?.components?.put(component.key, component.value)
            }
        }
        // On success the pending entry is dropped and the next record is loaded, the same as after
        // a create.
        facade.upsertVaultRecordAsync(item.data)
            .compose(RxSchedulers.completableTransformer())
            .subscribe(
                {
                    onRecordUpdated()
                },
                {
                    onRecordUpdateError(it)
                }
            )
    }

    private fun onDismissUpdate(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
    }

    private fun onRecordUpdated() {
        view?.hideProgressDialog()
        moveToNextRecord(false)
    }

    private fun onRecordUpdateError(throwable: Throwable) {
        view?.hideProgressDialog()
        showErrorToUser(throwable)
        // Re-attaches the LiveData observers so the lists reload and the user can retry.
        observeVaultRecords()
    }

    private fun onRecordCreated() {
        view?.hideProgressDialog()
        moveToNextRecord(false)
    }

    private fun onRecordCreateError(throwable: Throwable) {
        view?.hideProgressDialog()
        showErrorToUser(throwable)
        observeVaultRecords()
    }

    /**
     * Shows the update confirmation dialog. Confirming merges into the existing record at this
     * index of vaultRecords; dismissing only closes the dialog.
     */
    override fun removeField(index: Int) {
        val activity = view?.baseActivity ?: return
        MasterPasswordDialog.showAlertDialogWithDefaults(
            dialogProvider, activity, false, null,
            ResourceStrings.getStringById(R.string.AUTOFILL_UPDATE_QUESTION),
            ResourceStrings.getStringById(R.string.UPDATE_DIALOG_UPDATE_BUTTON),
            { dialog, which ->
                onUpdateConfirmed(
                    index,
                    dialog,
                    which
                )
            }, false, null,
            { dialog, which -> onDismissUpdate(dialog, which) },
            false, null, null, false, null, null, null, null, 130758, null
        )
    }
}
