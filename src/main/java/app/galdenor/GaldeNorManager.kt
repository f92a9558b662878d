/*
 * Turns vault records into queued password-risk check tasks, runs those checks on thread pools and
 * derives an issue count and a 0–100 security rate. Many methods here (expiry, migration, reuse
 * and per-record scans) upsert task rows through the key DAO. Two database observers pick those
 * rows up: one takes the non-critical categories and feeds tasksThreadPoolExecutor, the other
 * takes the critical categories and feeds networkTasksThreadPoolExecutor. The network pool is
 * started or shut down from onAction as connectivity changes, and restartThreadPools recreates any
 * pool that was shut down. A shared lock serializes pool start and stop, the migration recheck and
 * the daily expiry check, and the future lists are pruned after each submitted batch.
 */
package app.galdenor

import android.annotation.SuppressLint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonParseException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.utils.NetworkUtils
import account.api.model.AccountActionRequest
import account.api.model.DeviceListResponse
import app.billing.CacheHolder
import app.billing.DataMapper as ModelConverter
import app.billing.PreferencesManager
import app.keychain.model.PasswordExpirySettings
import app.keychain.model.VaultRecord
import app.model.enums.PasswordRiskType
import app.model.enums.ReminderInterval
import app.model.enums.RecordState
import app.network.VaultApi
import app.util.ActionCallback
import app.util.GsonProvider
import app.util.Optional
import app.util.PackageHelper
import app.util.RxSchedulers
import app.util.arrayToArrayList
import app.util.calendarFromMillis
import app.util.formatDateTime
import app.util.toArrayList as listToArrayList
import app.util.truncateToDay
import app.vault.db.GaldeNorTask
import app.vault.db.VaultRecordEntity
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

/**
 * Implements ActionCallback so that networkUtils can call onAction on connectivity changes; init
 * registers this instance as that listener.
 */
