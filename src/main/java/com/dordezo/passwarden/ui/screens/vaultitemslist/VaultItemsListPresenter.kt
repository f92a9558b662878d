/*
 * Presents the vault items list. It loads vault records, vaults, tags and the open vault from
 * PWFacade, filters and sorts them into displayedItems, and answers the view's questions about
 * titles, filters and selection. reInitLiveData picks LiveData sources for the current root
 * screen, vault, tag and category. Their observers reload data through RxJava, and once both
 * vaults and vaultRecords are non-null, isEditMode turns true and search rebuilds the list.
 * Observers skip work while lockScreenManager reports locked. Selected records feed the bulk
 * trash, restore, delete and move dialogs, and the emails list feeds vault invites that are sent
 * and then auto-connected.
 */
package com.dordezo.passwarden.ui.screens.vaultitemslist

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evernote.android.state.StateReflection
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.PWFacade
import com.dordezo.passwarden.repository.PWLockScreenManager
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import app.billing.AnalyticsLogger
import app.billing.IconManager
import app.billing.DataMapper as ModelConverter
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.model.enums.DashboardSection
import app.model.enums.ConnectionState as InviteType
import app.model.enums.RecordState
import app.model.enums.SetupStep
import app.keychain.model.PWAccountStatus as AccountInfo
import app.keychain.model.AccountVault
import app.keychain.model.AdditionalInfoObject
import app.keychain.model.ObtaDorInfo
import app.keychain.model.Vault
import app.keychain.model.Invite as VaultInvite
import app.keychain.model.Partner as VaultPartner
import app.keychain.model.VaultRecord
import i.h.c.h.h9.field.VaultItemType as RecordType
import app.device.di.Router
import app.presenter.base.BasePresenter
import app.vaultitems.VaultItemsListPresentable
import app.vaultitems.VaultItemsListView
import app.util.AppConstants
import app.util.AppThreads
import app.util.ContactsHelper
import app.util.MasterPasswordDialog as DialogProvider
import app.util.VaultDataRepository as FormJsonUtil
import app.util.Optional
import app.util.PermissionHelper
import app.util.ResourceStrings
import app.util.RxSchedulers
import app.util.StringListBundler
import app.util.toArrayList
import app.util.toOptional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

