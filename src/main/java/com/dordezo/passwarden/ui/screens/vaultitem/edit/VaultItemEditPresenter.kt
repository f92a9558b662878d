/*
 * Drives the screen that creates or edits one vault record and saves it through PWFacade. When no
 * record id is passed, init builds a new record; otherwise onViewAttach loads the stored record
 * and works on a deep copy. loadViews then turns the item type's field list into views, fills them
 * from the record's components map and takes a one-time deep-copy backup that later change checks
 * compare against. saveViewsValuesToFields pulls view text back into the record, so it runs before
 * saving, change checks and state saving. Two LiveData observers keep the vault list and the tag
 * suggestions current, but only while the lock screen is not shown.
 */
package com.dordezo.passwarden.ui.screens.vaultitem.edit

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import com.evernote.android.state.StateReflection
import com.google.gson.reflect.TypeToken
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.R
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.repository.PWFacade
import com.dordezo.passwarden.repository.PWLockScreenManager
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag
import com.dordezo.passwarden.ui.base.BaseActivity
import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.billing.RateUsManager
import app.keychain.model.PWAutofillAndroidAppInfo
import app.keychain.model.PasswordExpiryPicker
import app.keychain.model.PasswordExpirySettings
import app.keychain.model.Payload
import app.keychain.model.Vault
import app.keychain.model.VaultRecord
import app.model.enums.PayloadSize
import app.model.enums.RecordState
import app.model.enums.ReminderInterval
import i.h.c.h.h9.field.FieldType
import i.h.c.h.h9.field.InsertOption
import i.h.c.h.h9.field.VaultCategory
import i.h.c.h.h9.field.VaultField
import i.h.c.h.h9.field.VaultItemType
import app.galdenor.GaldeNorManager
import app.device.di.Router
import app.presenter.base.BasePresenter
import app.ui.vaultitem.edit.VaultItemEditPresenterContract
import app.ui.vaultitem.edit.VaultItemEditViewContract
import app.vault.field.VaultItemFieldFactory
import app.util.AppConstants
import app.util.CardValidator
import app.util.VaultDataRepository
import app.util.GsonProvider
import app.util.MasterPasswordDialog
import app.util.Optional
import app.util.PackageHelper
import app.util.ResourceStrings
import app.util.RxSchedulers
import app.util.deepCopy
import app.util.toArrayList
import app.util.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Locale

/**
 * Component keys that also serve as field names for the matching views.
 */
private const val PASSWORD = "password"
private const val TYPE = "type"
private const val SETTINGS_EXPIRED = "settings_expired"
private const val SELECT_VAULT = "select_vault"