class GaldeNorManager constructor(
    private val database: PWDatabase,
    private val modelConverter: ModelConverter,
    private val decryptedCache: CacheHolder,
    private val galdeNorTaskFactory: SecurityCheckFactory,
    private val sdkApiFacade: KSFacade,
    private val apiManager: VaultApi,
    private val preferencesManager: PreferencesManager,
    private val networkUtils: NetworkUtils
) : ActionCallback {

    private val logTag: String = GaldeNorManager::class.java.simpleName

    /**
     * Monitor shared by pool start and stop, recheckAfterMigration and
     * checkIfNeedCheckExpiredTasks. Java monitors are reentrant, so restartThreadPools can run
     * while the recheck or the expiry check already holds it.
     */
    private val lock: Any = Any()

    /**
     * One factory serves both pools and every recreated pool, so thread numbers keep counting up
     * across all of them.
     */
    private val threadFactory = ThreadFactoryWithHandler()

    /**
     * Futures of the non-network checks. Entries are added from the observer thread and pruned in
     * clearFutures on another thread, which is why the list is synchronized.
     */
    private val futures: MutableList<Future<*>> = Collections.synchronizedList(arrayListOf<Future<*>>())

    private val networkFutures: MutableList<Future<*>> = Collections.synchronizedList(arrayListOf<Future<*>>())

    /**
     * Assigned in init and replaced whenever a shut-down pool is started again, so other code must
     * not keep a reference to an old executor.
     */
    private lateinit var networkTasksThreadPoolExecutor: ThreadPoolExecutor
    private lateinit var tasksThreadPoolExecutor: ThreadPoolExecutor

    /**
     * Subscription of the non-critical observer. A non-null subscription that is not disposed
     * means the observer is live, and subscribeTasksFlowable then does nothing.
     */
    private var addTasksDisposable: Disposable? = null

    private var addNetworkTasksDisposable: Disposable? = null

    private var clearFuturesDisposable: Disposable? = null

    /**
     * Both pools exist before the listener is registered, so an early onAction can shut down an
     * initialized executor. No observer is subscribed here; tasks only flow once a start method or
     * restartThreadPools runs.
     */
    init {
        val s = "init CORE_POOL_SIZE=${CORE_POOL_SIZE} MAXIMUM_POOL_SIZE=${MAXIMUM_POOL_SIZE} KEEP_ALIVE=${KEEP_ALIVE}"
        createTasksThreadPool()
        createNetworkTasksThreadPool()
        networkUtils.addListener(this)
    }

    /**
     * Emits Optional(true) for a record that counts and Optional(null) for anything else,
     * including a uuid with no record.
     */
    fun checkRecordByUuid(uuid: String): Single<Optional<Boolean>> {
        return Single.fromCallable { loadRecord(uuid) }
            .flatMap { recordOptional ->
                // A record counts when it has an issue and the dashboard DAO holds no entries for it
                val hasIssue = recordOptional.value?.let { record ->
                    hasAnyIssue(record = record) &&
                            database.settingsDao.getByRecordUuid(record.recordUuid).isEmpty()
                } ?: false
                // Null is used instead of false so that filterNonNull drops non-matching records
                // and the later size equals the number of matches.
                return@flatMap Single.just(Optional(if (hasIssue) true else null))
            }
    }

    /**
     * The record is wrapped because RxJava 2 callables such as fromCallable may not return null,
     * and a missing record must still reach the flatMap.
     */
    fun loadRecord(uuid: String): Optional<VaultRecord> {
        val record: VaultRecord? = getRecord(uuid)
        return Optional(record)
    }

    /**
     * For example, [Optional(true), Optional(null), Optional(true)] becomes [true, true], and
     * countItems then returns 2.
     */
    fun filterNonNull(list: List<Optional<Boolean>>): ArrayList<Boolean> {
        return list.mapNotNull { optionalBoolean -> optionalBoolean.value }.listToArrayList()
    }

    fun countItems(it: ArrayList<Boolean>): Int {
        return it.size
    }

    /**
     * The request is deferred until subscription and runs on whichever thread subscribes, because
     * requestDeviceList blocks.
     */
    fun getDeviceListObservable(): Single<KSResponse> {
        return Single.fromCallable { requestDeviceList() }
    }

    fun requestDeviceList(): KSResponse {
        val request = AccountActionRequest("userdevicelist", "com.dordezo.passwarden")

        return apiManager.getUserDeviceList(request)
    }

    /**
     * Subscribes again when forced, when no subscription exists, or when the old one is disposed.
     * A null subscription also makes isDisposed != false true. The old subscription is disposed
     * first so that only one observer feeds the network pool.
     */
    private fun subscribeNetworkTasksFlowable(sendLog: Boolean = false) {
        val s = "subscribeNetworkTasksFlowable addNetworkTasksDisposable?.isDisposed=${addNetworkTasksDisposable?.isDisposed}"
        if (sendLog || addNetworkTasksDisposable == null || addNetworkTasksDisposable?.isDisposed != false) {
            addNetworkTasksDisposable?.dispose()
            addNetworkTasksDisposable = database.keyDao.observeTasksByCategories(
                PasswordRiskType.values().filter { value -> value.critical }
                    .map { riskType -> riskType.code }.toTypedArray()
            )
                .map { items ->
                    val s = "subscribeNetworkTasksFlowable new tasks ${items.size}"
                    items
                }
                .debounce(500L, TimeUnit.MILLISECONDS)
                .map { items -> addNetworkTasks(items) }
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(
                    { this.onNetworkTasksAdded(it) },
                    { this.onNetworkTasksError(it) },
                    { this.onNetworkTasksComplete() }
                )
        }
    }

    /**
     * Queued checks that have not started are drained and cancelled before the current set is
     * submitted, so a stale queue is never run twice. Checks that are already running keep going.
     */
    private fun addNetworkTasks(items: Array<GaldeNorTask>): Array<GaldeNorTask> {
        val s = "subscribeNetworkTasksFlowable start adding new tasks ${items.size}"
        val dropped = ArrayList<Runnable>()
        networkTasksThreadPoolExecutor.queue.drainTo(dropped)
        // Elements in the queue are the FutureTasks created by submit, which is why the cast
        // succeeds and cancel(false) only marks them cancelled.
        dropped.forEach { (it as? Future<*>)?.cancel(false) }
        for (item in items) {
            val task = galdeNorTaskFactory.createCheck(item, this)
            if (!task.requiresNetwork()) {
                // A check that reports no network need ends the stream through
                // onNetworkTasksError. After that the subscription reports itself disposed, so a
                // later start call subscribes again.
                throw IllegalArgumentException("Incorrect network requirements")
            }
            networkFutures.add(networkTasksThreadPoolExecutor.submit(task))
        }
        return items
    }

    /**
     * With an unbounded LinkedBlockingQueue, ThreadPoolExecutor adds threads above the core size
     * only when the queue refuses an offer, so at most CORE_POOL_SIZE threads run. Idle core
     * threads do not time out.
     */
    fun createNetworkTasksThreadPool() {
        networkTasksThreadPoolExecutor = ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            threadFactory
        )
    }

    fun createTasksThreadPool() {
        tasksThreadPoolExecutor = ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            threadFactory
        )
    }

    /**
     * Gives every pool thread a unique numbered name and maximum priority. Exceptions thrown
     * inside submitted checks are captured by their FutureTask instead of reaching this handler;
     * clearFutures surfaces them through get().
     */
    private inner class ThreadFactoryWithHandler : ThreadFactory {
        private val threadCounter = AtomicInteger(1)

        override fun newThread(runnable: Runnable): Thread {
            val thread = Thread(runnable)
            thread.name = "ObtaDorThread ${threadCounter.andIncrement}"
            thread.priority = Thread.MAX_PRIORITY
            thread.setUncaughtExceptionHandler { t, e -> onUncaughtException(t, e) }

            return thread
        }

        private fun onUncaughtException(t: Thread, e: Throwable) {
            val s = "thread=${t.name}"
        }
    }

    /**
     * Builds a temporary check for one category and asks it about the given record. The empty
     * vault and record uuids only fill the task fields, because the record itself is passed to
     * isRecordValid.
     */
    fun isRecordInCategory(category: PasswordRiskType, record: VaultRecord): Boolean {
        return galdeNorTaskFactory.createCheck(
            GaldeNorTask("", "", category.code),
            this
        )
            .isRecordValid(record)
    }

    /**
     * Returns true at the first non-UNKNOWN category whose check accepts the record. The return
     * inside the inline forEach leaves the whole function, so later categories are skipped.
     */
    fun hasAnyIssue(record: VaultRecord): Boolean {
        PasswordRiskType.values().forEach { riskType ->
            if (
                riskType != PasswordRiskType.UNKNOWN &&
                galdeNorTaskFactory.createCheck(
                    GaldeNorTask("", "", riskType.code),
                    this
                )
                    .isRecordValid(record)
            ) {
                return true
            }
        }

        return false
    }

    /**
     * Mirrors subscribeNetworkTasksFlowable for the non-critical categories. onBackpressureLatest
     * keeps only the newest task set when downstream lags behind the database.
     */
    fun subscribeTasksFlowable() {
        val s = "subscribeTasksFlowable addTasksDisposable?.isDisposed=${addTasksDisposable?.isDisposed}"
        if (addTasksDisposable == null || addTasksDisposable?.isDisposed != false) {
            addTasksDisposable?.dispose()
            addTasksDisposable = database.keyDao.observeTasksByCategories(
                PasswordRiskType.values().filter { riskType -> !riskType.critical }
                    .map { riskType -> riskType.code }.toTypedArray()
            )
                .onBackpressureLatest()
                .map { items ->
                    val s = "subscribeTasksFlowable new tasks ${items.size}"
                    items
                }
                .debounce(500L, TimeUnit.MILLISECONDS)
                .map { items -> addTasks(items) }
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(
                    { this.onTasksAdded(it) },
                    { this.onTasksError(it) },
                    { this.onTasksComplete() }
                )
        }
    }

    /**
     * Same drain, cancel and resubmit cycle as addNetworkTasks, but here any check that needs the
     * network ends the stream.
     */
    private fun addTasks(items: Array<GaldeNorTask>): Array<GaldeNorTask> {
        val s = "subscribeTasksFlowable start adding new tasks ${items.size}"
        val dropped = ArrayList<Runnable>()
        tasksThreadPoolExecutor.queue.drainTo(dropped)
        dropped.forEach { (it as? Future<*>)?.cancel(false) }
        for (item in items) {
            val task = galdeNorTaskFactory.createCheck(item, this)
            if (task.requiresNetwork()) {
                throw IllegalArgumentException("Incorrect network requirements")
            }
            futures.add(tasksThreadPoolExecutor.submit(task))
        }
        return items
    }

    /**
     * Disposing only stops new submissions; checks already in the pool keep running until
     * shutdownThreadPool stops them.
     */
    fun disposeNetworkTasks() {
        addNetworkTasksDisposable?.dispose()
    }

    fun disposeTasks() {
        addTasksDisposable?.dispose()
    }

    /**
     * The transaction makes every category row for the record commit together or not at all.
     */
    fun addRecordTasksInTransaction(vaultRecordUUID: String) {
        database.runInTransaction {
            addRecordSecurityTasks(vaultRecordUUID = vaultRecordUUID)
        }
    }

    /**
     * Connected means the network pool is recreated if needed and the observer is resubscribed.
     * Disconnected means the pool is shut down and its futures are dropped.
     */
    override fun onAction() {
        val s = "onNetworkChanged ${networkUtils.isNetworkConnected()}"
        if (networkUtils.isNetworkConnected()) {
            startNetworkTasksThreadPool()
        } else {
            stopNetworkTasksThreadPool()
        }
    }

    fun checkExpiredPasswordsInTransaction() {
        database.runInTransaction {
            checkExpiredPasswords()
        }
    }

    /**
     * passwordChangeDate is in seconds and is multiplied by 1000. For example, 86400 becomes
     * 86_400_000 ms; that day is truncated, and with every=3 three units of the frequency's
     * Calendar field are added. NEVER yields null, a missing or DEFAULT frequency throws, and a
     * missing every counts as 1.
     */
    fun calcExpirationDate(settings: PasswordExpirySettings): Calendar? {
        val s = "calcExpirationDate settings=${settings}"
        val passwordChangeDate: Long = settings.passwordChangeDate
            ?: throw IllegalArgumentException("Password change date can't be null")
        val date: Long = passwordChangeDate.times(1000)

        val frequency = settings.frequency ?: ReminderInterval.DEFAULT
        if (frequency == ReminderInterval.DEFAULT) {
            throw IllegalArgumentException("Can't calc date for default frequency")
        }

        val expirationDateCalendar: Calendar? = if (frequency == ReminderInterval.NEVER) {
            null
        } else {
            calendarFromMillis(date, true)
                .apply {
                    truncateToDay()
                }
                .apply {
                    val s = "calcExpirationDate passwordChangeDate1=${calendarFromMillis(date, true).formatDateTime(true)}"
                }
                .apply {
                    add(
                        frequency.getSecondaryCode(),
                        settings.every ?: 1
                    )
                }
                .apply {
                    val s = "calcExpirationDate passwordChangeDate2=${this.formatDateTime(true)}"
                }
        }

        return expirationDateCalendar
    }

    /**
     * zip subscribes to all three sources. issueCount receives the settings DAO uuids and
     * totalRecordCount receives the active record uuids. An exception from the device-list request
     * fails the whole Single before calcTotalRate runs, because calcTotalRate only catches errors
     * raised while parsing.
     */
    @SuppressLint("CheckResult")
    fun getTotalRate(): Single<Int> {
        return Single.zip(
            Single.fromCallable { getAllRecordIds() }
                .map { checkNonNullList(it) },
            Single.fromCallable { getActiveRecordIds() }
                .map { validateList(it) },
            Single.fromCallable { requestDeviceListForRate() }
                .map { passResponse(response = it) }
        ) { issueCount: Array<String>, totalRecordCount: Array<String>, response: KSResponse ->
            calcTotalRate(issueCount, totalRecordCount, response)
        }
    }

    /**
     * Returns at once; the day check and any resulting scan run on a new plain thread that no pool
     * tracks.
     */
    fun startExpiredCheckThread() {
        Thread {
            checkIfNeedCheckExpiredTasks()
        }.start()
    }

    /**
     * Despite the name, this runs synchronously on the caller's thread inside one transaction.
     */
    fun addReusedPasswordTasksAsync(item: VaultRecordEntity) {
        database.runInTransaction {
            addReusedPasswordTasks(item)
        }
    }

    /**
     * The previous pruning subscription is disposed before a new one starts, so only the latest
     * pass is tracked. Both results and errors are ignored.
     */
    fun clearFuturesAsync() {
        clearFuturesDisposable?.dispose()
        clearFuturesDisposable = Single.fromCallable { clearFutures() }
            .compose(RxSchedulers.singleTransformer())
            .subscribe({ }, { })
    }

    /**
     * Runs at most once per install: recheckAllRecords sets the preference inside this
     * transaction. The lock keeps two concurrent callers from both rescanning.
     */
    fun recheckAfterMigration() {
        synchronized(lock) {
            if (!preferencesManager.getBooleanPreference("PREF_SETTINGS_ALL_RECHECKED_AFTER_MIGRATION")) {
                database.runInTransaction {
                    recheckAllRecords()
                }
            }
        }
    }

    fun recheckAllRecordsAsync() {
        Thread {
            recheckAfterMigration()
        }.start()
    }

    fun checkExpiredRecordsInTransaction() {
        database.runInTransaction {
            checkExpiredRecords()
        }
    }

    /**
     * The observer is disposed first, so that no new submission reaches a pool that is shutting
     * down, which would throw RejectedExecutionException. The caller can wait up to about one
     * second while holding the lock, and other users of the lock block for that time.
     */
    fun shutdownThreadPool(threadPool: ThreadPoolExecutor, critical: Boolean) {
        synchronized(lock) {
            if (critical) {
                disposeNetworkTasks()
            } else {
                disposeTasks()
            }

            val s = "shutdownThreadPool threadPool=${threadPool}"
            threadPool.shutdown() // Disable new tasks from being submitted
            try {
                // Wait a while for existing tasks to terminate
                if (!threadPool.awaitTermination(500L, TimeUnit.MILLISECONDS)) {
                    threadPool.shutdownNow() // Cancel currently executing tasks
                    // Wait a while for tasks to respond to being cancelled
                    if (!threadPool.awaitTermination(500L, TimeUnit.MILLISECONDS)) {
                        // the pool is still running; nothing more is done here
                    }
                }
            } catch (ie: InterruptedException) {
                // (Re-)Cancel if current thread also interrupted
                threadPool.shutdownNow()
            }

            // The list is cleared even when tasks have not finished, so those futures are no
            // longer pruned or checked for errors.
            if (critical) {
                networkFutures.clear()
            } else {
                futures.clear()
            }
        }
    }

    /**
     * Each start takes the lock separately. The network pool only starts while connected;
     * otherwise it is stopped again.
     */
    fun restartThreadPools() {
        startTasksThreadPool()
        startNetworkTasksThreadPool()
    }

    /**
     * When disconnected, this shuts the pool down even if it is already shut down, and the
     * observer is disposed.
     */
    fun startNetworkTasksThreadPool() {
        val s = "startNetworkTasksThreadPool networkUtils.isNetworkAvailable()=${networkUtils.isNetworkConnected()}"
        if (!networkUtils.isNetworkConnected()) {
            stopNetworkTasksThreadPool()
        } else {
            synchronized(lock) {
                val s = "startNetworkTasksThreadPool networkTasksThreadPoolExecutor.isShutdown=${networkTasksThreadPoolExecutor.isShutdown}"
                // A pool that was shut down cannot be reused, so a new executor replaces it before
                // the observer resubscribes.
                if (!this::networkTasksThreadPoolExecutor.isInitialized || networkTasksThreadPoolExecutor.isShutdown) {
                    createNetworkTasksThreadPool()
                }
                subscribeNetworkTasksFlowable()
            }
        }
    }

    private fun startTasksThreadPool() {
        synchronized(lock) {
            val s = "startTasksThreadPool tasksThreadPoolExecutor.isShutdown=${tasksThreadPoolExecutor.isShutdown}"
            if (!this::tasksThreadPoolExecutor.isInitialized || tasksThreadPoolExecutor.isShutdown) {
                createTasksThreadPool()
            }
            subscribeTasksFlowable()
        }
    }

    /**
     * Neither pool runs again until restartThreadPools, startNetworkTasksThreadPool or onAction
     * recreates it.
     */
    fun stopAll() {
        val s = "stopAll tasksThreadPoolExecutor.isShutdown=${tasksThreadPoolExecutor.isShutdown} networkTasksThreadPoolExecutor.isShutdown=${networkTasksThreadPoolExecutor.isShutdown}"
        stopTasksThreadPool()
        stopNetworkTasksThreadPool()
    }

    /**
     * getOrPut loads and converts the entity only when the cache has no non-null entry for the
     * uuid, and stores the result under that uuid. Later calls return the cached object without
     * reading the database.
     */
    fun getRecord(uuid: String): VaultRecord? {
        val cached = decryptedCache.tertiaryByName

        val record = cached.getOrPut(uuid) {
            modelConverter.toVaultRecord(database.itemDao.getByUuid(uuid))
        }

        return record as VaultRecord?
    }

    fun stopNetworkTasksThreadPool() {
        shutdownThreadPool(networkTasksThreadPoolExecutor, true)
    }

    fun stopTasksThreadPool() {
        shutdownThreadPool(tasksThreadPoolExecutor, false)
    }

    /**
     * Uuids of records that have entries in the settings DAO. checkRecordByUuid treats such
     * records as not counting.
     */
    fun getAllRecordIds(): Array<String> {
        return database.settingsDao.getVaultRecordUuids()
    }

    fun getActiveRecordIds(): Array<String> {
        return database.itemDao.queryUuids(null, null, null, RecordState.ACTIVE)
    }

    fun requestDeviceListForRate(): KSResponse {
        val request = AccountActionRequest("userdevicelist", "com.dordezo.passwarden")

        return apiManager.getUserDeviceList(request)
    }

    private fun checkNonNullList(list: Array<String>): Array<String> {
        return list
    }

    private fun validateList(list: Array<String>): Array<String> {
        return list
    }

    private fun passResponse(response: KSResponse): KSResponse {
        return response
    }

    /**
     * recordIds is the set of active uuids that also appear in the settings list, and
     * recordsCorrectInFactor counts the active uuids outside that set. For example, active
     * [a,b,c,d] and settings [b,d,x] give intersection [b,d] and a count of 2.
     */
    fun calcTotalRate(issueCount: Array<String>, totalRecordCount: Array<String>, response: KSResponse): Int {
        val recordIds = totalRecordCount.arrayToArrayList()
            .apply {
                retainAll(issueCount.arrayToArrayList())
            }

        val recordsCorrectInFactor = ArrayList(totalRecordCount.arrayToArrayList())
            .apply {
                removeAll(recordIds)
            }
            .size

        // Try to parse devices list
        val apiKey: Int = try {
            val gson = GsonProvider.INSTANCE.createGson(false)
            val devicesListResponse: DeviceListResponse? =
                gson.fromJson(
                    response.responseMessage,
                    DeviceListResponse::class.java
                )

            val s = devicesListResponse.toString()

            // last device that is neither an Android nor an iPhone one
            val device =
                devicesListResponse?.devices?.findLast {
                    it.platform != "Android" && it.platform != "iPhone"
                }

            // The device list is non-null on this path because a device was found. [Android,
            // Windows] gives 0; [Windows] alone, no such device, or a null response gives -3.
            device?.let {
                val devicesCount =
                    devicesListResponse?.devices?.size ?: 1
                if (devicesCount > 1) 0 else -3
            } ?: -3
        } catch (ksException: KSException) {
            return finishTotalRate(recordsCorrectInFactor, totalRecordCount, 0)
        } catch (parseException: JsonParseException) {
            return finishTotalRate(recordsCorrectInFactor, totalRecordCount, 0)
        }

        return finishTotalRate(recordsCorrectInFactor, totalRecordCount, apiKey)
    }

    /**
     * An empty active list yields 100 before the later deductions. Otherwise the percentage plus
     * the adjustment is truncated and floored at 0; for example, 2/4*100 + (-3) gives 47.
     */
    private fun finishTotalRate(recordsCorrectInFactor: Int, totalRecordCount: Array<String>, apiKey: Int): Int {
        val s = "calcTotalRate: ${recordsCorrectInFactor} / ${totalRecordCount.size.toFloat()}"
        val totalRate = if (totalRecordCount.isEmpty()) {
            100
        } else {
            max(0, (recordsCorrectInFactor.toFloat() / totalRecordCount.size * 100 + apiKey).toInt())
        }

        val s1 = "calcTotalRate_1 totalRate=${totalRate}"

        // Five points are taken off when a specific other package is not installed, and three more
        // when the dashboard preference is not accepted, each floored at 0. Continuing the
        // example: 47 → 42 → 39, and the empty case gives 100 → 95 → 92.
        val finalTotalRate = if (!PackageHelper.INSTANCE.isPackageInstalled("com.simplexsolutionsinc.vpn_unlimited")) {
            max(0, (totalRate - 5))
        } else {
            totalRate
        }

        val s2 = "calcTotalRate_2 totalRate=${finalTotalRate}"

        val finishZeroRate =
            if (!preferencesManager.getBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED")) max(
                0,
                (finalTotalRate - 3)
            ) else finalTotalRate

        val s3 = "calcTotalRate_3 totalRate=${finishZeroRate}"

        // The cap matters only when a positive adjustment could push the rate above 100.
        return if (finishZeroRate > 100) 100 else finishZeroRate
    }

    /**
     * Nothing runs while there is no access token. A stored time of 0 or less (never checked)
     * triggers a scan at once. Otherwise a scan runs only when the last check fell on a different
     * calendar day in the default time zone; year and day-of-year are both compared, so the same
     * day in a different year still counts as different.
     */
    fun checkIfNeedCheckExpiredTasks() {
        synchronized(lock) {
            if (sdkApiFacade.accessToken.isNullOrEmpty()) {
                return
            }

            val time = preferencesManager.getLongPreference("PREF_SETTINGS_PASSWORD_EXPIRED_LAST_CHECK_DATE", -1L)
            val s = "checkIfNeedCheckExpiredTasks time=${time}"
            if (time <= 0L) {
                checkExpiredPasswordsInTransaction()

                return
            }

            val lastCheck = Calendar.getInstance().apply {
                timeInMillis = time
            }
            val today = Calendar.getInstance()
            val s1 = "checkIfNeedCheckExpiredTasks lastCheck=${lastCheck.get(Calendar.YEAR)} today=${today.get(Calendar.YEAR)}"
            val s2 = "checkIfNeedCheckExpiredTasks lastCheck=${lastCheck.get(Calendar.DAY_OF_YEAR)} today=${today.get(Calendar.DAY_OF_YEAR)}"
            if (lastCheck.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR) ||
                lastCheck.get(Calendar.YEAR) != today.get(Calendar.YEAR)
            ) {
                checkExpiredPasswordsInTransaction()
            }
        }
    }

    /**
     * If the record has a REUSED_PASSWORDS entry, every other record in that entry's category gets
     * a reuse task, and then the record itself gets its full task set. categoryId must be non-null
     * here, or `!!` throws.
     */
    fun addReusedPasswordTasks(item: VaultRecordEntity) {
        database.settingsDao.getByRecordUuidAndCategory(
            item.uuid,
            PasswordRiskType.REUSED_PASSWORDS.code
        )?.let { element ->
            database.settingsDao.getRecordUuidsByCategory(element.categoryId!!)
                .mapNotNull { recordUuid -> getRecord(recordUuid) }
                .forEach { record ->
                    if (record.recordUuid != item.uuid) {
                        database.keyDao.upsert(
                            GaldeNorTask(
                                record.vaultUuid,
                                record.recordUuid,
                                PasswordRiskType.REUSED_PASSWORDS.code
                            )
                        )
                    }
                }
        }

        addRecordTasksInTransaction(vaultRecordUUID = item.uuid)
    }

    /**
     * Returns true only because a Single must emit a value.
     */
    private fun clearFutures(): Boolean {
        // Holding the list's own monitor, which Collections.synchronizedList also uses, keeps the
        // multi-step removal atomic against concurrent add calls.
        synchronized(futures) {
            futures.removeAll { item ->
                if (item.isCancelled || item.isDone) {
                    try {
                        // get() on a finished future rethrows the task's failure as
                        // ExecutionException, which is then recorded. A cancelled future throws
                        // CancellationException here, and that is ignored.
                        item.get()
                    } catch (e: Exception) {
                        val s = "clearFutures futures item.get() ${e.javaClass.simpleName}"
                        if (e is ExecutionException) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
                return@removeAll item.isCancelled || item.isDone
            }
        }
        return synchronized(networkFutures) {
            networkFutures.removeAll { item ->
                if (item.isCancelled || item.isDone) {
                    try {
                        item.get()
                    } catch (e: Exception) {
                        val s = "clearFutures networkFutures item.get() ${e.javaClass.simpleName}"
                        if (e is ExecutionException) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
                return@removeAll item.isCancelled || item.isDone
            }
            true
        }
    }

    /**
     * Queues the full task set for each active record, marks the migration recheck as done, and
     * restarts the pools so that the new rows are consumed.
     */
    private fun recheckAllRecords() {
        database.itemDao.queryUuids(null, null, null, RecordState.ACTIVE)
            .forEach { vaultRecordUUID ->
                addRecordTasksInTransaction(vaultRecordUUID = vaultRecordUUID)
            }
        preferencesManager.saveBooleanPreference("PREF_SETTINGS_ALL_RECHECKED_AFTER_MIGRATION", true)
        restartThreadPools()
    }

    /**
     * Counts the active records for which checkRecordByUuid emits true.
     */
    fun getIssueCount(): Single<Int> {
        return Single.fromCallable { getActiveRecordIds() }
            .flatMap { ids ->
                loadIssuesForRecords(ids)
            }
    }

    /**
     * No scheduler is applied, so each per-record check runs in turn on the subscribing thread.
     */
    private fun loadIssuesForRecords(ids: Array<String>): Single<Int> {
        return Observable.fromIterable(ids.toList())
            .flatMapSingle { uuid ->
                checkRecordByUuid(uuid = uuid)
            }
            .toList()
            .map { list ->
                filterNonNull(list)
            }
            .map { list ->
                countItems(list)
            }
    }

    /**
     * Queues VULNERABLE and COMPROMISED checks for each active record found, without the dashboard
     * preference gate that addRecordSecurityTasks applies.
     */
    private fun checkExpiredRecords() {
        database.itemDao.queryUuids(null, null, null, RecordState.ACTIVE)
            .forEach { vaultRecordUUID ->
                getRecord(vaultRecordUUID)?.let { record ->
                    database.keyDao.upsert(
                        GaldeNorTask(
                            record.vaultUuid,
                            record.recordUuid,
                            PasswordRiskType.VULNERABLE.code
                        )
                    )
                    database.keyDao.upsert(
                        GaldeNorTask(
                            record.vaultUuid,
                            record.recordUuid,
                            PasswordRiskType.COMPROMISED.code
                        )
                    )
                }
            }
        restartThreadPools()
    }

    /**
     * Reads the raw entity instead of the cache, so that the current status decides. A missing or
     * inactive record gets no tasks.
     */
    fun addRecordSecurityTasks(vaultRecordUUID: String) {
        val record = database.itemDao.getByUuid(vaultRecordUUID)
        val s = "addGaldeNorAllTasksForRecord vaultRecordUUID=${vaultRecordUUID} status=${record?.status}"
        if (record != null && record.status == RecordState.ACTIVE.code) {
            val accepted = preferencesManager
                .getBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED")

            PasswordRiskType.values()
                .forEach { riskType ->

                    when (riskType) {
                        // These two categories are queued only after the dashboard preference is
                        // accepted; UNKNOWN is never queued, and every other category always is.
                        PasswordRiskType.VULNERABLE,
                        PasswordRiskType.COMPROMISED -> {
                            if (accepted) {
                                database.keyDao
                                    .upsert(
                                        GaldeNorTask(
                                            record.vaultUuid,
                                            record.uuid,
                                            riskType.code
                                        )
                                    )
                            }
                        }
                        PasswordRiskType.UNKNOWN -> {
                            // nothing to do
                        }
                        else -> {
                            database.keyDao
                                .upsert(
                                    GaldeNorTask(
                                        record.vaultUuid,
                                        record.uuid,
                                        riskType.code
                                    )
                                )
                        }
                    }
                }
        }
    }

    /**
     * The timestamp is saved only after every EXPIRED task has been upserted, and this is what
     * limits checkIfNeedCheckExpiredTasks to one scan per day.
     */
    private fun checkExpiredPasswords() {
        database.itemDao.queryUuids(null, null, null, RecordState.ACTIVE)
            .forEach { vaultRecordUUID ->
                getRecord(vaultRecordUUID)?.let { record ->
                    database.keyDao.upsert(
                        GaldeNorTask(
                            record.vaultUuid,
                            record.recordUuid,
                            PasswordRiskType.EXPIRED.code
                        )
                    )
                }
            }
        preferencesManager.saveLongPreference("PREF_SETTINGS_PASSWORD_EXPIRED_LAST_CHECK_DATE", System.currentTimeMillis())
        restartThreadPools()
    }

    /**
     * Each submitted batch is followed by a background pruning of finished futures, so the lists
     * do not grow with every emission.
     */
    private fun onNetworkTasksAdded(items: Array<out GaldeNorTask>) {
        val s = "subscribeNetworkTasksFlowable added tasks ${items.size}"
        clearFuturesAsync()
    }

    private fun onNetworkTasksError(e: Throwable) {
    }

    private fun onNetworkTasksComplete() {
    }

    private fun onTasksAdded(items: Array<out GaldeNorTask>) {
        val s = "subscribeTasksFlowable added tasks ${items.size}"
        clearFuturesAsync()
    }

    private fun onTasksError(e: Throwable) {
    }

    private fun onTasksComplete() {
    }

    /**
     * Computed once when the class loads. For example, 8 processors give 8 core threads and a
     * nominal maximum of 16, with a keep-alive of 60 seconds.
     */
    companion object {
        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        private val CORE_POOL_SIZE = CPU_COUNT
        private val MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2
        private const val KEEP_ALIVE: Long = 60
    }
}