open class VaultItemsListPresenter(
    bundle: Bundle?,
    facade: PWFacade,
    sdkApiFacade: KSFacade,
    preferencesManager: PreferencesManager,
    purchaseManager: PurchaseManager,
    private val formJsonUtil: FormJsonUtil,
    private val dialogProvider: DialogProvider,
    private val lockScreenManager: PWLockScreenManager,
    private val analyticsHelper: AnalyticsLogger,
    private val permissionHelper: PermissionHelper,
    private val modelConverter: ModelConverter,
    private val iconManager: IconManager
) : BasePresenter<VaultItemsListView>(
    facade,
    sdkApiFacade,
    preferencesManager,
    purchaseManager
), VaultItemsListPresentable {

    /**
     * Mirrors whether the operations toolbar is shown, so show and hide calls reach the view only
     * on a change; it flips only after the view call returns without throwing.
     */
    private var operationsToolbarVisible = false

    /**
     * Null until the first record load ends. An empty list means the load finished with nothing to
     * show, which isEditMode treats differently from null.
     */
    private var vaultRecords: ArrayList<AdditionalInfoObject<VaultRecord>>? = null
    /**
     * Disposed at the start of every record load, so a slower earlier load can't overwrite the
     * list built from a newer id set.
     */
    private var recordsDisposable: Disposable? = null

    private var vaults: ArrayList<AdditionalInfoObject<Vault>>? = null
    private var vaultsDisposable: Disposable? = null

    /**
     * Set on the main thread by loadCurrentVault; it is null when no specific vault is loaded or
     * the lookup found nothing. getTitle, hasUnsavedChanges, isPro and the invite flow read it.
     */
    private var currentVault: Vault? = null
    /**
     * Account-side entry for the open vault, found by uuid in loadCurrentVault; isPro tests its
     * permissionsMask.
     */
    private var currentAccountVault: AccountVault? = null
    private var vaultDisposable: Disposable? = null

    /**
     * Each search disposes the previous run through this handle before starting its own.
     */
    private var searchDisposable: Disposable? = null
    private var tagsDisposable: Disposable? = null

    /**
     * Both launchers are registered in onCreate and used by clearFilters, so clearFilters relies
     * on onCreate having found a fragment; reading an unset lateinit throws.
     */
    private lateinit var addFromContactsPermission: ActivityResultLauncher<Array<String>>
    private lateinit var addFromContactsPickContact: ActivityResultLauncher<Void?>

    // True when the list is taller than the visible area, so first-letter section titles are shown
    private var sectionTitlesEnabled = false
    /**
     * The last list height reported through deleteItemAt; search reapplies it after every run so
     * that section titles follow the new item count.
     */
    private var recordsListHeight: Int? = null
    /**
     * The most recent alert dialog, kept for dismissCurrentDialog; each data observer closes it
     * before reloading.
     */
    private var currentDialog: Dialog? = null

    @StateReflection
    private var searchMode = false

    /**
     * Null means all types; otherwise a record must have this recordType id to be listed.
     */
    @StateReflection
    private var typeFilter: RecordType? = null

    /**
     * The four LiveData sources currently observed. reInitLiveData keeps them so it can detach the
     * observers from the old sources before swapping in new ones.
     */
    private var recordIdsLiveData: LiveData<Array<String>>? = null
    private var vaultIdsLiveData: LiveData<Array<String>>? = null
    private var vaultUuidLiveData: LiveData<String>? = null
    private var tagRecordIdsLiveData: LiveData<Array<String>>? = null

    /**
     * The output of the last search after sorting; the position arguments of getItemTitle,
     * removeItemAt and toggleItemAt index into it.
     */
    private var displayedItems: ArrayList<AdditionalInfoObject<Any>>? = null

    /**
     * Bundle.getInt yields 0 for a missing key, and the value is null only when no bundle was
     * passed; a null category is handled as a non-trash list throughout.
     */
    private val category: Int? = bundle?.getInt("BUNDLE_CATEGORY")
    /**
     * Observed in reInitLiveData; updateRedDot counts a null value as zero.
     */
    private val pendingInvitesCount: LiveData<Int> = facade.observeTotalCount()
    /**
     * Records picked for bulk actions. updateRecordCheck keeps duplicates out, and cancelSelection
     * empties the list after each bulk request.
     */
    private val selectedRecords = ArrayList<VaultRecord>()

    /**
     * True until the first search that completes with an attached view; that search scrolls to the
     * top whatever its argument.
     */
    @StateReflection
    private var scrollToTopFirstTime = true

    /**
     * Each data observer returns at once while the lock screen is active. Otherwise this one
     * closes any open dialog and reloads the records for the new id set.
     */
    private val vaultRecordsObserver = Observer<Array<String>> { ids ->
        val logMessage = "vaultRecordsObserver isLocked=${lockScreenManager.isLocked} ids=${ids.joinToString(", ")}"
        if (lockScreenManager.isLocked) return@Observer
        dismissCurrentDialog()
        loadVaultRecordsFromDB(ids)
    }

    /**
     * Same lock and dialog handling as above, but reloads vaults.
     */
    private val vaultsObserver = Observer<Array<String>> { ids ->
        val logMessage = "vaultsObserver ids=${ids.joinToString(", ")}"
        if (lockScreenManager.isLocked) return@Observer
        dismissCurrentDialog()
        loadVaultsFromDB(ids)
    }

    /**
     * Reloads the open vault through loadCurrentVault, which reads the uuid back from
     * vaultUuidLiveData instead of using this argument.
     */
    private val vaultObserver = Observer<String?> { uuid ->
        val logMessage = "vaultObserver vault.uuid=$uuid"
        if (lockScreenManager.isLocked) return@Observer
        dismissCurrentDialog()
        loadCurrentVault()
    }

    /**
     * Changes to the invite count and to the account status both only refresh the red dot.
     */
    private val pendingInvitesObserver = Observer<Int> {
        if (lockScreenManager.isLocked) return@Observer
        updateRedDot()
    }

    private val accountInfoObserver = Observer<AccountInfo?> {
        if (lockScreenManager.isLocked) return@Observer
        updateRedDot()
    }

    @StateReflection
    private var searchText = ""

    /**
     * Index 0 is the "all types" entry. restoreItemAt maps position 0 to a null filter.
     */
    private val typeFilterItems: List<AdditionalInfoObject<RecordType>> = formJsonUtil.getRecordTypes()
        .also { it.add(0, AppConstants.allTypesRecordType) }
        .map { AdditionalInfoObject(it) }

    @StateReflection
    private var tagFilter = ""

    /**
     * Tag filter entries. After loadTags, index 0 is the empty any-tag entry, and selectItemAt and
     * getTags work with these positions.
     */
    private var tagItems = ArrayList<AdditionalInfoObject<String>>()

    /**
     * Reloads the tag entries; unlike the other data observers, it leaves open dialogs alone.
     */
    private val tagsObserver = Observer<Array<String>> {
        if (lockScreenManager.isLocked) return@Observer
        loadTags()
    }

    /**
     * Invitee emails waiting to be sent. setTag caps the list at 20 and rejects duplicates, and
     * openFilters refills it with the addresses that failed to send.
     */
    @StateReflection(StringListBundler::class)
    private var emails = ArrayList<String>()
    /**
     * Invites whose status is InviteType.PW, filled by addInvites; autoconnectInvites tries to
     * connect each of them.
     */
    private var pwInvites = ArrayList<AdditionalInfoObject<Any>>()
    /**
     * All other invites plus the vault partners added by loadCurrentVault; setTag checks both
     * lists for duplicates.
     */
    private var otherInvites = ArrayList<AdditionalInfoObject<Any>>()

    /**
     * Registered in onViewAttach and unregistered in onViewDetach. On the tag-lost broadcast it
     * rebuilds the LiveData sources on the UI thread, but only while a view is still attached.
     */
    private val currentTagLostReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppThreads.INSTANCE.runOnUiThread(view?.getBaseActivity()) {
                if (!isWithoutView) {
                    reInitLiveData()
                }
            }
        }
    }

    /**
     * Removes every copy of the given address from emails; the view isn't told to refresh here.
     */
    override fun setSearchText(email: String) {
        emails.removeAll { it == email }
    }

    /**
     * True only while the root screen is a vault.
     */
    override fun isSelectionMode(): Boolean {
        return facade.currentRootScreen == DashboardSection.VAULT
    }

    /**
     * Throttled by Router.isClickAllowed. When requestMissingPermissions returns true, the contact
     * picker launches at once. The permission callback registered in onCreate calls this method
     * again once every requested permission is granted, and the picked contact is handled there
     * too.
     */
    override fun clearFilters() {
        if (!Router.isClickAllowed()) return
        val baseActivity = view?.getBaseActivity() ?: return
        val permissions = arrayOf("android.permission.READ_CONTACTS")
        if (permissionHelper.requestMissingPermissions(baseActivity, permissions, addFromContactsPermission)) {
            addFromContactsPickContact.launch(null)
        }
    }

    /**
     * Sends invites for every pending email to the open vault behind a progress dialog. The click
     * event is logged on every allowed click, but nothing is sent when emails is empty or when any
     * address fails containsTag.
     */
    override fun openFilters() {
        if (!Router.isClickAllowed()) return

        facade.getKeyChainManager().logEvent("clicked_invite_users", null)

        if (emails.isEmpty()) return

        val hasInvalidEmail = emails.any { email -> !containsTag(email) }
        if (hasInvalidEmail) return

        view?.showProgressDialog()
        disposables?.add(
            facade.sendVaultInvites(currentVault!!.vaultUuid, emails.map { it }.toArrayList())
                .map { apiInvites ->
                    emails.clear()
                    // emails was cleared just above and now collects only the addresses to retry.
                    // Example: a, b and c are sent; a succeeds, b fails with code 1022 and c fails
                    // with another code. Then emails holds only c, c's error messages are shown,
                    // and a's invite goes to addInvites.
                    for (invite in apiInvites) {
                        if (!invite.isSuccess) {
                            // Invites rejected with these codes are not returned to the list
                            val skippedError = invite.errors.find { it.code == 1022 || it.code == 1023 }
                            if (skippedError != null) continue
                            emails.add(invite.inviteeEmail)
                            for (error in invite.errors) {
                                view?.showError(error.message)
                            }
                            continue
                        }
                        // A successful invite is converted with the open vault's uuid and sorted
                        // into pwInvites or otherInvites.
                        addInvites(arrayListOf(modelConverter.toVaultInvite(currentVault!!.vaultUuid, invite)))
                    }
                    true
                }
                .flatMapCompletable {
                    // Runs only after the send results are applied, so newly added PW invites are
                    // part of the auto-connect pass.
                    autoconnectInvites()
                }
                .compose(RxSchedulers.completableTransformer())
                .subscribe(
                    {
                        view?.hideProgressDialog()
                        // The chips and the popup are touched only while a view is attached; on
                        // error, only the chips are refreshed.
                        if (!isWithoutView) {
                            view?.updateEmails()
                            view?.hideShareVaultPopup()
                        }
                    },
                    { error ->
                        view?.hideProgressDialog()
                        showErrorToUser(error)
                        if (!isWithoutView) {
                            view?.updateEmails()
                        }
                    }
                )
        )
    }

    /**
     * Two confirmations guard emptying the trash: the first dialog opens a second one, and only
     * the second one's Delete button runs deleteSelectedRecords. Only the second dialog is stored
     * in currentDialog.
     */
    fun showEmptyTrashDialog() {
        view?.showAlertDialog(
            true,
            ResourceStrings.getStringById(R.string.EMPTY_TRASH_DIALOG_TITLE),
            ResourceStrings.getStringById(R.string.EMPTY_TRASH_DIALOG_TEXT),
            ResourceStrings.getStringById(R.string.DELETE),
            { dialog, _ ->
                dialog.dismiss()
                currentDialog = view?.showAlertDialog(
                    true,
                    null,
                    ResourceStrings.getStringById(R.string.MULTIOPERATION_DIALOG_TEXT),
                    ResourceStrings.getStringById(R.string.DELETE),
                    { confirmDialog, _ ->
                        confirmDialog.dismiss()
                        deleteSelectedRecords()
                    },
                    ResourceStrings.getStringById(R.string.CANCEL),
                    { confirmDialog, _ -> confirmDialog.dismiss() },
                    null,
                    null
                )
            },
            ResourceStrings.getStringById(R.string.CANCEL),
            { dialog, _ -> dialog.dismiss() },
            null,
            null
        )
    }

    /**
     * After confirmation, sends the selection through facade.checkRecordFolders. Success and
     * failure both end with cancelSelection, and errors are shown to the user.
     */
    fun showMoveSelectedToTrashDialog() {
        currentDialog = view?.showAlertDialog(
            true,
            null,
            ResourceStrings.getStringById(R.string.MULTIOPERATION_DIALOG_TEXT),
            ResourceStrings.getStringById(R.string.MOVE_TO_TRASH),
            { dialog, _ ->
                dialog.dismiss()
                view?.showProgressDialog()
                try {
                    val request = facade.checkRecordFolders(selectedRecords)
                    disposables?.add(
                        request.compose(RxSchedulers.singleTransformer())
                            .subscribe(
                                {
                                    view?.hideProgressDialog()
                                    cancelSelection()
                                },
                                { error ->
                                    view?.hideProgressDialog()
                                    cancelSelection()
                                    showErrorToUser(error)
                                }
                            )
                    )
                } catch (e: Exception) {
                    // The operation is skipped when the request can't be built
                    view?.hideProgressDialog()
                    cancelSelection()
                    showErrorToUser(e)
                }
            },
            ResourceStrings.getStringById(R.string.CANCEL),
            { dialog, _ -> dialog.dismiss() },
            null,
            null
        )
    }

    override fun getIconManager(): IconManager {
        return iconManager
    }

    /**
     * Counterpart of the registration in onViewAttach. Android throws IllegalArgumentException
     * when unregistering a receiver that isn't registered, so the two calls must stay paired.
     */
    override fun onViewDetach() {
        view?.getBaseActivity()?.unregisterReceiver(currentTagLostReceiver)
        super.onViewDetach()
    }

    /**
     * Turns record ids into list items. Each id is fetched through observeRecordOptional. Missing
     * records become empty Optionals and are dropped after toList, as are records without the
     * current tag (matched ignoring case) on the TAG root screen. Kept records carry the vault
     * name, the second line text and a security category code in their info map.
     */
    fun loadVaultRecordsFromDB(ids: Array<String>) {
        val logMessage = "loadVaultRecordsFromDB ids=${ids.joinToString(", ")}"
        recordsDisposable?.dispose()

        // An empty id list still sets a non-null list, so isEditMode can become true
        // and an empty screen is shown.
        if (ids.isEmpty()) {
            vaultRecords = ArrayList()
            if (isEditMode()) {
                search()
            }
            return
        }

        if (!isEditMode()) {
            // The progress bar shows only while the first full data set is still missing; later
            // reloads update without it.
            view?.showHideProgressBar(true)
        }

        // flatMapSingle lets the per-id lookups finish in any order, so the collected list isn't
        // in id order; search sorts it anyway.
        recordsDisposable = Observable.fromIterable(ids.toList())
            .flatMapSingle { uuid ->
                facade.observeRecordOptional(uuid).flatMap { optionalRecord ->
                    val vaultRecord = optionalRecord.value
                        ?: return@flatMap Single.just(Optional<AdditionalInfoObject<VaultRecord>>(null))

                    if (facade.currentRootScreen == DashboardSection.TAG) {
                        val tag = vaultRecord.payload.tags.find { it.name.equals(facade.currentVaultTag, ignoreCase = true) }
                        if (tag == null) {
                            return@flatMap Single.just(Optional<AdditionalInfoObject<VaultRecord>>(null))
                        }
                    }

                    val secondLineText = formJsonUtil.getSecondLineText(vaultRecord)
                    facade.getVaultOptional(vaultRecord.vaultUuid).map { vault ->
                        var securityCategoryInfo: Int? = null
                        // The security category is skipped in the trash. Otherwise the issue with
                        // the smallest category priority wins: issues with priorities 2 and 5 give
                        // the code of the priority-2 category, and no issues give null.
                        if (!isSearchVisible()) {
                            val infos = ArrayList<ObtaDorInfo>()
                            for (issue in facade.getKeyPairsByVault(vaultRecord.recordUuid)) {
                                modelConverter.toObtaDorInfo(issue)?.let { infos.add(it) }
                            }
                            securityCategoryInfo = infos.minByOrNull { it.category.priority }?.category?.code
                        }
                        val info = hashMapOf<String, Any?>(
                            "VAULT_NAME" to vault.value?.displayName,
                            "SECOND_LINE_TEXT" to secondLineText,
                            "SECURITY_DASHBOARD_CATEGORY_INFO" to securityCategoryInfo
                        )
                        Optional(AdditionalInfoObject(vaultRecord, info))
                    }
                }
            }
            .toList()
            .map { results -> results.mapNotNull { it.value }.toArrayList() }
            .compose(RxSchedulers.singleTransformer())
            .subscribe(
                { records ->
                    val successMessage = "loadVaultRecordsFromDB SUCCESS size=${records.size}"
                    // The results are stored and the type filter refreshed; the list is rebuilt
                    // only if vaults have loaded as well.
                    vaultRecords = records
                    view?.updateTypeFilter()
                    if (isEditMode()) {
                        search()
                    }
                },
                { error -> showErrorToUser(error) }
            )

        val disposableMessage = "loadVaultRecordsFromDB disposables=$disposables"
        disposables?.add(recordsDisposable!!)
    }

    /**
     * Asks for confirmation, then starts the move-to-vault flow through loadVaultsForMove.
     */
    override fun showTagsDialog() {
        currentDialog = view?.showAlertDialog(
            true,
            null,
            ResourceStrings.getStringById(R.string.MULTIOPERATION_DIALOG_TEXT),
            ResourceStrings.getStringById(R.string.MOVE_TO_ANOTHER_VAULT_BUTTON),
            { dialog, _ ->
                dialog.dismiss()
                loadVaultsForMove()
            },
            ResourceStrings.getStringById(R.string.CANCEL),
            { dialog, _ -> dialog.dismiss() },
            null,
            null
        )
    }

    /**
     * After confirmation, restores the selected records through facade.restoreRecords, ending with
     * cancelSelection on success or failure.
     */
    override fun showVaultChooser() {
        currentDialog = view?.showAlertDialog(
            true,
            null,
            ResourceStrings.getStringById(R.string.MULTIOPERATION_DIALOG_TEXT),
            ResourceStrings.getStringById(R.string.RESTORE),
            { dialog, _ ->
                dialog.dismiss()
                view?.showProgressDialog()
                try {
                    val request = facade.restoreRecords(selectedRecords)
                    disposables?.add(
                        request.compose(RxSchedulers.singleTransformer())
                            .subscribe(
                                {
                                    view?.hideProgressDialog()
                                    cancelSelection()
                                },
                                { error ->
                                    view?.hideProgressDialog()
                                    cancelSelection()
                                    showErrorToUser(error)
                                }
                            )
                    )
                } catch (e: Exception) {
                    // The operation is skipped when the request can't be built
                    view?.hideProgressDialog()
                    cancelSelection()
                    showErrorToUser(e)
                }
            },
            ResourceStrings.getStringById(R.string.CANCEL),
            { dialog, _ -> dialog.dismiss() },
            null,
            null
        )
    }

    /**
     * Called from the second empty-trash confirmation. It sends facade.groupRecordsByFolder for
     * the selection, then hides the progress dialog and clears the selection on success or
     * failure.
     */
    fun deleteSelectedRecords() {
        try {
            val request = facade.groupRecordsByFolder(selectedRecords)
            disposables?.add(
                request.compose(RxSchedulers.singleTransformer())
                    .subscribe(
                        {
                            view?.hideProgressDialog()
                            cancelSelection()
                        },
                        { error ->
                            view?.hideProgressDialog()
                            cancelSelection()
                            showErrorToUser(error)
                        }
                    )
            )
        } catch (e: Exception) {
            // The operation is skipped when the request can't be built
            view?.hideProgressDialog()
            cancelSelection()
            showErrorToUser(e)
        }
    }

    /**
     * Outside the trash, items sort by lowercase title, with recordUuid breaking ties; items that
     * aren't records get null keys, which compareBy puts first. Example: "beta", "Alpha" with uuid
     * 2 and "alpha" with uuid 1 give alpha, Alpha, beta.
     */
    fun sortItems(list: ArrayList<AdditionalInfoObject<Any>>?): ArrayList<AdditionalInfoObject<Any>>? {
        if (category != AppConstants.trashFolder.id) {
            return list?.sortedWith(
                compareBy<AdditionalInfoObject<Any>>(
                    { (it.data as? VaultRecord)?.title?.lowercase(Locale.getDefault()) },
                    { (it.data as? VaultRecord)?.recordUuid }
                )
            )?.toArrayList()
        }
        // In the trash, vaults by name and records by title sort together in lowercase with no
        // tie-breaker, so equal names keep their incoming order because sortedWith is stable. A
        // null list stays null.
        return list?.sortedWith(
            Comparator<AdditionalInfoObject<Any>> { first, second ->
                val firstName = (first.data as? Vault)?.name ?: (first.data as? VaultRecord)?.title
                val secondName = (second.data as? Vault)?.name ?: (second.data as? VaultRecord)?.title
                compareValues(
                    firstName?.lowercase(Locale.getDefault()),
                    secondName?.lowercase(Locale.getDefault())
                )
            }
        )?.toArrayList()
    }

    override fun onTagsChanged() {
        selectedRecords.clear()
    }

    /**
     * Works like the record loader, but for vaults: missing vaults and personal vaults are
     * dropped, and the result is stored as vaults.
     */
    fun loadVaultsFromDB(ids: Array<String>) {
        val logMessage = "loadVaultsFromDB ids=${ids.joinToString(", ")}"
        vaultsDisposable?.dispose()

        // An empty id list still sets a non-null list, so isEditMode can become true.
        if (ids.isEmpty()) {
            vaults = ArrayList()
            if (isEditMode()) {
                search()
            }
            return
        }

        if (!isEditMode()) {
            view?.showHideProgressBar(true)
        }

        vaultsDisposable = Observable.fromIterable(ids.toList())
            .flatMapSingle { uuid ->
                facade.getVaultOptional(uuid).map { vault ->
                    val value = vault.value
                    if (value == null) Optional<AdditionalInfoObject<Vault>>(null) else Optional(AdditionalInfoObject(value))
                }
            }
            .filter { wrapper -> wrapper.value != null && !wrapper.value!!.data.isPersonal }
            .toList()
            .map { wrappers -> wrappers.mapNotNull { it.value }.toArrayList() }
            .compose(RxSchedulers.singleTransformer())
            .subscribe(
                { vaultItems ->
                    vaults = vaultItems
                    if (isEditMode()) {
                        search()
                    }
                },
                { error -> showErrorToUser(error) }
            )

        disposables?.add(vaultsDisposable!!)
    }

    /**
     * True only for one specific vault on the VAULT root screen, outside the trash, when that
     * vault isn't known to be personal. A null currentVault counts as not personal, so the answer
     * can be true before the vault has loaded.
     */
    override fun hasUnsavedChanges(): Boolean {
        if (facade.currentRootScreen == DashboardSection.VAULT &&
            facade.currentVaultUUID.isNotEmpty() &&
            facade.currentVaultUUID != AppConstants.allVaultsItem.vaultUuid
        ) {
            if (currentVault?.isPersonal != true && !isSearchVisible()) {
                return true
            }
        }
        return false
    }

    /**
     * Serves as the trash check throughout: true only when the category from the bundle equals the
     * trash folder id.
     */
    override fun isSearchVisible(): Boolean {
        return category != null && category == AppConstants.trashFolder.id
    }

    /**
     * Reads the stored onboarding step, or -1 when none is stored, and is true only when
     * SetupStep.LOOKUP maps it to FINISH.
     */
    override fun isLocked(): Boolean {
        return SetupStep.LOOKUP.findByCode(preferencesManager.getIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", -1)) == SetupStep.FINISH
    }

    /**
     * Fails with PWPermissionException(10, null) at the first source vault without flag 8, and the
     * chooser then never opens. Otherwise the targets from facade.getVaults(0) are narrowed to
     * vaults whose account entry has flag 1.
     */
    fun loadVaultsForMove() {
        view?.showProgressDialog()
        disposables?.add(
            Single.fromCallable {
                // Every source vault of the selection must allow moving records out
                for (vaultUuid in facade.groupRecordsByVault(selectedRecords).keys) {
                    val accountVault = facade.findVaultByUuid(vaultUuid)
                    if (!PermissionFlags.hasFlag(accountVault?.permissionsMask, 8)) {
                        throw PWPermissionException(10, null)
                    }
                }
            }
                .flatMap { facade.getVaults(0) }
                .map { vaultList ->
                    vaultList.filter { vault ->
                        PermissionFlags.hasFlag(facade.findVaultByUuid(vault.vaultUuid)?.permissionsMask, 1)
                    }
                }
                .compose(RxSchedulers.singleTransformer())
                .subscribe(
                    { vaultList -> showVaultChooser(vaultList) },
                    { error ->
                        view?.hideProgressDialog()
                        showErrorToUser(error)
                    }
                )
        )
    }

    /**
     * Shows the permitted vaults by name, and the tapped index picks from the same list, so names
     * and vaults stay aligned. Without an activity it stops right after hiding the progress
     * dialog. The move ends with cancelSelection on success or failure.
     */
    private fun showVaultChooser(vaultList: List<Vault>) {
        view?.hideProgressDialog()
        val baseActivity = view?.getBaseActivity() ?: return

        currentDialog = dialogProvider.showAlertDialog(
            baseActivity,
            true,
            ResourceStrings.getStringById(R.string.CHOOSE_VAULT),
            null,
            ResourceStrings.getStringById(R.string.OK_BUTTON),
            null,
            true,
            ResourceStrings.getStringById(R.string.CANCEL),
            { dialog, _ -> dialog.dismiss() },
            false,
            "",
            null,
            true,
            vaultList.map { it.name }.toTypedArray(),
            { dialog, which ->
                dialog.dismiss()
                val selectedVault = vaultList[which]
                val logMessage = "moveToAnotherVault vault=${selectedVault.name}"
                view?.showProgressDialog()
                disposables?.add(
                    facade.moveRecordsToVault(selectedRecords, selectedVault)
                        .compose(RxSchedulers.singleTransformer())
                        .subscribe(
                            {
                                view?.hideProgressDialog()
                                cancelSelection()
                            },
                            { error ->
                                view?.hideProgressDialog()
                                cancelSelection()
                                showErrorToUser(error)
                            }
                        )
                )
            },
            null,
            null
        )
    }

    /**
     * Replays the kept state onto the new view: the search bar, the title if a vault is loaded,
     * the filters, the email chips and the previous list when one exists. It then refreshes the
     * red dot and the toolbar, rebuilds the LiveData sources and registers the tag-lost receiver
     * that onViewDetach removes.
     */
    override fun onViewAttach() {
        super.onViewAttach()

        view?.showHideSearch(searchMode, searchText)

        if (currentVault != null) {
            view?.updateTitle()
        }
        view?.updateTypeFilter()
        view?.updateTagFilter()
        view?.updateEmails()

        if (displayedItems != null) {
            search()
        }
        updateRedDot()
        try {
            view?.showHideOperationsToolbar(selectedRecords.size > 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        reInitLiveData()

        val filter = IntentFilter(PWFacade.getTagLostAction())
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps can't
        // send to it; older releases use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            view?.getBaseActivity()?.registerReceiver(currentTagLostReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            view?.getBaseActivity()?.registerReceiver(currentTagLostReceiver, filter)
        }
    }

    override fun getItems(): ArrayList<AdditionalInfoObject<Any>>? {
        return displayedItems?.toArrayList()
    }

    /**
     * Returns a section letter only when section titles are on and the item starts a new letter
     * group, compared ignoring case. Example: "apple", "Avocado", "banana" give "a", null, "b".
     */
    override fun getItemTitle(position: Int): String? {
        if (!sectionTitlesEnabled) return null

        val item = displayedItems?.getOrNull(position)
        val previousItem = displayedItems?.getOrNull(position - 1)

        if (previousItem == null) {
            return getItemLetter(item)
        }
        val letter = getItemLetter(item)
        return if (!letter.equals(getItemLetter(previousItem), ignoreCase = true)) letter else null
    }

    /**
     * Screen name for the list; the trash variant is used only for the trash category.
     */
    override fun getSearchQuery(): String {
        return if (category == null || category != AppConstants.trashFolder.id) {
            "screen_open_list_of_record"
        } else {
            "screen_open_trash"
        }
    }

    /**
     * Clears the selection and tells the view; the toolbar is hidden only if this presenter had
     * shown it.
     */
    override fun cancelSelection() {
        selectedRecords.clear()
        if (operationsToolbarVisible) {
            try {
                view?.showHideOperationsToolbar(false)
                operationsToolbarVisible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        view?.cancelSelection()
    }

    /**
     * Throttled tap handler. In the trash the item is offered for permanent deletion, elsewhere
     * for moving to the trash; an out-of-range position does nothing.
     */
    override fun removeItemAt(position: Int) {
        if (!Router.isClickAllowed()) return
        val item = displayedItems?.getOrNull(position) ?: return
        if (isSearchVisible()) {
            showDeleteDialog(item)
        } else {
            showMoveToTrashDialog(item)
        }
    }

    /**
     * In the trash this empties it through the selected records; elsewhere it moves the selection
     * to the trash.
     */
    override fun refresh() {
        if (isSearchVisible()) {
            showEmptyTrashDialog()
        } else {
            showMoveSelectedToTrashDialog()
        }
    }

    /**
     * Stores the list height and turns section titles on when the items would overflow it.
     * Example: 10 items at a 56 px minimum row height need 560 px, so a 500 px list enables titles
     * and a 600 px list disables them.
     */
    override fun deleteItemAt(height: Int) {
        recordsListHeight = height
        val baseActivity = view?.getBaseActivity() ?: return
        sectionTitlesEnabled = height < (displayedItems?.size ?: 0) *
            baseActivity.resources.getDimensionPixelSize(R.dimen.vault_items_list_record_item_min_height)
        view?.recordsRvSizeChanged()
    }

    /**
     * True once both vaults and records have loaded at least once, even as empty lists; search is
     * held back until then.
     */
    override fun isEditMode(): Boolean {
        val logMessage = "isAllDataSourceLoaded vaults=${vaults != null} vaultRecords=${vaultRecords != null}"
        return vaults != null && vaultRecords != null
    }

    /**
     * Checks the trash first, then the TAG and VAULT root screens. Any other screen records a
     * non-fatal exception in Crashlytics and gets an empty title.
     */
    override fun getTitle(): String {
        var title = ""
        if (isSearchVisible()) {
            title = ResourceStrings.getStringByName(AppConstants.trashFolder.locKey, false)
        } else if (facade.currentRootScreen == DashboardSection.TAG) {
            title = facade.currentVaultTag
        } else if (facade.currentRootScreen == DashboardSection.VAULT) {
            title = if (facade.currentVaultUUID == AppConstants.allVaultsItem.vaultUuid) {
                ResourceStrings.getStringById(R.string.ALL_ITEMS)
            } else {
                currentVault?.displayName ?: ""
            }
        } else {
            FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("Unknown state for title"))
        }
        return title
    }

    /**
     * Ignores an unchanged text; otherwise stores it and searches without scrolling.
     */
    override fun setSubtitle(search: String) {
        if (searchText == search) return
        searchText = search
        search()
    }

    /**
     * Needs a lifecycle owner from the view and does nothing without one. Records are limited to
     * the current vault only for active records outside the TAG screen with no tag set; in the
     * trash or by tag they come from all vaults. The tag source spans all vaults on the TAG
     * screen.
     */
    fun reInitLiveData() {
        val lifecycleOwner = view?.getLifecycleOwner() ?: return

        val rootScreenMessage = "reInitLiveData facade.currentRootScreen=${facade.currentRootScreen}"
        val vaultMessage = "reInitLiveData facade.currentVaultUUID=${facade.currentVaultUUID}"
        val tagMessage = "reInitLiveData facade.currentTag=${facade.currentVaultTag}"

        recordIdsLiveData?.removeObserver(vaultRecordsObserver)
        vaultIdsLiveData?.removeObserver(vaultsObserver)
        vaultUuidLiveData?.removeObserver(vaultObserver)
        tagRecordIdsLiveData?.removeObserver(tagsObserver)

        // Only the trash category maps to REMOVED; every other value, null included, maps to
        // ACTIVE.
        val state = when (category) {
            AppConstants.allItemsFolder.id -> RecordState.ACTIVE
            AppConstants.trashFolder.id -> RecordState.REMOVED
            else -> RecordState.ACTIVE
        }

        vaultIdsLiveData = if (state == RecordState.ACTIVE) facade.getActiveVaultIds() else facade.getRemovedVaultIds()
        recordIdsLiveData = facade.observeFilteredRecords(
            if (state != RecordState.REMOVED &&
                facade.currentRootScreen != DashboardSection.TAG &&
                facade.currentVaultTag.isEmpty()
            ) facade.currentVaultUUID else null,
            state = state
        )
        vaultUuidLiveData = facade.observeFolder(facade.currentVaultUUID)
        tagRecordIdsLiveData = facade.observeFilteredRecords(
            if (facade.currentRootScreen == DashboardSection.TAG) null else facade.currentVaultUUID,
            state = RecordState.ACTIVE
        )

        recordIdsLiveData?.observe(lifecycleOwner, vaultRecordsObserver)
        vaultIdsLiveData?.observe(lifecycleOwner, vaultsObserver)
        vaultUuidLiveData?.observe(lifecycleOwner, vaultObserver)
        tagRecordIdsLiveData?.observe(lifecycleOwner, tagsObserver)
        pendingInvitesCount.observe(lifecycleOwner, pendingInvitesObserver)
        preferencesManager.accountStatusLiveData.observe(lifecycleOwner, accountInfoObserver)
    }

    /**
     * Checks that the whole string matches AppConstants.emailPattern.
     */
    override fun containsTag(email: String): Boolean {
        return AppConstants.emailPattern.matcher(email).matches()
    }

    /**
     * Marks exactly one type entry as CHECKED: the all-types entry when typeFilter is null,
     * otherwise the entry with the filter's id.
     */
    override fun getRecords(): ArrayList<AdditionalInfoObject<RecordType>> {
        for (filterItem in typeFilterItems) {
            val selectedFilter = typeFilter
            val checked = (selectedFilter == null && filterItem.data.id == AppConstants.allTypesRecordType.id) ||
                (selectedFilter != null && filterItem.data.id == selectedFilter.id)
            filterItem.getAdditionalInfo()["CHECKED"] = checked
        }
        return typeFilterItems.toArrayList()
    }

    /**
     * Turns the search bar on or off, and leaving search clears the query. The list is rebuilt and
     * scrolled to the top.
     */
    override fun setSelectAllChecked(searchMode: Boolean) {
        this.searchMode = searchMode
        if (!searchMode) {
            searchText = ""
        }
        view?.showHideSearch(searchMode, searchText)
        search(true)
    }

    /**
     * Position 0 is the any-tag entry and clears the filter; any other position takes that tag's
     * name.
     */
    override fun selectItemAt(position: Int) {
        tagFilter = if (position == 0) "" else tagItems[position].data
        view?.updateTagFilter()
        search(true)
    }

    /**
     * True when tagItems holds at least one real tag after the any-tag entry: ["", "work"] gives
     * true, and [""] alone gives false.
     */
    override fun isEmpty2(): Boolean {
        return tagItems.size > 1
    }

    /**
     * The type filter's title: the localized type name, or the all-types label when nothing is
     * filtered.
     */
    override fun getSelectedTitle(): String {
        val selectedFilter = typeFilter
        return if (selectedFilter != null) {
            ResourceStrings.getStringByName(selectedFilter.locKey, false)
        } else {
            ResourceStrings.getStringById(R.string.ALL_TYPES)
        }
    }

    /**
     * Registers both activity-result launchers on the view's fragment; AndroidX accepts such
     * registrations only before the fragment is started. Without a fragment it returns early, and
     * the launchers stay unset.
     */
    override fun onCreate() {
        super.onCreate()

        val baseFragment = view?.getBaseFragment() ?: return

        addFromContactsPermission = baseFragment.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            if (!result.values.contains(false)) {
                // Every requested permission was granted, so clearFilters runs again and now
                // reaches the picker. An empty result map also counts as granted here.
                clearFilters()
            }
        }

        addFromContactsPickContact = baseFragment.registerForActivityResult(
            ActivityResultContracts.PickContact()
        ) { uri ->
            val logMessage = "addFromContactsPickContact result=$uri"
            if (uri == null) return@registerForActivityResult
            // Each address of the picked contact that matches the email pattern goes through
            // setTag, which applies the duplicate check and the 20-entry cap. A contact whose
            // emails all fail the pattern adds nothing and shows no error.
            val contact = ContactsHelper.INSTANCE.getContactInfo(uri)
            if (contact != null && contact.emails.isNotEmpty()) {
                for (email in contact.emails) {
                    if (AppConstants.emailPattern.matcher(email).matches()) {
                        setTag(email)
                    }
                }
            } else {
                view?.showError(ResourceStrings.getStringById(R.string.ERROR_IMPORT_CONTACT_WITHOUT_EMAIL))
            }
        }
    }

    /**
     * Throttled per-item action: a record is restored, and a vault goes through
     * facade.removeItemFromVault. An item of any other type throws before the progress dialog
     * appears.
     */
    override fun toggleItemAt(position: Int) {
        if (!Router.isClickAllowed()) return
        val item = displayedItems?.getOrNull(position) ?: return

        val request: Completable = when (val data = item.data) {
            is VaultRecord -> facade.restoreRecord(data)
            is Vault -> facade.removeItemFromVault(data)
            else -> throw IllegalArgumentException("Unknown item type")
        }
        view?.showProgressDialog()
        disposables?.add(
            request.compose(RxSchedulers.completableTransformer())
                .subscribe(
                    { view?.hideProgressDialog() },
                    { error ->
                        view?.hideProgressDialog()
                        showErrorToUser(error)
                    }
                )
        )
    }

    /**
     * Rebuilds displayedItems from the loaded data. The previous run is disposed first and the
     * query is copied once, so one run uses one query. Vaults are gathered only in the trash, when
     * their name contains the query. A record is kept when its vault is ACTIVE, its type and tag
     * match the filters, and the query appears in its title or, failing that, in any field its
     * record type marks visible.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun search(scrollToTop: Boolean = false) {
        val logMessage = "search scrollToTop=$scrollToTop size=${vaultRecords?.size} searchText=${this.searchText}" +
            " searchDisposable.isDisposed=${searchDisposable?.isDisposed} "
        searchDisposable?.dispose()

        val searchText = this.searchText
        searchDisposable = Single.just(ArrayList<AdditionalInfoObject<Any>>())
            .flatMap { items ->
                // Vaults are listed only in the trash
                val vaultsSource = if (searchMode) {
                    if (category != null && category == AppConstants.trashFolder.id) Single.just(vaults.toOptional()) else null
                } else {
                    if (category != null && category == AppConstants.trashFolder.id) Single.just(vaults.toOptional()) else null
                }
                vaultsSource?.map { optionalVaults ->
                    val vaultItems = optionalVaults.value
                    if (vaultItems != null) {
                        for (vaultItem in vaultItems) {
                            if (searchText.isNotEmpty() && !vaultItem.data.name.contains(searchText, ignoreCase = true)) {
                                continue
                            }
                            items.add(vaultItem as AdditionalInfoObject<Any>)
                        }
                    }
                    items
                } ?: Single.just(items)
            }
            .map { items ->
                val records = vaultRecords
                if (records != null) {
                    for (recordItem in records) {
                        val record = recordItem.data
                        val vault = facade.getVault(record.vaultUuid)
                        // A vault the facade can't find has a null status, so its records are
                        // dropped as well.
                        if (vault?.status != RecordState.ACTIVE) {
                            continue
                        }
                        val selectedFilter = typeFilter
                        if (selectedFilter != null && record.payload.recordType.id != selectedFilter.id) {
                            continue
                        }
                        if (tagFilter.isNotEmpty()) {
                            val tag = record.payload.tags.find { it.name.equals(tagFilter, ignoreCase = true) }
                            if (tag == null) {
                                continue
                            }
                        }
                        // Example: with the query "bank", a record titled "Bank login" is kept by
                        // its title, and one titled "Email" is kept if a visible field holds
                        // "mybank". A match only in a hidden field drops the record.
                        if (searchText.isNotEmpty() && !record.title.contains(searchText, ignoreCase = true)) {
                            // Fall back to the searchable fields of the record type
                            for ((key, value) in record.payload.components) {
                                if (formJsonUtil.isFieldVisible(record.payload.recordType.id, key)) {
                                    if (value != null && value.contains(searchText, ignoreCase = true)) {
                                        items.add(recordItem as AdditionalInfoObject<Any>)
                                        break
                                    }
                                }
                            }
                            continue
                        }
                        items.add(recordItem as AdditionalInfoObject<Any>)
                    }
                }
                items
            }
            .map { result ->
                val beforeSortMessage = "search before sort size ${result.size}"
                // The sorted result replaces displayedItems inside the chain, before the view is
                // told.
                displayedItems = sortItems(result)
                val afterSortMessage = "search after sort size ${result.size}"
                Unit
            }
            .compose(RxSchedulers.singleTransformer())
            .subscribe(
                {
                    val completeMessage = "search COMPLETE items.size=${displayedItems?.size} uiDestroyed=$isWithoutView"
                    view?.showHideProgressBar(false)
                    if (!isWithoutView) {
                        // The stored height is reapplied first so that section titles match the
                        // new item count; the view then scrolls when asked or on its first update.
                        val height = recordsListHeight
                        if (height != null) {
                            deleteItemAt(height)
                        }
                        view?.updateItems(scrollToTop || scrollToTopFirstTime)
                        scrollToTopFirstTime = false
                    }
                },
                { error ->
                    view?.showHideProgressBar(false)
                    showErrorToUser(error)
                }
            )
    }

    /**
     * Marks the entry whose name equals tagFilter, ignoring case; with no filter, the empty
     * any-tag entry is the one marked.
     */
    override fun getTags(): ArrayList<AdditionalInfoObject<String>> {
        for (tagItem in tagItems) {
            tagItem.getAdditionalInfo()["CHECKED"] = tagFilter.equals(tagItem.data, ignoreCase = true)
        }
        return tagItems.toArrayList()
    }

    /**
     * Builds tag entries from the records currently in tagRecordIdsLiveData, or from an empty
     * array when it has no value yet. The names from facade.getRecordIds are sorted ignoring case
     * in the default locale. Example: "work" and "Bills" become "", "Bills", "work".
     */
    fun loadTags() {
        tagsDisposable?.dispose()

        val recordIds = tagRecordIdsLiveData?.value ?: emptyArray()

        tagsDisposable = facade.getRecordIds(null, recordIds)
            .map { tagNames ->
                val list = tagNames.map { AdditionalInfoObject(it) }
                    .sortedWith(Comparator { first, second ->
                        compareValues(
                            first.data.lowercase(Locale.getDefault()),
                            second.data.lowercase(Locale.getDefault())
                        )
                    })
                    .toArrayList()
                // Index 0 is an empty "any tag" entry. selectItemAt maps position 0 to no
                // filter, and isEmpty2 counts beyond it.
                list.add(0, AdditionalInfoObject("", hashMapOf<String, Any?>("IS_ALL_ITEMS_VIEW" to true)))
                list
            }
            .compose(RxSchedulers.singleTransformer())
            .subscribe(
                { list ->
                    tagItems = list
                    view?.updateTagFilter()
                },
                { error -> showErrorToUser(error) }
            )

        disposables?.add(tagsDisposable!!)
    }

    /**
     * Adds or removes one record and ignores repeats. The toolbar appears with the first selection
     * and hides when the selection empties, unless keepToolbar asks to leave it up.
     */
    override fun updateRecordCheck(record: VaultRecord, selected: Boolean, keepToolbar: Boolean) {
        val logMessage = record.toString()
        if (selected) {
            if (!selectedRecords.contains(record)) {
                selectedRecords.add(record)
            }
        } else {
            selectedRecords.remove(record)
        }

        if (selectedRecords.size > 0) {
            if (!operationsToolbarVisible) {
                try {
                    view?.showHideOperationsToolbar(true)
                    operationsToolbarVisible = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (operationsToolbarVisible && !keepToolbar) {
            try {
                view?.showHideOperationsToolbar(false)
                operationsToolbarVisible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Wraps the invites and sends each one with status PW to pwInvites and every other one to
     * otherInvites.
     */
    fun addInvites(invites: ArrayList<VaultInvite>) {
        val inviteItems = invites.map { AdditionalInfoObject<Any>(it) }
        for (inviteItem in inviteItems) {
            if ((inviteItem.data as VaultInvite).inviteStatus == InviteType.PW) {
                pwInvites.add(inviteItem)
                continue
            }
            otherInvites.add(inviteItem)
        }
    }

    /**
     * Shows the tag filter, or the any-tags label when none is set.
     */
    override fun getSubtitle(): String {
        return if (tagFilter.isEmpty()) {
            ResourceStrings.getStringById(R.string.ANY_TAGS)
        } else {
            tagFilter
        }
    }

    /**
     * Tries to connect each PW invite that isn't in progress, mapping every item to 1 for
     * connected, 0 for failed or -1 for skipped. A connected invite replaces the pending one with
     * the same inviteId and is placed by addInvites according to its new status. Example: results
     * [1, 0, -1] contain a 0, so the vault is reloaded.
     */
    fun autoconnectInvites(): Completable {
        return Observable.fromIterable(pwInvites.toArrayList())
            .flatMapSingle { item ->
                if (!item.isInProgress) {
                    val invite = item.data
                    if (invite is VaultInvite) {
                        when (invite.inviteStatus) {
                            InviteType.PW -> {
                                val logMessage = "autoconnectInvite connect for email=${invite.inviteeEmail}"
                                facade.fetchInviteKeyPair(currentVault!!.vaultUuid, invite)
                                    .map { connectedInvite ->
                                        pwInvites.removeAll { pending ->
                                            val data = pending.data
                                            data is VaultInvite && data.inviteId == connectedInvite.inviteId
                                        }
                                        addInvites(arrayListOf(connectedInvite))
                                        1
                                    }
                                    .onErrorReturnItem(0)
                            }
                            else -> Single.just(-1)
                        }
                    } else {
                        Single.just(-1)
                    }
                } else {
                    Single.just(-1)
                }
            }
            .toList()
            .map { results ->
                // A failed connection reloads the vault to refresh its invites
                if (results.contains(0)) {
                    loadCurrentVault(true)
                }
            }
            .ignoreElement()
    }

    /**
     * Position 0 of typeFilterItems is the all-types entry and clears the filter; any other
     * position selects that type. The list is rebuilt and scrolled up.
     */
    override fun restoreItemAt(position: Int) {
        typeFilter = if (position == 0) null else typeFilterItems[position].data
        view?.updateTypeFilter()
        search(true)
    }

    /**
     * Opens the edit screen for the current vault uuid through the base router.
     */
    override fun showHideMenuItems() {
        view?.getBaseRouter()?.openEditVault(facade.currentVaultUUID)
    }

    /**
     * Loads the vault whose uuid vaultUuidLiveData holds. For a real vault it clears both invite
     * lists, fetches the vault (reloaded when asked), appends its partners to otherInvites and
     * finds its account entry. Then on the main thread it sets currentVault and updates the title
     * and buttons, and back on io it adds the vault's invites. A missing vault leaves currentVault
     * and currentAccountVault null. An empty or all-vaults uuid only refreshes the title and keeps
     * currentVault.
     */
    fun loadCurrentVault(reload: Boolean = false) {
        val vaultUuid = vaultUuidLiveData?.value
        vaultDisposable?.dispose()

        if (!vaultUuid.isNullOrEmpty() && vaultUuid != AppConstants.allVaultsItem.vaultUuid) {
            pwInvites.clear()
            otherInvites.clear()
            val vaultSource = if (reload) facade.reloadVault(vaultUuid) else facade.getVaultOptional(vaultUuid)
            vaultDisposable = vaultSource
                .flatMap { vault ->
                    val loadedVault = vault.value ?: return@flatMap Single.fromCallable {
                        currentAccountVault = null
                        vault
                    }
                    facade.getVaultPartners(loadedVault.vaultUuid)
                        .map { partners ->
                            val partnerItems = partners.map { AdditionalInfoObject<Any>(it) }
                            for (partnerItem in partnerItems) {
                                otherInvites.add(partnerItem)
                            }
                            true
                        }
                        .map {
                            currentAccountVault = facade.findVaultByUuid(loadedVault.vaultUuid)
                            vault
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map { vault ->
                    currentVault = vault.value
                    view?.updateTitle()
                    view?.showHideVaultButtons()
                    vault
                }
                .observeOn(Schedulers.io())
                .flatMap { vault ->
                    val loadedVault = vault.value
                    if (loadedVault == null) {
                        Single.just(true)
                    } else {
                        facade.getVaultInvites(loadedVault.vaultUuid).map { invites ->
                            addInvites(invites)
                            true
                        }
                    }
                }
                .compose(RxSchedulers.singleTransformer())
                .subscribe(
                    { /* results are applied inside the chain */ },
                    { error -> showErrorToUser(error) }
                )
            disposables?.add(vaultDisposable!!)
            return
        }
        view?.updateTitle()
    }

    /**
     * True once records have loaded and at least one exists.
     */
    override fun isSharedVault(): Boolean {
        return !vaultRecords.isNullOrEmpty()
    }

    /**
     * Record uuids in the order the records were selected.
     */
    override fun getCheckedIds(): ArrayList<String> {
        return ArrayList(selectedRecords.map { it.recordUuid }.toList())
    }

    /**
     * Reports whether the search bar is active.
     */
    override fun hasSelection(): Boolean {
        return searchMode
    }

    /**
     * True only for a specific, non-personal vault on the VAULT root screen, outside the trash,
     * whose account entry has permission flag 256 while preferencesManager.isFeatureAvailable() is
     * false.
     */
    override fun isPro(): Boolean {
        if (facade.currentRootScreen == DashboardSection.VAULT &&
            facade.currentVaultUUID.isNotEmpty() &&
            facade.currentVaultUUID != AppConstants.allVaultsItem.vaultUuid
        ) {
            if (currentVault?.isPersonal != true) {
                if (PermissionFlags.hasFlag(currentAccountVault?.permissionsMask, 256) &&
                    !preferencesManager.isFeatureAvailable() &&
                    !isSearchVisible()
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Any exception from dismiss is swallowed and the reference is always cleared, so the same
     * dialog is never dismissed twice from here.
     */
    fun dismissCurrentDialog() {
        try {
            currentDialog?.dismiss()
        } catch (e: Exception) {
            // The dialog may already be detached from its window
        }
        currentDialog = null
    }

    /**
     * Returns the emails list itself, not a copy, so changes made by the caller reach the
     * presenter.
     */
    override fun getSelectedTags(): ArrayList<String> {
        return emails
    }

    /**
     * When the name's first characters match AppConstants.emojiPattern, the whole match is
     * returned, so an emoji made of several chars stays intact; a match later in the name is
     * ignored. Otherwise the first character is returned as is, and an empty name gives null.
     */
    fun getItemLetter(item: AdditionalInfoObject<Any>?): String? {
        if (item == null) return null

        val name = when (val data = item.data) {
            is VaultRecord -> data.title
            is Vault -> data.name
            else -> throw IllegalArgumentException("Unknown item type")
        }
        val matcher = AppConstants.emojiPattern.matcher(name)
        if (matcher.find() && matcher.start() == 0) {
            return name.substring(matcher.start(), matcher.end())
        }
        return name.take(1).ifEmpty { null }
    }

    /**
     * The dot shows when invites are pending or the account isn't verified. Example: 0 pending
     * invites and an unverified account give 0 + 1 = 1, so it shows.
     */
    fun updateRedDot() {
        if (!isWithoutView) {
            val notVerified = if (facade.isAccountVerified()) 0 else 1
            val pending = pendingInvitesCount.value ?: 0
            view?.showHideRedDot(pending + notVerified > 0)
        }
    }

    /**
     * Permanent deletion from the trash. The title and text depend on whether the item is a record
     * or a vault, and the confirmed request goes to deleteItemAsync or deleteVault.
     */
    fun showDeleteDialog(item: AdditionalInfoObject<Any>) {
        val titleRes = when (item.data) {
            is VaultRecord -> R.string.DELETE_ITEM_DIALOG_TITLE
            is Vault -> R.string.DELETE_VAULT_DIALOG_TITLE
            else -> throw IllegalArgumentException("Unknown item type")
        }
        val textRes = when (item.data) {
            is VaultRecord -> R.string.DELETE_ITEM_DIALOG_TEXT
            is Vault -> R.string.DELETE_VAULT_DIALOG_TEXT
            else -> throw IllegalArgumentException("Unknown item type")
        }
        currentDialog = view?.showAlertDialog(
            true,
            ResourceStrings.getStringById(titleRes),
            ResourceStrings.getStringById(textRes),
            ResourceStrings.getStringById(R.string.DELETE),
            { dialog, _ ->
                dialog.dismiss()
                view?.showProgressDialog()
                val request: Single<Boolean> = when (val data = item.data) {
                    is VaultRecord -> facade.deleteItemAsync(data)
                    is Vault -> facade.deleteVault(data)
                    else -> throw IllegalArgumentException("Unknown item type")
                }
                disposables?.add(
                    request.compose(RxSchedulers.singleTransformer())
                        .subscribe(
                            { view?.hideProgressDialog() },
                            { error ->
                                view?.hideProgressDialog()
                                showErrorToUser(error)
                            }
                        )
                )
            },
            ResourceStrings.getStringById(R.string.CANCEL),
            { dialog, _ -> dialog.dismiss() },
            null,
            null
        )
    }

    /**
     * Logs which kind of item was offered. On confirmation, a record moves through
     * facade.deleteRecord, wrapped in fromCallable so it runs at subscription, and a vault through
     * deleteVaultAsync.
     */
    fun showMoveToTrashDialog(item: AdditionalInfoObject<Any>) {
        val data = item.data
        if (data is VaultRecord) {
            analyticsHelper.logEvent("clicked_move_record_to_trash", null)
        } else if (data is Vault) {
            analyticsHelper.logEvent("clicked_move_vault_to_trash", null)
        }
        val textRes = when (item.data) {
            is VaultRecord -> R.string.MOVE_ITEM_TO_TRASH_DIALOG_TEXT
            is Vault -> R.string.REMOVE_VAULT
            else -> throw IllegalArgumentException("Unknown item type")
        }
        val buttonRes = when (item.data) {
            is VaultRecord -> R.string.MOVE_TO_TRASH
            is Vault -> R.string.REMOVE_VAULT_BUTTON
            else -> throw IllegalArgumentException("Unknown item type")
        }
        currentDialog = view?.showAlertDialog(
            true,
            null,
            ResourceStrings.getStringById(textRes),
            ResourceStrings.getStringById(buttonRes),
            { dialog, _ ->
                dialog.dismiss()
                view?.showProgressDialog()
                val request: Single<Boolean> = when (val itemData = item.data) {
                    is VaultRecord -> Single.fromCallable { facade.deleteRecord(itemData) }
                    is Vault -> facade.deleteVaultAsync(itemData)
                    else -> throw IllegalArgumentException("Unknown item type")
                }
                disposables?.add(
                    request.compose(RxSchedulers.singleTransformer())
                        .subscribe(
                            { view?.hideProgressDialog() },
                            { error ->
                                view?.hideProgressDialog()
                                showErrorToUser(error)
                            }
                        )
                )
            },
            ResourceStrings.getStringById(R.string.CANCEL),
            { dialog, _ -> dialog.dismiss() },
            null,
            null
        )
    }

    /**
     * Adds an invitee email unless 20 are already pending, in which case it returns silently.
     * Matching is exact and case-sensitive against the pending emails, the partner usernames and
     * the invitee emails of both invite lists, and a match shows the duplicate error. Example:
     * with "ann" pending, adding "Ann" succeeds.
     */
    override fun setTag(email: String) {
        if (emails.size >= 20) return

        val hasSameEmail: (AdditionalInfoObject<Any>) -> Boolean = { item ->
            when (val data = item.data) {
                is VaultPartner -> data.username == email
                is VaultInvite -> data.inviteeEmail == email
                else -> throw IllegalArgumentException("Unknown item type")
            }
        }

        if (emails.find { it == email } == null &&
            pwInvites.find(hasSameEmail) == null &&
            otherInvites.find(hasSameEmail) == null
        ) {
            emails.add(email)
            if (!isWithoutView) {
                view?.updateEmails()
            }
            return
        }
        view?.showError(R.string.ERROR_EMAIL_DUPLICATE)
    }

    /**
     * Predicate for exact, case-sensitive equality with the given address.
     */
    internal fun emailMatcher(email: String): (String) -> Boolean = { it == email }

    // newest first; an item without a date counts as created right now
    internal fun sortByDateDescending(
        items: List<AdditionalInfoObject<Any>>,
    ): List<AdditionalInfoObject<Any>> = items.sortedByDescending {
        when (val data = it.data) {
            is Vault -> data.updatedAt ?: System.currentTimeMillis()
            is VaultRecord -> data.updatedAt ?: System.currentTimeMillis()
            else -> throw IllegalArgumentException("Unknown item type")
        }
    }

    /**
     * Vaults come before records, and each group sorts by lowercase name or title in the default
     * locale.
     */
    internal fun sortByTypeAndName(
        items: List<AdditionalInfoObject<Any>>,
    ): List<AdditionalInfoObject<Any>> = items.sortedWith(compareBy(ItemTypeRank, ItemNameSelector))

    companion object {

        // vaults are listed before records
        private val ItemTypeRank: (AdditionalInfoObject<Any>) -> Comparable<*>? = {
            when (it.data) {
                is Vault -> 0
                is VaultRecord -> 1
                else -> throw IllegalArgumentException("Unknown item type")
            }
        }

        // Sort key: the lowercase vault name or record title; any other item type throws.
        private val ItemNameSelector: (AdditionalInfoObject<Any>) -> Comparable<*>? = {
            when (val data = it.data) {
                is Vault -> data.name.lowercase(Locale.getDefault())
                is VaultRecord -> data.title.lowercase(Locale.getDefault())
                else -> throw IllegalArgumentException("Unknown item type")
            }
        }
    }
}
