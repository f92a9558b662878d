/*
 * Drives the list the user picks from to answer an autofill request. Once the view attaches, the
 * presenter observes a LiveData of active record UUIDs and, unless the lock screen is locked,
 * reloads them. It keeps records of certain types, adds display data, and stores them in
 * allRecords. updateFilteredRecords then filters that list by searchText and active vault, sorts
 * it into sortedRecords, and refreshes the view. Picking a record builds a FillResponse, may store
 * the calling app's details on the record, and finishes the activity with that response.
 */
package com.dordezo.passwarden.ui.screens.autofill.autofillresponse

import android.annotation.SuppressLint
import android.app.Activity
import android.app.assist.AssistStructure
import android.content.Intent
import android.os.Build
import android.service.autofill.FillResponse
import android.service.autofill.SaveInfo
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evernote.android.state.StateReflection
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.repository.PWFacade
import com.dordezo.passwarden.repository.PWLockScreenManager
import com.dordezo.passwarden.repository.autofill.AutofillFieldInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.autofill.AutofillDatasetBuilder
import app.autofill.AutofillHelper
import app.keychain.model.AdditionalInfoObject
import app.keychain.model.PWAutofillAndroidAppInfo
import app.keychain.model.Vault
import app.keychain.model.VaultRecord
import app.model.enums.RecordState
import app.presenter.base.BasePresenter
import app.autofill.response.AutofillResponseListPresenterContract
import app.autofill.response.AutofillResponseListView
import app.util.AppConstants
import app.util.ErrorMessages
import app.util.Optional
import app.util.PackageHelper
import app.util.RxSchedulers
import app.util.VaultDataRepository
import app.util.toArrayList as listToArrayList
import app.util.toJson as toJsonString
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Matcher