class VaultItemEditPresenter(
    facade: PWFacade,
    sdkApiFacade: KSFacade,
    preferencesManager: PreferencesManager,
    purchaseManager: PurchaseManager,
    bundle: Bundle?,
    private val formJsonUtil: VaultDataRepository,
    private val rateUsManager: RateUsManager,
    private val lockScreenManager: PWLockScreenManager,
    private val galdeNorManager: GaldeNorManager,
    private val dialogProvider: MasterPasswordDialog
) : BasePresenter<VaultItemEditViewContract>(facade, sdkApiFacade, preferencesManager, purchaseManager),
    VaultItemEditPresenterContract, BaseActivity.ChooseResultListener {

    // The attached view, as BasePresenter.getView() gives it.
    private val viewState: VaultItemEditViewContract?
        get() = getView()

    /**
     * Each array this emits is handed to loadVaults as vault UUIDs, through tagsObserver.
     */
    private val stringListLiveData = facade.observeTempRecordIds()
    /**
     * An emission only triggers updateTagSubscription, which passes this LiveData's current value
     * to facade.getRecordIds.
     */
    private val tagNamesLiveData = facade.observeFilteredRecords(state = RecordState.ACTIVE)

    /**
     * Record id taken from the arguments. When it is null or empty, init creates a new record;
     * otherwise loadVaultRecord looks the record up by this id.
     */
    private var vaultTitleHint: String? = bundle?.getString("BUNDLE_VAULT_ITEM_ID")
    /**
     * Consumed by checkFocusOnPasswordField, which clears it only once focusing actually succeeds.
     */
    private var focusOnPasswordField = bundle?.getBoolean("BUNDLE_FOCUS_ON_PASSWORD_FIELD") ?: false
    /**
     * Starts equal to focusOnPasswordField. refreshFields clears it when the password is
     * unchanged; if it is still true after a save, the new-password alert is shown.
     */
    private var focusPending = focusOnPasswordField

    /**
     * The SupervisorJob keeps one failed launch from cancelling the others. saveSuccess is the
     * only user of this scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var tagsSubscription: Disposable? = null
    private var tagInputSubscription: Disposable? = null

    /**
     * Emissions that arrive while the lock screen is active are dropped, not queued.
     */
    private val tagsObserver = Observer<Array<String>> {
        if (lockScreenManager.isLocked()) return@Observer
        loadVaults(it)
    }

    /**
     * The source list for tag suggestions in tagInputChanged; it stays empty until
     * updateTagSubscription first succeeds.
     */
    private var allTagNames: List<String> = emptyList()
    private val tagNamesObserver = Observer<Array<String>> {
        if (lockScreenManager.isLocked()) return@Observer
        updateTagSubscription()
    }

    /**
     * init dereferences this and itemType with !! when it builds a new record, so the repository
     * must return values for those arguments. loadVaultRecord replaces both with the loaded
     * record's values.
     */
    private var categoryField: VaultCategory? = formJsonUtil.getCategoryOrDefault(bundle?.getInt("BUNDLE_VAULT_ITEM_CATEGORY"))

    private var itemType: VaultItemType? = formJsonUtil.getRecordType(bundle?.getInt("BUNDLE_VAULT_ITEM_TYPE"))

    /**
     * The vaults the user may use, filled by loadVaults. updateSelectedVault does nothing while
     * this is null.
     */
    var fieldsArray: Array<Vault>? = null

    /**
     * The field descriptions built once in loadViews. While this is null, saving view values and
     * selecting a vault do nothing.
     */
    private var viewsList: ArrayList<VaultField>? = null

    private var dataSubscription: Disposable? = null

    /**
     * A deep copy taken once, after the first render. isRecordChanged compares it with vaultRecord
     * by equality.
     */
    @StateReflection
    private var vaultRecordBackup: VaultRecord? = null

    /**
     * True for records built in init and for records moved into another vault. saveSuccess opens
     * the detail screen only in that case.
     */
    @StateReflection
    private var newRecord: Boolean = false
    @StateReflection
    private var vaultRecord: VaultRecord? = null

    /**
     * When this is set, a new record gets app info for this package, and saveSuccess does not open
     * the detail screen.
     */
    @StateReflection
    private var autofillPackageName: String? = bundle?.getString("BUNDLE_AUTOFILL_PACKAGE_NAME")

    /**
     * Throws if the repository returned no type and no record has been loaded yet.
     */
    override fun getSelectedType(): VaultItemType = itemType!!

    override fun getRecordCreateDate(): Long? = vaultRecord?.createdAt

    override fun getRecordUpdateDate(): Long? = vaultRecord?.updatedAt

    /**
     * Falls back to 0 when no record exists yet.
     */
    override fun getIcon(): Int = vaultRecord?.providerIcon(PayloadSize.SMALL) ?: 0

    override fun getTitleText(): String = ResourceStrings.getStringByName(getSelectedType().locKey, false)


    /**
     * vaultRecord was initialized to null just above, so only a missing or empty id decides
     * whether a new record is built here.
     */
    init {
        if (vaultRecord == null &&
            (vaultTitleHint.isNullOrEmpty())
        ) {
            val keyChainUuid = facade.currentVaultUUID
            val recordUuid = AppConstants.INSTANCE.createRandomUuid()
            val payload = Payload(
                categoryField!!,
                itemType!!,
                HashMap()
            )
            vaultRecord = VaultRecord(
                keyChainUuid,
                recordUuid,
                RecordState.ACTIVE,
                payload
            )

            // For an autofill request, the record is given a one-element JSON list holding the app
            // label, the package name and the package's signing hashes.
            if(!autofillPackageName.isNullOrEmpty()) {
                vaultRecord!!.payload.components["android_autofill_info"] = listOf(
                    PWAutofillAndroidAppInfo(
                        PackageHelper.INSTANCE.getAppLabel(
                            PWApplication.requireInstance().applicationContext,
                            autofillPackageName!!
                        ),
                        autofillPackageName!!,
                        PackageHelper.INSTANCE.getSigningHashes(
                            PWApplication.requireInstance().applicationContext,
                            autofillPackageName!!
                        ).toArrayList()
                    )
                ).toJson()
            }
            newRecord = true
        }
    }

    /**
     * Runs after a successful write, on the IO dispatcher. It starts a record recheck, shows
     * progress on Main, adds record tasks and makes the record's vault current. It then waits,
     * pops the whole back stack, opens the detail view for a new non-autofill record and asks for
     * a rate-us check. The UI steps run only while a view and its activity are attached.
     */
    private fun saveSuccess() {
        coroutineScope.launch {
            galdeNorManager.recheckAllRecordsAsync()
            withContext(Dispatchers.Main) {
                viewState?.showProgressDialog()
            }
            vaultRecord?.let {
                galdeNorManager.addRecordTasksInTransaction(it.recordUuid)
                facade.setCurrentVaultUuid(it.vaultUuid)
            }
            // Keeps the progress dialog up for 2.5 seconds before the screen is left.
            delay(2500)
            // route to details
            withContext(Dispatchers.Main) {
                viewState?.hideProgressDialog()
                viewState?.baseActivity?.let { activity ->
                    viewState?.getBaseRouter()?.let { router ->
                        router.popBackStackInternal(1, popAll = true)
                        vaultRecord?.let {
                            // An autofill save leaves the user on the screen below, with no detail
                            // view opened.
                            if (newRecord && autofillPackageName.isNullOrEmpty()) {
                                router.showVaultItemView(it.recordUuid)
                            }
                        }

                        rateUsManager.requestRateUsCheck(object: RateUsManager.ActivityProvider {
                            override fun getActivity(): BaseActivity = activity
                        })
                    }
                }
            }

        }
    }

    /**
     * Reads each view by its tag, the field name, and stores it under fieldName. The vault selector is skipped
     * because its view holds a vault name, not a stored value.
     */
    private fun saveViewsValuesToFields() {
        viewsList?.forEach {
            if (it.fieldName == SELECT_VAULT) return@forEach
            val value = viewState?.getFieldValue(it.fieldLabel)
            // A null returned by the view is stored as well, so it overwrites the earlier
            // component value.
            vaultRecord?.payload?.components?.put(it.fieldName, value)
        }
    }

    /**
     * Both !! throw if no record exists or no loaded field has this name, for example before
     * loadViews has run.
     */
    override fun resolveFieldValue(field: String): String {
        return AppConstants.FieldKeyHelper.INSTANCE.buildFieldKey(vaultRecord!!, viewsList?.firstOrNull { it.fieldName == field }!!)
    }

    /**
     * Undoes the registration done in onCreate.
     */
    override fun onViewDetach() {
        viewState?.baseActivity?.removeChooseListener(this)
        super.onViewDetach()
    }

    override fun onViewDestroy() {
        saveViewsValuesToFields()
        super.onViewDestroy()
    }

    /**
     * Pulls the current edits into vaultRecord before super.saveState runs.
     */
    override fun saveState(outState: Bundle) {
        saveViewsValuesToFields()
        super.saveState(outState)
    }

    /**
     * Deferred with post until the view can take views. A record built in init, or one already
     * present, goes straight to loadViews; otherwise it is loaded by id first.
     */
    override fun onViewAttach() {
        super.onViewAttach()
        viewState?.post {
            if (vaultRecord == null) {
                loadVaultRecord()
            } else {
                loadViews(itemType!!)
            }
        }
        viewState?.getLifecycleOwner()?.let {
            stringListLiveData.observe(it, tagsObserver)
            tagNamesLiveData.observe(it, tagNamesObserver)
        }
    }

    /**
     * Returns true only when nothing changed. If anything changed, it shows a discard alert and
     * returns false; Discard pops the whole back stack, and Cancel only closes the dialog.
     */
    override fun isReadOnly(): Boolean {
        saveViewsValuesToFields()
        if (isRecordChanged()) {
            viewState?.showAlertDialog(
                true,
                null,
                ResourceStrings.getStringById(R.string.CANCEL_SAVING_RECORD_ALERT),
                ResourceStrings.getStringById(R.string.DISCARD),
                { dialog, _ ->
                    dialog.dismiss()
                    viewState?.getBaseRouter()?.popBackStackInternal(1, popAll = true)
                },
                ResourceStrings.getStringById(R.string.CANCEL),
                { dialog, _ -> dialog.dismiss() },
                null,
                null)
        }
        else {
            return true
        }
        return false
    }

    /**
     * Only a recognised card type is written to both the record and the type view. When detection
     * returns null, the stored type is left unchanged.
     */
    override fun cardNumberChanged(field: String) {
        val type = CardValidator.instance.detectCardType(viewState?.getFieldValue(field))
        if (type != null){
            vaultRecord?.payload?.components?.put(TYPE, type.getLabel())
            viewState?.setFieldValue(TYPE, type.getLabel())
            viewState?.updateTitle()
        }
    }

    /**
     * Before the backup exists it is null, so any existing record counts as changed.
     */
    private fun isRecordChanged(): Boolean {
        return vaultRecordBackup != vaultRecord
    }

    /**
     * Applies only to records whose type id is 5; for every other type the change is ignored.
     */
    override fun typeChanged(field: String) {
        if (vaultRecord?.payload?.recordType?.id == 5) {
            vaultRecord?.payload?.components?.put(TYPE, viewState?.getFieldValue(field))
            viewState?.updateTitle()
        }
    }

    /**
     * The save path. Without a record it just closes the screen. A stored record with no edits is
     * left as it is. Otherwise the title and the expiry are normalised, and then the record is
     * either upserted or moved to another vault.
     */
    override fun refreshFields() {
        if (vaultRecord == null) {
            viewState?.getBaseRouter()?.popBackStackInternal(1)
            return
        }
        saveViewsValuesToFields()
        // A stored record has both dates set. If it has no edits since the backup, nothing is
        // written; the screen closes and a rate-us check is requested.
        if (vaultRecord?.createdAt != null && vaultRecord?.updatedAt != null && !isRecordChanged()) {
            viewState?.baseActivity?.let { activity ->
                viewState?.getBaseRouter()?.popBackStackInternal(1)
                rateUsManager.requestRateUsCheck(object: RateUsManager.ActivityProvider {
                    override fun getActivity(): BaseActivity = activity
                })
            }
            return
        }

        vaultRecord!!.let { record ->
            val password = record.payload.components[PASSWORD] as? CharSequence
            // Without a password, the expiry settings are removed from the components.
            if (password.isNullOrEmpty()) {
                record.payload.components[SETTINGS_EXPIRED] = null
            }

            // A blank title, for example "  ", trims to empty and is replaced by the item type's
            // localized title.
            val title = (record.payload.components["title"] as String?)?.trim()
            if (title.isNullOrEmpty()) {
                record.payload.components["title"] = getTitleText()
            } else {
                record.payload.components["title"] = title
            }

            viewState?.showProgressDialog()
            // Fetches the stored version of the record, which may be absent for a new record, to
            // decide between a plain write and a move.
            disposables?.add(facade.observeRecordOptional(record.recordUuid)
                .flatMapCompletable { oldVaultRecord ->
                    if (oldVaultRecord.value?.payload?.components?.get(PASSWORD) != record.payload.components[PASSWORD]) {
                        // A password that differs from the stored copy resets the expiry start to
                        // now in seconds. For example, 1700000000123 ms becomes 1700000000.
                        record.payload.setExpiredDate(System.currentTimeMillis() / 1000L)
                    } else {
                        // An unchanged password cancels the pending new-password alert.
                        focusPending = false
                    }
                    // moving to another vault needs write permission on the old one
                    if (oldVaultRecord.value != null && oldVaultRecord.value!!.vaultUuid != record.vaultUuid) {
                        Single.fromCallable {
                            val accountVault = facade.findVaultByUuid(oldVaultRecord.value!!.vaultUuid)
                            // A failed check throws, and showErrorToUser receives it in the error
                            // callback.
                            if (!PermissionFlags.hasFlag(accountVault?.permissionsMask, 8)) {
                                throw PWPermissionException(10, null, 2, null)
                            }
                        }.flatMap {
                            // Runs only after the permission check passes. It rechecks records,
                            // makes the target vault current and looks that vault up.
                            galdeNorManager.recheckAllRecordsAsync()
                            facade.setCurrentVaultUuid(record.vaultUuid)
                            facade.getVaultOptional(record.vaultUuid)
                        }.flatMapCompletable { newVault ->
                            if (newVault.value == null) {
                                // When the target vault is not found, the step completes without
                                // writing anything, and the success path still runs.
                                Completable.complete()
                            } else {
                                // The move gives the record a new id. The moved record replaces
                                // vaultRecord, and newRecord is set so that saveSuccess opens it.
                                facade.moveRecordAsync(record, oldVaultRecord.value!!.vaultUuid, newVault.value!!)
                                    .flatMapCompletable { newRecordUuid ->
                                        facade.observeRecordOptional(newRecordUuid).map { newVaultRecord ->
                                            vaultRecord = newVaultRecord.value
                                            newRecord = true
                                        }.ignoreElement()
                                    }
                            }
                        }
                    } else {
                        // Same vault, or a record that has no stored copy yet.
                        facade.upsertVaultRecordAsync(record)
                    }
                }
                .compose(RxSchedulers.completableTransformer())
                .subscribe({
                    viewState?.hideProgressDialog()
                    // Still true only when the screen was opened to focus the password and the
                    // password changed. The user then sees the new-password alert before
                    // saveSuccess runs.
                    if (focusPending) {
                        viewState?.baseActivity?.let { baseActivity ->
                            val url = record.payload.components["url"]
                            if (url.isNullOrEmpty()) {
                                MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, baseActivity, true, null, ResourceStrings.getStringById(R.string.ALERT_NEW_PASSWORD), null, { dialog, _ ->
                                        dialog.dismiss()
                                        saveSuccess()
                                    }, false, null, null, true, null, null, false, null, null, null, null, 130516, null)
                            } else {
                                MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, baseActivity, true, null, ResourceStrings.getStringById(R.string.ALERT_NEW_PASSWORD), ResourceStrings.getStringById(R.string.ALERT_NEW_PASSWORD_BUTTON), { dialog, _ ->
                                        dialog.dismiss()
                                        saveSuccess()
                                        // With a url, the positive button also opens it; the OK
                                        // button only finishes the save.
                                        Router.openUrl(viewState?.baseActivity, Uri.parse(url), true)
                                    }, false, ResourceStrings.getStringById(R.string.OK_BUTTON), { dialog, _ ->
                                        dialog.dismiss()
                                        saveSuccess()
                                    }, false, null, null, false, null, null, null, null, 130628, null)
                            }
                        }
                    } else {
                        saveSuccess()
                    }
                }, {
                    // On failure the record stays on screen with its edits, and the error is
                    // shown.
                    viewState?.hideProgressDialog()
                    showErrorToUser(it)
                }))
        }
    }

    override fun onResume() {
        super.onResume()
        checkFocusOnPasswordField()
    }

    /**
     * Called from onResume and again after loadViews. Focusing can fail before the views exist, so
     * the flag stays set until a later call succeeds, and the argument is then removed.
     */
    @Synchronized
    private fun checkFocusOnPasswordField() {
        if (focusOnPasswordField) {
            viewState?.let {
                if (it.focusOnField(PASSWORD)) {
                    focusOnPasswordField = false
                    viewState?.removeArgument("BUNDLE_FOCUS_ON_PASSWORD_FIELD")
                }
            }
        }
    }

    /**
     * Copies the password view into the record before the expiry settings are refreshed.
     */
    override fun onSaveClicked() {
        with(vaultRecord?.payload?.components) {
            this?.put(PASSWORD, viewState?.getFieldValue(PASSWORD))
            refreshExpirySettings()
        }
    }

    /**
     * Only copies the tags view into the record; nothing is removed here.
     */
    override fun onDeleteClicked() {
        vaultRecord?.payload?.components?.put("tags", viewState?.getFieldValue("tags"))
    }

    /**
     * When the password changed and expiry settings exist, their start restarts now. passwordChangeDate is set
     * in milliseconds, unlike passwordUpdateDate. Otherwise the current value is written back
     * unchanged.
     */
    private fun refreshExpirySettings() {
        val fieldValue = viewState?.getFieldValue(SETTINGS_EXPIRED)
        if (!fieldValue.isNullOrEmpty() &&
            vaultRecord?.payload?.components?.get(PASSWORD) != vaultRecordBackup?.payload?.components?.get(PASSWORD)
        ) {
            val settings = try {
                GsonProvider.INSTANCE.createGson(false).fromJson(fieldValue, PasswordExpirySettings::class.java)
            } catch (e: Exception) {
                null
            }
            // The change date is taken in milliseconds.
            settings?.passwordChangeDate = System.currentTimeMillis()
            viewState?.setFieldValue(SETTINGS_EXPIRED, GsonProvider.INSTANCE.createGson(false).toJson(settings))
            return
        }
        viewState?.setFieldValue(SETTINGS_EXPIRED, viewState?.getFieldValue(SETTINGS_EXPIRED))
    }

    /**
     * Does nothing until the vaults, the record and the views are all loaded. It then shows the
     * selected vault's name in the vault selector field.
     */
    private fun updateSelectedVault(resetVault: Boolean = false) {
        val vaults = fieldsArray ?: return
        val record = vaultRecord ?: return
        val fields = viewsList ?: return
        if (resetVault || record.vaultUuid.isEmpty() || record.vaultUuid == AppConstants.allVaultsItem.vaultUuid) {
            for (vault in vaults) {
                // The loop does not stop at the first match, so with several personal vaults the
                // last one in the array wins. If no vault is personal, the uuid is left unchanged.
                if (vault.isPersonal) {
                    record.vaultUuid = vault.vaultUuid
                }
            }
        }
        val selectedVault = vaults.firstOrNull { it.vaultUuid == record.vaultUuid }
        if (selectedVault != null) {
            fields.firstOrNull { it.fieldName == SELECT_VAULT }?.let {
                viewState?.setFieldValue(it.fieldLabel, selectedVault.displayName)
            }
            return
        }
        // the record's vault is unknown: fall back to the default vault once
        if (!resetVault) {
            // The retry passes true, so the recursion stops after one extra call even when no
            // vault matches.
            updateSelectedVault(true)
        }
    }

    /**
     * Replaces any earlier load. Each uuid is fetched, and a vault whose account lacks permission
     * flag 1 becomes an empty Optional. mapNotNull then drops those vaults along with any vault
     * that was not found.
     */
    private fun loadVaults(vaultUuids: Array<String>) {
        dataSubscription?.dispose()
        dataSubscription = Observable.fromIterable(vaultUuids.asIterable())
            .flatMapSingle { facade.getVaultOptional(it) }
            .map {
                val accountVault = facade.findVaultByUuid(it.value?.vaultUuid)
                if (!PermissionFlags.hasFlag(accountVault?.permissionsMask, 1)) Optional<Vault>(null) else it
            }
            .toList()
            .compose(RxSchedulers.singleTransformer())
            .subscribe({ list ->
                fieldsArray = list.mapNotNull { it.value }.toTypedArray()
                updateSelectedVault()
            }, { error ->
                showErrorToUser(error)
            })
        disposables?.add(dataSubscription!!)
    }

    /**
     * Replaces any earlier request, and the result becomes the pool for tag suggestions.
     */
    private fun updateTagSubscription() {
        tagsSubscription?.dispose()
        tagsSubscription = facade.getRecordIds(null, tagNamesLiveData.value ?: arrayOf())
            .map { tags ->
                tags.toList()
            }
            .compose(RxSchedulers.singleTransformer())
            .subscribe({ tags ->
                allTagNames = tags
            }, { error ->
                showErrorToUser(error)
            })
        disposables?.add(tagsSubscription!!)
    }

    private fun loadViews(vaultItemType: VaultItemType) {
        disposables?.add(Single.fromCallable {
            // The field list is built only once. A vault filter goes first, an expiry filter right
            // after the password (only when a password field exists), and a tags filter last. For
            // example, title, login, password, url becomes vault filter, title, login, password,
            // expiry filter, url, tags filter.
            if (viewsList.isNullOrEmpty()) {
                val list = vaultItemType.components.toArrayList()
                if (list.firstOrNull { it.fieldName == SELECT_VAULT } == null) {
                    list.add(0, AppConstants.INSTANCE.createVaultFieldFilter())
                }
                if (list.firstOrNull { it.fieldName == SETTINGS_EXPIRED } == null) {
                    val passwordIndex = list.indexOfFirst { it.fieldName == PASSWORD }
                    if (passwordIndex >= 0) {
                        list.add(passwordIndex + 1, AppConstants.INSTANCE.createExpiredFieldFilter())
                    }
                }
                if (list.firstOrNull { it.fieldName == "tags" } == null) {
                    list.add(AppConstants.INSTANCE.createTagsFieldFilter())
                }
                viewsList = list
            }
            VaultItemFieldFactory.INSTANCE.createViews(viewState?.baseActivity, viewsList, true, false)
        }
            .compose(RxSchedulers.singleTransformer())
            .subscribe({ views ->
                viewState?.hideProgressDialog()
                val record = vaultRecord
                if (record == null) {
                    // Without a record or without any views, the screen closes instead of showing
                    // an empty form.
                    viewState?.getBaseRouter()?.popBackStackInternal(1)
                } else if (views.isNullOrEmpty()) {
                    viewState?.getBaseRouter()?.popBackStackInternal(1)
                } else {
                    // Views are matched by their tag, which must be a String equal to fieldLabel.
                    // Field info is set before addViews, and values are set after it.
                    viewsList?.forEach { field ->
                        views.firstOrNull { (it.tag as String) == field.fieldLabel }?.setFieldInfo(field)
                    }
                    viewState?.addViews(views)
                    viewsList?.forEach { field ->
                        views.firstOrNull { (it.tag as String) == field.fieldLabel }
                            ?.setValue(record.payload.components[field.fieldName])
                    }
                    updateSelectedVault()
                    // The backup is taken once, after view values are pulled back into the record.
                    // An untouched record then compares equal to it, even if the views reformat
                    // values on the way in.
                    if (vaultRecordBackup == null) {
                        saveViewsValuesToFields()
                        vaultRecordBackup = record.deepCopy()
                    }
                    checkFocusOnPasswordField()
                }
            }, { error ->
                showErrorToUser(error)
                viewState?.getBaseRouter()?.popBackStackInternal(1)
            }))
    }

    /**
     * requestCode has the form "recordUuid|fieldName". For example, "abc|password" splits into abc
     * and password. A code with any other number of parts, or for another record, is ignored.
     */
    override fun onChooseResult(
        requestCode: String,
        resultKey: String?,
        resultText: String?
    ) {
        val field = requestCode.split("|")
        if (field.count() == 2) {
            val recordUuid = field[0]
            if (vaultRecord?.recordUuid == recordUuid) {
                val fieldName = field[1]
                val vaultField = viewsList?.firstOrNull { it.fieldName == fieldName }
                if (vaultField != null) {
                    // For the vault selector, resultKey is the chosen vault's uuid.
                    if (fieldName == SELECT_VAULT && resultKey != null) {
                        vaultRecord?.vaultUuid = resultKey
                        updateSelectedVault()
                    }
                    else if (fieldName == SETTINGS_EXPIRED) {
                        val passwordExpiry = try {
                            GsonProvider.INSTANCE.createGson(false).fromJson(resultText, PasswordExpiryPicker::class.java)
                        } catch (e: Exception) { null }

                        if (passwordExpiry != null) {
                            val expiredSettings = vaultRecord?.payload?.expiredSettings ?: PasswordExpirySettings()
                            expiredSettings.every = passwordExpiry.every
                            expiredSettings.frequency = passwordExpiry.frequency
                            // A null or DEFAULT frequency clears both values, which turns the
                            // reminder off.
                            if (expiredSettings.frequency == null || expiredSettings.frequency == ReminderInterval.DEFAULT) {
                                expiredSettings.every = null
                                expiredSettings.frequency = null
                            }

                            vaultRecord?.payload?.components?.put(SETTINGS_EXPIRED, expiredSettings.toJson(false))
                            viewState?.setFieldValue(SETTINGS_EXPIRED, expiredSettings.toJson(false))
                        }
                    }
                    else {
                        // SELECT fields store the chosen key; all other fields store the result
                        // text.
                        vaultRecord?.payload?.components?.put(vaultField.fieldName, if (vaultField.type == FieldType.SELECT) resultKey else resultText)
                        viewState?.setFieldValue(vaultField.fieldLabel, if (vaultField.type == FieldType.SELECT) resultKey else resultText)

                        if (fieldName == PASSWORD) {
                            refreshExpirySettings()
                        }
                        // Choosing a mail provider fills in the related components the repository
                        // lists for it, but only those that have a field on this screen.
                        if (fieldName == "mail_provider") {
                            formJsonUtil.getFieldItems(itemType!!.id, fieldName, resultKey)?.forEach { item ->
                                val field = viewsList?.firstOrNull { it.fieldName == item.field }
                                if (field != null) {
                                    vaultRecord?.payload?.components?.put(item.field, item.value)
                                    viewState?.setFieldValue(field.fieldLabel, item.value)

                                }
                            }
                        }
                    }
                }
            }
        }
    }
    override fun onCreate() {
        // Registered on create and removed in onViewDetach.
        viewState?.baseActivity?.addChooseListener(this)
        super.onCreate()
    }

    override fun passwordExist(): Boolean {
        // True only when a stored password exists and is not empty.
        return vaultRecord?.payload?.components?.get(PASSWORD)?.isNotEmpty() == true
    }

    override fun tagInputChanged(text: String) {

        // The previous suggestion query is dropped so that its result cannot overwrite the newer
        // one.
        tagInputSubscription?.dispose()
        if (text.isEmpty()) {
            viewState?.hideTagPopupList()
            viewState?.updateTagPopupList(ArrayList())
            return
        }

        tagInputSubscription = Single.fromCallable {
            val currentTags = try {
                GsonProvider.INSTANCE.createGson(false).fromJson<ArrayList<Tag>>(
                    vaultRecord?.payload?.components?.get("tags"),
                    object : TypeToken<ArrayList<Tag>>() {}.type
                )
            } catch (e: Exception) {
                ArrayList<Tag>()
            } ?: ArrayList<Tag>()
            // Suggests names that contain the text, ignoring case, and that are not already on the
            // record, sorted case-insensitively. For example, with text "wo", names Work, Home and
            // work2, and the record tag work, only work2 is suggested.
            allTagNames
                .filter { name ->
                    currentTags.firstOrNull { it.name.equals(name, ignoreCase = true) } == null &&
                            name.contains(text, ignoreCase = true)
                }
                .sortedBy { it.lowercase(Locale.getDefault()) }
                .toArrayList()
        }
            .compose(RxSchedulers.singleTransformer())
            .subscribe({ list ->
                viewState?.updateTagPopupList(list)
                if (list.isEmpty()) {
                    viewState?.hideTagPopupList()
                } else {
                    viewState?.showTagPopupList()
                }
            }, {
                // tag suggestions are optional, errors are ignored
            })
    }

    override fun openSelectorSettingsExpired() {
        // Starts from the record's settings, else from the saved expiry preferences. A missing
        // frequency becomes DEFAULT and a missing every becomes 1.
        val settings = vaultRecord!!.payload.expiredSettings ?: getPreferencesManager().loadSettingsExpired()

        // resolveFieldValue throws if the views have no settings_expired field, which loadViews
        // adds only when the item type has a password field. Full width is used unless the parent
        // is a ContentWithMenuFragment.
        viewState?.getBaseRouter()?.showVaultItemSettingsExpired(expiredInputText = resolveFieldValue(SETTINGS_EXPIRED),
            passwordExpiryPicker = PasswordExpiryPicker(
                settings.frequency ?: ReminderInterval.DEFAULT,
                settings.every ?: 1),
            isFullWidth = viewState?.parentBaseFragment !is ContentWithMenuFragment)
    }

    /**
     * Reached only when vaultRecord is still null, that is, when an id was passed in the
     * arguments.
     */
    private fun loadVaultRecord() {
        viewState?.showProgressDialog()
        disposables?.add(facade.observeRecordOptional(vaultTitleHint!!)
            .compose(RxSchedulers.singleTransformer())
            .subscribe({ optional ->
                val record = optional.value
                if (record == null) {
                    viewState?.getBaseRouter()?.popBackStackInternal(1)
                    return@subscribe
                }
                // Edits go to a deep copy, so the object the facade returned is not changed until
                // the record is saved.
                vaultRecord = record.deepCopy()
                itemType = vaultRecord!!.payload.recordType
                categoryField = vaultRecord!!.payload.category
                loadViews(itemType!!)
            }, { error ->
                viewState?.hideProgressDialog()
                showErrorToUser(error)
            }))
    }
}
