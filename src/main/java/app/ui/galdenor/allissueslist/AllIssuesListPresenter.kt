/*
 * Builds the list of flagged vault records, grouped under category headers, for the view. From
 * onResume to onPause it observes category counts from the facade. Each emission, unless the lock
 * screen is locked, starts a reload that cancels any running load and fills a fresh pending list
 * with a header and the sorted records of each category. That list replaces issueItems only after
 * every section has loaded, and then the view is refreshed. Section titles between records come
 * from a masked password or a leading emoji or character, depending on the facade's current risk
 * category.
 */
package app.ui.galdenor.allissueslist

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.billing.AnalyticsLogger
import app.billing.IconManager
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.keychain.model.AdditionalInfoObject
import app.keychain.model.VaultRecord
import app.model.enums.PasswordRiskType
import app.presenter.base.BasePresenter
import app.util.AppConstants
import app.util.Optional
import app.util.RxSchedulers
import app.util.VaultDataRepository
import app.vault.db.CategoryCount
import app.client.core.keychain.vault.record.IntRecord
import app.client.core.keychain.vault.record.RecordBase
import app.client.core.keychain.vault.record.VaultRecordRef
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.PWFacade
import com.dordezo.passwarden.repository.PWLockScreenManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class AllIssuesListPresenter(
    facade: PWFacade,
    sdkApiFacade: KSFacade,
    preferencesManager: PreferencesManager,
    purchaseManager: PurchaseManager,
    private val formJsonUtil: VaultDataRepository,
    private val lockScreenManager: PWLockScreenManager,
    analyticsHelper: AnalyticsLogger,
    private val iconManager: IconManager
) : BasePresenter<AllIssuesListView>(
    facade,
    sdkApiFacade,
    preferencesManager,
    purchaseManager
),
    AllIssuesPresenter {

    /**
     * Kept from onResume to onPause so that onPause can detach the observer from the same
     * LiveData.
     */
    private var vaultRecordsLiveData: LiveData<Array<CategoryCount>>? = null

    /**
     * Set by removeIssue; while false, getIssueTitle returns null for every position.
     */
    private var isScrollable: Boolean = false
    private val recordsChannel = Channel<Job>(Channel.RENDEZVOUS)
    private val presenterScope = CoroutineScope(Dispatchers.Default)

    override fun getFilterState(): IconManager {
        return iconManager
    }

    init {
        // Joins the jobs sent to the channel one after another
        presenterScope.launch {
            recordsChannel.consumeEach {
                it.join()
            }
        }
    }

    /**
     * Disposing the previous load matters because loadSectionIssues appends to whatever
     * pendingItems holds when its map runs, so an older load would otherwise write into the new
     * list. Categories with a zero count and ids 0, 1, 2 and 6 are skipped. concatMapSingle runs
     * the sections one at a time, so each header is followed by its own records and sections never
     * interleave.
     */
    private fun loadIssuesForRecords(records: List<CategoryCount>) {
        loadDisposable?.dispose()
        pendingItems = ArrayList()
        val load = Observable.fromIterable(records
            .filter { it.count > 0 }
            .filter { it.categoryId != 0 }
            .filter { it.categoryId != 1 }
            .filter { it.categoryId != 2 }
            .filter { it.categoryId != 6 })
            .concatMapSingle { category ->
                addSectionHeader(category.categoryId)
                    .flatMap { loadSectionIssues(category.categoryId) }
            }
            .toList()
            .subscribe({
                // issueItems changes only after a successful load, so the view keeps its old list
                // while loading and after an error.
                issueItems.clear()
                issueItems.addAll(pendingItems)
                view?.updateItems(true)
            }) {
                showErrorToUser(it)
            }
        loadDisposable = load
        disposables?.add(load)
    }

    private val issueItems = ArrayList<RecordBase>()

    private var pendingItems = ArrayList<RecordBase>()

    private var loadDisposable: Disposable? = null

    override fun getIssueItems() = issueItems

    /**
     * Position 0 gets null because it has no previous item, and so does any header. When the
     * category is not reused passwords, the comparison ignores case: titles "apple" and "Avocado"
     * give "a" and "A", which match, so no title is returned.
     */
    override fun getIssueTitle(position: Int): String? {
        //todo refactor
        if (!isScrollable) return null

        val currentItem = issueItems.getOrNull(position)
        val prevItem = issueItems.getOrNull(position - 1)
        if (currentItem is VaultRecordRef && prevItem is VaultRecordRef) {
            val currentMaskedPassword = getMaskedPassword(currentItem.vaultRecord.value)
            val prevMaskedPassword = getMaskedPassword(prevItem.vaultRecord.value)
            if(!currentMaskedPassword.equals(prevMaskedPassword, facade.currentObtaDorCategory != PasswordRiskType.REUSED_PASSWORDS))
                return currentMaskedPassword
        }
        return null
    }

    override fun removeIssue(position: Int) {
        view?.baseActivity?.let { activity ->
            val itemHeight =
                activity.resources.getDimensionPixelSize(R.dimen.vault_items_list_record_item_min_height)
            // The position is compared against item count times a pixel height. For example, 10
            // items at 56 px make any position below 560 scrollable.
            isScrollable = position < issueItems.size * itemHeight
            view?.recordsRvSizeChanged()
        }
    }

    override fun isAllDataSourceLoaded(): Boolean {
        Log.d(TAG, "isAllDataSourceLoaded vaultRecords=${issueItems != null}")
        // issueItems is a non-null val, so this always returns true.
        return issueItems != null
    }

    override fun onItemClick(position: Int) {
        // Only issue records may be clicked
        issueItems[position] as VaultRecordRef
        // Both the record uuid and the category code may reach the router as null.
        val i = issueItems[position]
        view?.baseRouter?.showVaultItemView(
            (i as VaultRecordRef).vaultRecord.value?.data?.recordUuid,
            i.vaultRecord.value?.galdeNorCategoryInfo?.code
        )
    }

    override fun onPause() {
        vaultRecordsLiveData?.removeObserver(vaultRecordsObserver)
        vaultRecordsLiveData = null
        super.onPause()
    }

    override fun onResume() {
        vaultRecordsLiveData = facade.observeRecords()
        view?.lifecycleOwner?.let {
            vaultRecordsLiveData?.observe(it, vaultRecordsObserver)
        }
        super.onResume()
    }

    private val vaultRecordsObserver = Observer<Array<CategoryCount>> { ids ->
        Log.d(TAG, "vaultRecordsObserver isLocked=${lockScreenManager.isLocked} ids=${ids.joinToString(", ")}")
        // Emissions while locked are dropped and are not replayed after unlock.
        if (lockScreenManager.isLocked) return@Observer
        loadIssuesForRecords(ids.filter { it.count > 0 })
    }

    /**
     * Loads the records of the category in the background and appends them to [pendingItems].
     */
    @SuppressLint("CheckResult")
    private fun loadSectionIssues(sectionTitleId: Int): Single<Boolean> {
        val galdeNorCategoryInfo = sectionTitleId
        // defer makes getStringsById run only when this Single is subscribed. Uuids are resolved
        // in order, and a uuid with no record yields an empty Optional instead of an error.
        return Observable.defer { Observable.fromIterable(facade.getStringsById(sectionTitleId).toList()) }
            .concatMapSingle { uuid ->
                facade.getVaultRecordOptional(uuid).flatMap {
                    val record = it.value
                        ?: return@flatMap Single.just(Optional<AdditionalInfoObject<VaultRecord>>(null))
                    val secondLineInfo = formJsonUtil.getSecondLineText(record)
                    facade.getVaultOptional(record.vaultUuid).map { vault ->
                        Optional(
                            AdditionalInfoObject(
                                record,
                                hashMapOf(
                                    "VAULT_NAME" to vault.value?.displayName,
                                    "SECOND_LINE_TEXT" to secondLineInfo,
                                    "SECURITY_DASHBOARD_CATEGORY_INFO" to galdeNorCategoryInfo
                                )
                            )
                        )
                    }
                }
            }
            .toList()
            .compose(RxSchedulers.singleTransformer())
            .map {
                if (it != null) {
                    val vaultRecords =
                        it.sortedWith(compareBy { it.value?.data?.title?.trim()?.lowercase() })

                    vaultRecords.forEach {
                        // Empty Optionals are wrapped as well, so the list can hold records with
                        // no value.
                        pendingItems.add(VaultRecordRef(it))
                    }
                }
                Log.d(TAG, "loadVaultRecordsFromDB SUCCESS size=${it?.size}")
                true
            }
    }

    private fun addSectionHeader(sectionTitle: Int): Single<Boolean> {
        // The header is added when the Single is built inside concatMapSingle's mapper, which puts
        // it before the records of its section.
        pendingItems.add(IntRecord(sectionTitle))
        return Single.just(true)
    }

    private fun getMaskedPassword(record: AdditionalInfoObject<VaultRecord>?): String? {
        // For reused passwords, a password longer than three characters keeps its first three plus
        // the bullet mask, so "hunter2" becomes "hun" and then the mask. A missing password gives
        // null. For other categories, the key is derived from the title.
        return if (record == null) null else if (facade.currentObtaDorCategory == PasswordRiskType.REUSED_PASSWORDS) record.data.payload.components["password"]?.let { password ->
            if (password != null) {
                if (password.length > 3) {
                    password.substring(0, 3) + AppConstants.bulletMask
                } else password

            } else password
        } else getIconName(record.data.title)
    }

    private fun getIconName(name: String): String {
        val matcher = AppConstants.emojiPattern.matcher(name)
        // An emoji match only counts when it starts the title, and then the whole emoji is
        // returned. Otherwise the first character is returned, or an empty string for an empty
        // title.
        return if (matcher.find() && matcher.start() == 0)
            return name.substring(matcher.start(), matcher.end())
        else
            name.take(1)
    }
}