@RequiresApi(Build.VERSION_CODES.O)
class AutofillResponseListPresenter(
    facade: PWFacade,
    sdkApiFacade: KSFacade,
    preferencesManager: PreferencesManager,
    purchaseManager: PurchaseManager,
    private val formJsonUtil: VaultDataRepository,
    private val lockScreenManager: PWLockScreenManager
) : BasePresenter<AutofillResponseListView?>(
    facade,
    sdkApiFacade,
    preferencesManager,
    purchaseManager
), AutofillResponseListPresenterContract {
    /**
     * Holds the current filter run, so each new search can dispose the previous run.
     */
    private var searchDisposable: Disposable? = null

    @StateReflection
    private var searchText = ""


    /**
     * sortedRecords is the filtered, sorted list behind getItems and getItemTitle. allRecords
     * stays null until the first load finishes, which isLoading reports.
     */
    private var sortedRecords: ArrayList<AdditionalInfoObject<VaultRecord>>? = null
    private var allRecords: ArrayList<AdditionalInfoObject<VaultRecord>>? = null

    /**
     * Returns a section header only where an item's group key differs, ignoring case, from the
     * previous item's key; position 0 always gets its key. For titles "apple", "Avocado", "Bank"
     * this gives "a", null, "B".
     */
    override fun getItemTitle(position: Int): String? {
        val extraBundle = sortedRecords?.getOrNull(position - 1)
        val currentItem = sortedRecords?.getOrNull(position)
        return if (extraBundle == null) {
            currentItem?.let { getRecordGroupKey(it) }
        } else {
            val currentRecordGroupKey = currentItem?.let { getRecordGroupKey(it) }
            val lastRecordGroupKey = getRecordGroupKey(extraBundle)
            if (currentRecordGroupKey.equals(lastRecordGroupKey, ignoreCase = true)) null else currentRecordGroupKey
        }
    }

    override fun getItems(): ArrayList<AdditionalInfoObject<VaultRecord>>? {
        return sortedRecords
    }

    override fun getSearchText(): String = searchText

    override fun getVaultName(): String? {
            val structure = assistStructure
            return structure?.activityComponent?.packageName
        }

    /**
     * Back navigation cancels the whole autofill request and closes the activity.
     */
    override fun canGoBack(): Boolean {
            cancelAutofill()
            return false
        }

    override fun isLoading(): Boolean = allRecords == null

    /**
     * Filtering reruns only when the text actually changes.
     */
    override fun onSearchChanged(search: String) {
        if (searchText != search) {
            searchText = search
            updateFilteredRecords()
        }
    }

    @SuppressLint("CheckResult")
    override fun onItemSelected(record: VaultRecord) {
        // Builds datasets for the chosen record only, over every autofillable field found in the
        // request's structure.
        val structure = assistStructure
        val fields: ArrayList<AutofillFieldInfo> =
            structure?.let { AutofillHelper.getAutofillableFields(it) } ?: ArrayList()
        val datasets = AutofillDatasetBuilder.instance.buildFillResponse(structure, fields, listOf(record))
        val builder = FillResponse.Builder()
        for (dataset in datasets) {
            builder.addDataset(dataset)
        }
        val autofillIds: Array<AutofillId> = fields.map { it.autofillId!! }.toTypedArray()
        // With no fields to fill, the request is cancelled instead of being answered.
        if (autofillIds.isEmpty()) {
            cancelAutofill()
            return
        }

        // Asks the framework to offer saving every autofillable field, using the generic data
        // type.
        builder.setSaveInfo(SaveInfo.Builder(SaveInfo.SAVE_DATA_TYPE_GENERIC, autofillIds).build())

        val packageName: String? =
            assistStructure?.activityComponent?.packageName

        // When the calling package is known, its label, package name and signing hashes are merged
        // into the record's autofill info.
        if (!packageName.isNullOrEmpty()) {
            val application = PWApplication.requireInstance()
            val androidAppInfo = PWAutofillAndroidAppInfo(
                PackageHelper.INSTANCE.getAppLabel(
                    application,
                    packageName
                ),
                packageName,
                PackageHelper.INSTANCE.getSigningHashes(
                    application,
                    packageName
                ).listToArrayList()
            )
            val info =
                AutofillHelper.mergeFields(
                    record.payload.autofillInfo,
                    arrayListOf<PWAutofillAndroidAppInfo>(androidAppInfo)
                )
            var fieldValue: String? = null
            if (info != null) {
                fieldValue = info.toJsonString()
            }
            // The record is written only when the serialized info differs from the stored
            // component, so repeated picks from the same app do not rewrite it. The write runs
            // asynchronously, and the activity finishes without waiting for it.
            if (fieldValue != record.payload.components["android_autofill_info"]) {
                record.payload.components["android_autofill_info"] = fieldValue
                facade.upsertVaultRecordAsync(
                    record
                )
                    .compose(RxSchedulers.completableTransformer())
                    .subscribe({ onRecordSaved() }, {
                        onRecordSaveError(
                            it
                        )
                    })
            }
        }
        val fillResponse = builder.build()
        finishWithResponse(fillResponse)
    }


    override fun onSearchCleared() {
        // Opens another fragment through the base router, passes the caller's package name, and
        // adds it to the back stack.
        view?.baseRouter?.showFragment(type = 2, slot = 7, packageName = getVaultName(), addToBackStack = true)
    }

    /**
     * Clearing the intent makes assistStructure return null from then on. The activity then ends
     * with RESULT_CANCELED.
     */
    private fun cancelAutofill() {
        view?.baseActivity?.intent = null
        view?.baseActivity?.setResult(Activity.RESULT_CANCELED)
        view?.baseActivity?.finish()
    }

    /**
     * Looks up the calling package's label, using an empty package name when none is known.
     */
    override fun getAppTitle(): String {
        val application = PWApplication.requireInstance()
        val vaultName = getVaultName()
        return PackageHelper.INSTANCE.getAppLabel(application, vaultName ?: "")
    }

    /**
     * Pushes the restored search text to the view and refilters records that are already loaded.
     * It then observes record UUIDs for the lifetime of the view's lifecycle owner.
     */
    override fun onViewAttach() {
        super.onViewAttach()
        view?.let {
            it.setSearchText(searchText)
        }

        if (sortedRecords != null) {
            updateFilteredRecords()
        }
        view?.lifecycleOwner?.let { activeVaultUuids.observe(it, vaultsObserver) }
    }

    /**
     * The UUIDs emitted here are loaded as vault records by reloadAutofillRecords.
     */
    private val activeVaultUuids: LiveData<Array<String>> =
        facade.observeFilteredRecords(vaultId = null, state = RecordState.ACTIVE)
    private val vaultsObserver =
        Observer<Array<String>> { value: Array<String> -> onVaultRecordsChanged(value) }

    private fun loadVaultRecord(
        structure: AssistStructure?,
        uuid: String
    ): Single<Optional<AdditionalInfoObject<VaultRecord>>> {

        return facade.getVaultRecordOptional(uuid).flatMap { resolveVaultRecord(structure, it) }
    }

    /**
     * Keeps only records whose type id is 7, 5 or 9; anything else becomes an empty Optional,
     * which toRecordList drops.
     */
    private fun resolveVaultRecord(
        structure: AssistStructure?,
        result: Optional<VaultRecord>
    ): Single<Optional<AdditionalInfoObject<VaultRecord>>> {
        val record = result.value
        if (record != null && (record.payload.recordType.id == 7 || record.payload.recordType.id == 5 ||
                    record.payload.recordType.id == 9)
        ) {
            val secondLineText: String = formJsonUtil.getSecondLineText(record)
            return facade.getVaultOptional(record.vaultUuid)
                .map { result1 -> buildFillRecord(result, secondLineText, structure, result1) }
        }

        return Single.just<Optional<AdditionalInfoObject<VaultRecord>>>(Optional<AdditionalInfoObject<VaultRecord>>(null))
    }


    /**
     * The non-null assertion relies on resolveVaultRecord checking the record first. SHOW_APP_ICON
     * is true when any autofill entry names the calling package.
     */
    private fun buildFillRecord(
        result: Optional<VaultRecord>,
        secondLineText: String,
        structure: AssistStructure?,
        result1: Optional<Vault>
    ): Optional<AdditionalInfoObject<VaultRecord>> {
        val payload = result.value!!
        var showAppIcon = false
        val packageName: String? = structure?.activityComponent?.packageName
        if (payload.payload.autofillInfo?.any { it.packageName == packageName } == true) {
            showAppIcon = true
        }
        val fillRecord = AdditionalInfoObject(
            data = payload,
            additionalInfo = hashMapOf(
                "VAULT_NAME" to result1.value?.displayName,
                "SECOND_LINE_TEXT" to secondLineText, "SHOW_APP_ICON" to showAppIcon
            )
        )
        return Optional(fillRecord)
    }


    /**
     * Unwraps the Optionals and skips the empty ones.
     */
    private fun toRecordList(list: List<Optional<AdditionalInfoObject<VaultRecord>>>): ArrayList<AdditionalInfoObject<VaultRecord>> {
        val fillRecords = ArrayList<AdditionalInfoObject<VaultRecord>>()
        for (item in list) {
            item.value?.let { fillRecords.add(it) }
        }
        return fillRecords.listToArrayList()
    }

    private fun onRecordsLoaded(records: ArrayList<AdditionalInfoObject<VaultRecord>>?) {
        allRecords = records
        updateFilteredRecords()
    }

    private fun onRecordsLoadError(throwable: Throwable) {
        showErrorToUser(throwable)
    }

    /**
     * Filters and sorts inside a Single and stores the result as a side effect, so it emits only
     * Unit. The caller applies schedulers.
     */
    private fun filterRecords(text: String): Single<Unit> {
        return Single.just(Pair(text, ArrayList<AdditionalInfoObject<VaultRecord>>()))
            .map { pair -> filterRecordsPair(text, pair) }
            .map(this::storeSortedRecords)
    }

    /**
     * Only records whose vault status is ACTIVE are kept. An empty query keeps all of them.
     * Otherwise a record matches on its title or on any visible component value. For a query of
     * "mail", a record titled "Bank" is kept if a visible component holds "me@mail", and dropped
     * if only a hidden one does.
     */
    private fun filterRecordsByQuery(
        text: String,
        pair: Pair<String, ArrayList<AdditionalInfoObject<VaultRecord>>>
    ): Pair<String, ArrayList<AdditionalInfoObject<VaultRecord>>> {
        allRecords?.forEach {
            val vault = facade.getVault(it.data.vaultUuid)
            if (vault?.status == RecordState.ACTIVE) { //Filter records from active vaults.
                if (text.isNotEmpty() && !it.data.title.contains(pair.first, ignoreCase = true)) {
                    var containText = false
                    for ((key, value) in it.data.payload.components) {
                        val isVisibleField =
                            formJsonUtil.isFieldVisible(it.data.payload.recordType.id, key)
                        if (isVisibleField && value?.contains(pair.first, ignoreCase = true) == true) {
                            containText = true
                            break
                        }
                    }
                    if (containText) {
                        pair.second.add(it)
                    }

                } else {
                    pair.second.add(it)
                }
            }
        }

        return pair
    }

    fun filterRecordsPair(
        searchText: String,
        pair: Pair<String, ArrayList<AdditionalInfoObject<VaultRecord>>>
    ): Pair<String, ArrayList<AdditionalInfoObject<VaultRecord>>> {
        return filterRecordsByQuery(searchText, pair)
    }

    private fun storeSortedRecords(result: Pair<String, ArrayList<AdditionalInfoObject<VaultRecord>>>) {
        this.sortedRecords = sortRecords(result.second)
    }

    /**
     * The list is refreshed only while a view is attached.
     */
    private fun onFilterSuccess(scrollToTop: Boolean) {
        view?.showHideProgressBar(false)
        if (!isWithoutView) {
            view?.updateItems(scrollToTop)
        }
    }

    private fun onFilterError(t: Throwable) {
        view?.showHideProgressBar(false)
        showErrorToUser(t)
    }

    /**
     * Example: "b" (no icon), "Z" (icon) and "a" (no icon) sort to "Z", "a", "b".
     */
    private fun sortRecords(source: ArrayList<AdditionalInfoObject<VaultRecord>>?): ArrayList<AdditionalInfoObject<VaultRecord>>? {
        // Records shown with the app icon first, then by title ignoring case.
        return source?.sortedWith(
            compareBy<AdditionalInfoObject<VaultRecord>>(
                { if (it.isShowAppIcon()) 0 else 1 },
                { it.data.title.lowercase(Locale.getDefault()) }
            )
        )?.listToArrayList()
    }

    /**
     * Skips reloading while the lock screen reports locked; otherwise reloads from the LiveData's
     * current value.
     */
    private fun onVaultRecordsChanged(uuids: Array<String>) {
        if (lockScreenManager.isLocked2) {
            return
        }
        reloadAutofillRecords()
    }

    /**
     * Returns early when the LiveData has no value yet. Each UUID is loaded through flatMapSingle
     * and the results are collected with toList. Arrival order does not matter, because
     * sortRecords reorders the list later. The assist structure is read once, before the pipeline
     * starts.
     */
    fun reloadAutofillRecords() {
        val value: Array<String> = activeVaultUuids.value ?: return
        if (sortedRecords == null) {
            // show progress bar only for first loading
            view?.showHideProgressBar(true)
        }
        val structure = assistStructure
        disposables?.add(
            Observable.fromIterable<String>(value.asIterable())
                .flatMapSingle {
                    loadVaultRecord(
                        structure,
                        it
                    )
                }
                .toList()
                .map(::toRecordList)
                .compose(RxSchedulers.singleTransformer())
                .subscribe(::onRecordsLoaded, ::onRecordsLoadError)
        )

    }

    /**
     * Save failures are only logged; the user sees nothing.
     */
    private fun onRecordSaveError(t: Throwable) {
        ErrorMessages.logError(
            PWApplication.requireInstance(),
            t as Exception,
            TAG,
        )
    }

    private fun onRecordSaved() {
        // Nothing to do once the record is saved.
    }


    /**
     * Read from the activity's current intent on each access. It is null without a view, or after
     * cancelAutofill or finishWithResponse clears the intent.
     */
    private val assistStructure: AssistStructure?
        get() {
            val intent = view?.baseActivity?.intent
            return intent?.getParcelableExtra(
                AutofillManager.EXTRA_ASSIST_STRUCTURE,
            )
        }


    /**
     * A title that starts with a match of the emoji pattern is grouped by that whole match.
     * Otherwise the first character is used, so "bank" gives "b" and an empty title gives "".
     */
    private fun getRecordGroupKey(b: AdditionalInfoObject<VaultRecord>?): String? {
        if (b == null) return null
        val title: String = b.data.title
        val matcher: Matcher = AppConstants.emojiPattern.matcher(title)
        return if (matcher.find() && matcher.start() == 0) {
            title.substring(
                matcher.start(),
                matcher.end()
            )
        } else title.take(1)
    }

    /**
     * The response goes under EXTRA_AUTHENTICATION_RESULT with RESULT_OK; a null response returns
     * RESULT_OK with an empty reply intent.
     */
    private fun finishWithResponse(response: FillResponse?) {
        val replyIntent = Intent()
        if (response != null) {
            replyIntent.putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, response)
        }

        view?.baseActivity?.intent = null
        view?.baseActivity?.setResult(Activity.RESULT_OK, replyIntent)
        view?.baseActivity?.finish()
    }


    /**
     * Disposing the previous run first means a slow, stale search cannot overwrite sortedRecords
     * after a newer one.
     */
    fun updateFilteredRecords(scrollToTop: Boolean = false) {
        searchDisposable?.dispose()
        searchDisposable =
            filterRecords(searchText)
                .compose(RxSchedulers.singleTransformer())
                .subscribe(
                    { onFilterSuccess(scrollToTop) },
                    { onFilterError(it) })
    }

}
