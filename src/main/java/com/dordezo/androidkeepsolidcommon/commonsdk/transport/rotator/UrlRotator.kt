/*
 * Finds a reachable base URL for each requested API group by racing availability probes against
 * candidate hosts, and stores the winners in preferences. check decrypts an AES token into
 * RotatorNode entries and puts downloaded nodes first. It builds one candidate URL per node and
 * group, submits them all to a pool, and polls the futures every 100 ms until each group has a
 * winner or none is left. A run with the stored or built-in token that fails validation is
 * repeated once with a fetched token, and the requested groups are then merged into the stored
 * result. The single instance, its growing API-type set, the executors and the HTTP client are
 * shared by every call.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator

import android.util.Base64
import androidx.annotation.Keep
import app.rotator.ApiAvailabilityChecker
import app.rotator.ApiAvailabilityChecker.ApiAvailableResult
import app.rotator.CallCancelKt
import app.rotator.GsonFactory
import app.rotator.RotatorNode
import app.rotator.TokenFetcher
import app.rotator.TokenUrlProvider
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.entities.UrlRotatorResult
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import org.json.JSONException

/**
 * Constructed only inside the companion, so callers reach the shared instance through getInstance.
 */
class UrlRotator private constructor() {

    @Keep
    companion object {
        /**
         * Preference key holding the JSON of the last merged UrlRotatorResult; saveUrls writes it
         * and getCurrentUrls reads it.
         */
        private const val URL_ROTATOR_VALUE = "URL_ROTATOR_RESULTS"
        private const val API_VERSION = "/api/v1"
        private val API_DEV: String = if (SXDevAppInfoManager.isDevApi()) "dev-" else ""
        // The account server's address (scheme, host and port) is the system property
        // "ks.account.server", read on each use; unset, it is this machine's loopback.
        private val ACCOUNT_SERVER: String
            get() = System.getProperty("ks.account.server") ?: "http://127.0.0.1:8765"
        /**
         * The three DEFAULT-group defaults are the same expression, recomputed on each read.
         * Changing the server property therefore changes what later checks probe and what
         * apiAvailableCheck treats as a default winner.
         */
        private val DEFAULT_API_VP: String get() = "${ACCOUNT_SERVER}${API_VERSION}"
        private val DEFAULT_AUTH_SX: String get() = "${ACCOUNT_SERVER}${API_VERSION}"
        private val DEFAULT_API_SX: String get() = "${ACCOUNT_SERVER}${API_VERSION}"
        /**
         * LITE URLs carry no API_VERSION suffix, here and in makeApiLiteUrl, while the firewall
         * URLs end in it.
         */
        private val DEFAULT_API_LITE = "https://${API_DEV}lite-api.primary-host.example"
        private val DEFAULT_API_FIREWALL = "https://${API_DEV}fw-api.primary-host.example${API_VERSION}"
        /**
         * Seconds applied to the read, connect and write timeouts of every probe and token fetch.
         */
        private const val DEFAULT_TIMEOUT = 30L
        /**
         * Node probes share this pool, and candidates beyond 30 queue until a thread frees. For
         * example, 3 DEFAULT groups with 12 candidates each make 36 tasks, so 6 of them wait.
         */
        private const val API_AVAILABLE_THREAD_COUNT = 30
        private const val GET_TOKEN_THREAD_COUNT = 4
        /**
         * Number of 100 ms polls between log-enabled polls, giving one log pass about every
         * second.
         */
        private const val FIND_API_AVAILABLE_CHECK_RESULT_LOGS_COUNTER = 10
        private const val BASE64_FLAGS = 2 //Base64.NO_WRAP
        /**
         * Each tag marks the probes of one group, so findApiAvailableCheckResult can cancel that
         * group's remaining requests through CallCancelKt.cancelRequestsByTag once the group has a
         * winner.
         */
        const val OKHTTP_TAG_API_VP = "OKHTTP_TAG_API_VP"
        const val OKHTTP_TAG_AUTH_SX = "OKHTTP_TAG_AUTH_SX"
        const val OKHTTP_TAG_API_SX = "OKHTTP_TAG_API_SX"
        const val OKHTTP_TAG_API_LITE = "OKHTTP_TAG_API_LITE"
        const val OKHTTP_TAG_API_FIREWALL = "OKHTTP_TAG_API_FIREWALL"
        /**
         * Created when the companion loads; getInstance builds another only if this is null.
         */
        private var instance: UrlRotator? = UrlRotator()
        /**
         * syncObject guards creation and type registration in getInstance. verifySyncObject
         * serialises the read-merge-write of stored URLs in verifyUrlRotatorResult.
         */
        private val syncObject = Any()
        private val verifySyncObject = Any()

        /**
         * Stores a Base64 downloaded node token for later checks, which decrypt it with
         * decryptToken and probe its nodes before the token's own nodes. A value that does not
         * decrypt under that key and IV makes the next check throw.
         */
        fun addToken(token: String) {
            KSPreferencesManager.getInstance().savePreference("PREF_DOWN_TOKEN_B64", token)
        }

        /**
         * Every call adds the given types to the one instance, and nothing removes them. So after
         * callers ask for {DEFAULT} and then {LITE}, both hold a rotator that checks DEFAULT and
         * LITE.
         */
        fun getInstance(apiTypes: Set<ROTATOR_API_TYPE>): UrlRotator {
            synchronized(syncObject) {
                if (instance == null) {
                    instance = UrlRotator()
                }
                instance!!.addApiTypes(apiTypes)
            }
            return instance!!
        }

        /**
         * A pool of zero idle connections with a 1 ns keep-alive, plus no cache, means each probe
         * opens its own connection and gets a fresh response. This one client serves every probe,
         * every token fetch and every tag cancellation.
         */
        private val httpClient = OkHttpClient.Builder()
            .connectionPool(ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
            .cache(null)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .build()
    }

    @Keep
    enum class ROTATOR_API_TYPE {
        /**
         * DEFAULT covers three URL groups (apiVp, authSx, apiSx); LITE and FIREWALL cover one
         * group each.
         */
        DEFAULT, LITE, FIREWALL
    }

    private val LOG_TAG = UrlRotator::class.java.simpleName
    /**
     * Types gathered through getInstance; they decide which groups each check builds, polls,
     * validates and merges.
     */
    private val apiTypes = HashSet<ROTATOR_API_TYPE>()

    private fun addApiTypes(apiTypes: Set<ROTATOR_API_TYPE>) {
        synchronized(this.apiTypes) {
            this.apiTypes.addAll(apiTypes)
        }
    }

    /**
     * getTokenExecutor races the token URLs and apiAvailableCheckExecutor runs node probes.
     * checkDefaultUrls has its own five threads, so its default probes never queue behind node
     * probes.
     */
    private val getTokenExecutor = Executors.newFixedThreadPool(GET_TOKEN_THREAD_COUNT)
    private var apiAvailableCheckExecutor = Executors.newFixedThreadPool(API_AVAILABLE_THREAD_COUNT)
    private var defaultApiAvailableCheckExecutor = Executors.newFixedThreadPool(5)

    /**
     * Probes every candidate of each requested group at once and keeps the first responder per
     * group. A group's valid flag is true only when a non-default URL won.
     */
    private fun apiAvailableCheck(
        includeDefaultUrls: Boolean,
        nodes: List<RotatorNode>,
    ): UrlRotatorResult {
        // DEFAULT groups skip nodes whose field is null or empty, because their URL builders have
        // no fallback label and would interpolate the field as it is.
        val apiVpTasks = if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) {
            nodes.filter { !it.apiVp.isNullOrEmpty() }
                .map {
                    ApiAvailabilityChecker(
                        httpClient, makeApiVpUrl(it), API_VERSION,
                        OKHTTP_TAG_API_VP
                    )
                }
                .toMutableList()
                .apply {
                    if (includeDefaultUrls) {
                        // The default goes to index 0. findApiAvailableCheckResult takes the first
                        // finished success in list order, so if the default and a node both
                        // finished before the same poll, the default wins.
                        add(
                            0, ApiAvailabilityChecker(
                                httpClient, DEFAULT_API_VP, API_VERSION,
                                OKHTTP_TAG_API_VP
                            )
                        )
                    }
                }
        } else {
            mutableListOf()
        }
        val authSxTasks = if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) {
            nodes.filter { !it.authSx.isNullOrEmpty() }
                .map {
                    ApiAvailabilityChecker(
                        httpClient, makeAuthSxUrl(it), API_VERSION,
                        OKHTTP_TAG_AUTH_SX
                    )
                }
                .toMutableList()
                .apply {
                    if (includeDefaultUrls) {
                        add(
                            0, ApiAvailabilityChecker(
                                httpClient, DEFAULT_AUTH_SX, API_VERSION,
                                OKHTTP_TAG_AUTH_SX
                            )
                        )
                    }
                }
        } else {
            mutableListOf()
        }
        val apiSxTasks = if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) {
            nodes.filter { !it.apiSx.isNullOrEmpty() }
                .map {
                    ApiAvailabilityChecker(
                        httpClient, makeApiSxUrl(it), API_VERSION,
                        OKHTTP_TAG_API_SX
                    )
                }
                .toMutableList()
                .apply {
                    if (includeDefaultUrls) {
                        add(
                            0, ApiAvailabilityChecker(
                                httpClient, DEFAULT_API_SX, API_VERSION,
                                OKHTTP_TAG_API_SX
                            )
                        )
                    }
                }
        } else {
            mutableListOf()
        }
        val apiLiteTasks = if (apiTypes.contains(ROTATOR_API_TYPE.LITE)) {
            nodes.map {
                ApiAvailabilityChecker(
                    httpClient, makeApiLiteUrl(it), API_VERSION,
                    OKHTTP_TAG_API_LITE
                )
            }.toMutableList()
                .apply {
                    if (includeDefaultUrls) {
                        add(
                            0, ApiAvailabilityChecker(
                                httpClient, DEFAULT_API_LITE, API_VERSION,
                                OKHTTP_TAG_API_LITE
                            )
                        )
                    }
                }
        } else {
            mutableListOf()
        }
        val apiFirewallTasks = if (apiTypes.contains(ROTATOR_API_TYPE.FIREWALL)) {
            nodes.map {
                ApiAvailabilityChecker(
                    httpClient, makeApiFirewallUrl(it), API_VERSION,
                    OKHTTP_TAG_API_FIREWALL
                )
            }.toMutableList()
                .apply {
                    if (includeDefaultUrls) {
                        add(
                            0, ApiAvailabilityChecker(
                                httpClient, DEFAULT_API_FIREWALL, API_VERSION,
                                OKHTTP_TAG_API_FIREWALL
                            )
                        )
                    }
                }
        } else {
            mutableListOf()
        }
        // All groups are submitted before polling starts, so they race together on the shared
        // pool; a group whose type is not requested keeps an empty list.
        val apiVpFutures = if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) {
            apiVpTasks.map { apiAvailableCheckExecutor.submit(it) }.toMutableList()
        } else {
            mutableListOf()
        }
        val authSxFutures = if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) {
            authSxTasks.map { apiAvailableCheckExecutor.submit(it) }.toMutableList()
        } else {
            mutableListOf()
        }
        val apiSxFutures = if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) {
            apiSxTasks.map { apiAvailableCheckExecutor.submit(it) }.toMutableList()
        } else {
            mutableListOf()
        }
        val apiLiteFutures = if (apiTypes.contains(ROTATOR_API_TYPE.LITE)) {
            apiLiteTasks.map { apiAvailableCheckExecutor.submit(it) }.toMutableList()
        } else {
            mutableListOf()
        }
        val apiFirewallFutures = if (apiTypes.contains(ROTATOR_API_TYPE.FIREWALL)) {
            apiFirewallTasks.map { apiAvailableCheckExecutor.submit(it) }.toMutableList()
        } else {
            mutableListOf()
        }
        // Once a group has a winner its list is cleared, so later polls skip it and its variable
        // keeps the winner. A group whose every probe throws ends with null.
        var apiVpCheckResult: ApiAvailableResult? = null
        var authSxCheckResult: ApiAvailableResult? = null
        var apiSxCheckResult: ApiAvailableResult? = null
        var apiLiteCheckResult: ApiAvailableResult? = null
        var apiFirewallCheckResult: ApiAvailableResult? = null
        var isContinue = true
        var counter = 0
        // The loop has no deadline of its own; it runs until every requested group's future list
        // is empty.
        while (isContinue) {
            Thread.sleep(100)
            // counter cycles from 0 to 9, so isNeedLog is true on the 1st, 11th, 21st poll and so
            // on.
            if (counter >= FIND_API_AVAILABLE_CHECK_RESULT_LOGS_COUNTER) {
                counter = 0
            }
            val isNeedLog = counter == 0
            counter++
            if (apiVpFutures.isNotEmpty()) {
                apiVpCheckResult = findApiAvailableCheckResult(
                    apiVpFutures,
                    OKHTTP_TAG_API_VP, isNeedLog
                )
            }
            if (authSxFutures.isNotEmpty()) {
                authSxCheckResult = findApiAvailableCheckResult(
                    authSxFutures,
                    OKHTTP_TAG_AUTH_SX, isNeedLog
                )
            }
            if (apiSxFutures.isNotEmpty()) {
                apiSxCheckResult = findApiAvailableCheckResult(
                    apiSxFutures,
                    OKHTTP_TAG_API_SX, isNeedLog
                )
            }
            if (apiLiteFutures.isNotEmpty()) {
                apiLiteCheckResult = findApiAvailableCheckResult(
                    apiLiteFutures,
                    OKHTTP_TAG_API_LITE, isNeedLog
                )
            }
            if (apiFirewallFutures.isNotEmpty()) {
                apiFirewallCheckResult = findApiAvailableCheckResult(
                    apiFirewallFutures,
                    OKHTTP_TAG_API_FIREWALL, isNeedLog
                )
            }
            // Keep polling while any requested group still has pending futures; for DEFAULT, one
            // non-empty list of the three is enough.
            isContinue = apiTypes.contains(ROTATOR_API_TYPE.DEFAULT) &&
                    (apiVpFutures.isNotEmpty()
                            || authSxFutures.isNotEmpty()
                            || apiSxFutures.isNotEmpty())
                    || apiTypes.contains(ROTATOR_API_TYPE.LITE) && apiLiteFutures.isNotEmpty()
                    || apiTypes.contains(ROTATOR_API_TYPE.FIREWALL) && apiFirewallFutures.isNotEmpty()
        }
        val apiVpRes = apiVpCheckResult?.apiUrl
        val authSxRes = authSxCheckResult?.apiUrl
        val apiSxRes = apiSxCheckResult?.apiUrl
        val apiLiteRes = apiLiteCheckResult?.apiUrl
        val apiFirewallRes = apiFirewallCheckResult?.apiUrl
        // Valid means a URL won and it is not the default. The three DEFAULT-group defaults are
        // one string, so comparing each with DEFAULT_API_VP matches its own default. For example,
        // if only the default apiVp answers, apiVp holds that URL and apiVpValid is false.
        val result = UrlRotatorResult(
            !apiVpRes.isNullOrEmpty() && apiVpRes != DEFAULT_API_VP,
            apiVpRes,
            !authSxRes.isNullOrEmpty() && authSxRes != DEFAULT_API_VP,
            authSxRes,
            !apiSxRes.isNullOrEmpty() && apiSxRes != DEFAULT_API_VP,
            apiSxRes,
            !apiLiteRes.isNullOrEmpty() && apiLiteRes != DEFAULT_API_LITE,
            apiLiteRes,
            !apiFirewallRes.isNullOrEmpty() && apiFirewallRes != DEFAULT_API_FIREWALL,
            apiFirewallRes
        )
        return result
    }

    @Synchronized
    private fun check(includeDefaultUrls: Boolean, useDefaultToken: Boolean): Boolean {
        val token = getToken(useDefaultToken)
        val savedDownToken = getDownloadedToken()
        // When a fetch was requested and the token equals this built-in literal, the method
        // returns false before any decryption, probing or saving.
        if (!useDefaultToken &&
            "kn/Mvy+1FNJgUWp7J+Xl2RQEJT1zMDOQH3ZzNe43KffVzjsuADlAfY7yVr3PMK69TRNHAdlhXSUL1zQcFbBSOR3vdolPIcBMQSVttzaZ0nEmLQ3NiL43lIZW4CpqTHJY6lhoCLZXJ0cs1O2FbsSWFx+GBoomOGOqoYCYqDYPyTLUOj0mG3ZDzys+YQ5ty+p9uztmHhG9usAaHAeaw8Q1INVpfymUrlH7cTMD3WNglKMg5zdx0iBhY6J+wc/8VD07hrjndQNnVwWli6c4we6LvAmj36Ruzerh+SsirB3LAP4zAfi+swCjI2o6U1VJZQvMv3ezB2Qw9ZlJioBp3I9HimuVAKX5yE5Eqbay0BP7KMHjH8fm5Kgj6uJ9cNy+Cd5UM0zsEiqjtWfNyEZcOCJXZht9ZMZ+ELE689kUjnTSp658OBbcLwHjUPpKVcgy749J2Jvyqr4N2tCtur7NYaAbv85kP6rUtGVh7Gx+Tjr7vXBVzc5kxsg+QdY6/b2ljOZYWHHRg1NGSdPK8UTRwcIzTC7L6MhlyaIQ2LQyVtp0H0Eps/5pfspzGFisagT5ah0rH/OzZJqHzuTSsmzxfhK/yhLrN7hFHjGBMF/V8N9VmgYf96ioMoV4kusCH8KC3PImQ2EVXBiO38Srh3iWH+C/yO8tMn90PXLcb1d8QoYAIDicAH5rvMBaUlGQZvaY6U/pQCrPdaWfXtI/7RHeZ6WW4bl24QT+aQ/kxLmCMpXLufXEDeHxK/q09d2QUOxOCzG39kTtJg0tj5OThq1QPtB5BKX5dkXWGBInesW1nC21iIBweZPujXgeQJBTnfxHkWUtSNju3T5m+FJuwGFdD5jgzLMTEEihDIhSLUr8Fa58kCFRQgzSYIEtRxEvDuO6RGKN6OrVi/8uxZzWoJKY0XfWxRgRSGFS4a79iA+//NrTc7uZblJDHSgl4K6YICgK/arRjT0/Drm/gWZ+h5Zx+2KbyQpE7l7D1RzMtmry3SVQ96WnRcl8A1pAv9J501zCLUPIy4+nRybQTc6NaDtFH9t+NIpVCCJgPBdcrOkP6i/tPX1D3a7hkd34AKZoJuwCNscXT01GIwobmSz2P8+PoOjPgyQLL1MR5czmfaDJ32mWPm1eizcKEJa/7oBJKGSXvRNpxd469Bz9jdnfmrWDVBOO+E05bkisJoSm56CeJW9mTR0bLGG+BCtDFOlqNzaWkxKt/xxEBxawi1piTn3QyZ5HUR/k6Y2W7qCto4PFi3TOkgYt0SUSLsP4pfsoRVWDTGeC/00dLfPR3mNa71/FYA4Qv6X4I2UloagAmAdE4Vr0Hz97vek3/KQjhHZMB4p1Srv/uCUKoliK+qL40yAfZZjHJ9l81Df3O2B9FoodSrMEu/+du/WJHHHRUvJZFXUzq21wUxrOedrTYJqQRN/a0JboqSnsuUa5BAtmCP3jzbjxQPJmY7cz4sfdBLLLz93hO3kddryul+tPCTrkauhtoZZAxpmdoK2HpeMipfmfI4aon8qh4a513k47HuBhwLIjB4ttyOmfaOtStSfyg0bvyL/GKZYKy08ZB3YIIjSeySxUrTgPPS7f2lKF/V/0AIHiGyNCS/9Q36g9ogu+TrHYmG0OpuuUqD+X4tDnH8WGz6z1G+39Z28t2E1onFOit+rzsJSDcudXY+x9FMLoHzjTBjf0KubVjyaSXhRSBcjzZN9oBV63J+sgr3ZcPCbywrUmSUvO6EGjsthXXseTPkWQ/hUodtjUyexr1z0KIjqAuknp2+RrylWN7YfPGy4N1A6uZuBqHET0GCyRk9cN0OdlcoNf9/vVnj7o6XqltkTffQdLJEhT0tFun2ZLVEwp+IrT4dpvEpFaIsNQ10mA1o707wd5sviDAzmbKzztM3/p7xodwxsPWfNGEMefQH1A0DEwuzv7XZ/3Tcmr2XmWI0J6K3wtvTfo44Iajhyqklxe1/kGR1eKFwYfL8nGSUL935kpyQyFERwe15mop7VgyIgD0K+MAfu54N0shzvC835lqRuVkyiiF75iGLqmfv4M/stfy/SjF6uZE0thSf7Lm7UNaITVb1oPTWC26w/nzEzCM/3CQbYHpRzinrPNhuXeq5vEj5E9zInWMDZ7Kprt7duwjixVs0JSZn5iFl6fxcMq9GPRvogRZYsggU957DarWDBbtdVMzDffqC78ArgqmHZvgc6Ea9xlmTmy/Kd8AmRpMsjkbKPVLoo8TMC3lHsyzl1mNPFP/k47WQa+HaehfGbk7wsqyFYrEtQPCYTzPpN4hRKaKWrMG6i/SzcWjOb2nC2aJ7WuYUkv9dN545D9MQy2YErwV7/hBUcZ4UPCAcHVC8af6AatBAPxMbasIyBUPdhjnhuvPmM9+RQR333wZR+5dyS0uZkGs2HYgtBN6h17FIjvLcCaAcbjsNC/AO3VU4Xm6LyDacPRVrnJlF/HZcN62MW9XgiXtWkbvKnvlE6/NRYWGbfjNs5tGrfYOTvqpxfM/zqv74LypZz2ts9wcWar0+d9wlD9JipDUWOYzVMqfV3n2LbngUyaksPemUx06iJ62k+b9PYugcHh6Z3Ju0EqADN41BDGF3XkUgVpa2C41hQC8LmAoIMfpm44WgIoag1GOZJj8kWoMOp0iIO8YYW99kthxRwRs+KbQWfGfnG6tvFbtM7Uar2FUs83I3Ib+P4ij8LhgW8aBGYJcByLnpJt9Xq+TUsxWDlh6cAKAdcJL6ybQiNy56XjbGTMt/RbN6vK66NRPtSNWXJSvTtDOBOW9L5JxmbhAvT5RIlqTbmKPK9GecEiAJiBdmCvL8Y00vVfFMfiJMJ1SNyEajCb1NJW4ykjI483RFmiRtB7QhKUa+P+jmkPC2nMKK7zRWoIIjt+H6wATlzbMWzS9GQHQBo2sJZ9Rz+9e7eI2RsdSv/MNnM4eJ0EAuuFp4iuZ9fKPa0xeGbCUm+KinDCu98S7hW+89P+3Odz+VHpU+kLpnrfazXpuOph4SpMFU4japjs8N0vRovRIhVA8fFdPYN0tgdf/04z6oMtnZf7gNcz+bwDm4WChMT5RyJK3YYIpP7kq4ugOSjbeO5jrvhN/xByWAjLv+U5YXBdrXxWbyTqk2Byx2tKs95lK1zEcxnVQhcJWX3q+MAd0mCwR5m4X9Q9bPpdsbbtqb2w9KJF3d2Q/9IBzrgvpyPShfVIVcLA0C5as1/QiX9DL5aNUCoH43h8JsY6g8Pi1b5kwhmqNiN0Ea+5Z3Uvoh/dw21y8MstGvrlmoz/kVeBfJ2ap5PFAjD8DFFd5iy/4cjEr2h4MXOms+iay/twe/bbH5cVUXCjU3Q1NBDJi67QoenEXr1U606pbM08EBiUnDJU3D6nuELYFLmtIvazlw059StEZnDoxv4aRTWnPRUd3mJGETqZc1rorDcW9Svr8WQkmS2u6NE14Cmgt/Q0ByfEVOaYS1sUHqEk28/1yOfg2L3StCazeHcfjPYPD35Z+2tude/bmw7ELNcTctYFVl46Dt/+50l4stNA1CXHU0WOorpFFowPF9uhhs8mRGXPvQFtILvqYvsJNJzuZE57i2ELP+KYqwf8a67NhvEy6Q/ivy8qWUWP9yxjxmirg0tXNYNb1wz0g62wzzNwuEpPxOAhJPiUnSM2Uny0YoejBT0GbYPNfqZAsAo7VlGp4X/ap4EZq1QJLfSCvEdzVVirZ8ZjMd4+AEul//l2qluBdrSgya7JEqFlskvPuQ/FazcmH2Yr00Qihl67tt3RHgdQZQkAjz86vst99X7+x8nl9tfEgRYVm0PZzWU+ILYMTOnGHX7ogMlN15DzML9D4AsHOzCavbky5l7QEfT1AtgkJDZ20uq0Eld00CbMQjoMOHyCRDmVoag4Ai5ZU8ooWrR8Q4+PVBIrdgdb0G6/rL7oaakB2QHc5YXQ01ejgLWGuNQnxS5ouwi4u5l6/zM8c4UhwTknMtGeuRfV52g1eNrWp4rHOm2skO4sPI2PGnni1xWjKGxipDjQr8EQeKdV++yeye4qMaRZNRE/hegsML6WnhAvakaWXE07xWzxz6ZJBZNdgpmK0tSGWMDTGZgsOiQEIgZN//w96fkUayZ/I24YQlP/4Hai2bKB5e91DYMeR8wAyrYUVmUW46Y37z9U2+M7qst4bC+vpi1tiG9qnZ3Ib2p35bubRWoI093SVd9ExOb+tYDqp7L/681ULQ27Sutw6DXcpuSKULHsKtaxfk7hmnInfko+S7BghaLEGKTDgoIyMO3PdWIR6YA3b/qvlK+bhgeJAtm6WrtSfgiwqOqXD/ecjNtsfadbknoatDVu9KM6lY+EkrxFvc+VivdbxkFqe0X6YRIdXfRN9xZo9EvmNCMQXBsaNSAUgDTTnhJUPO5uWbPwKLXCtCi8Fvk1JGl2MIfUQCzh6en2PpCKvWejrzkx" == token
        ) {
            return false
        }
        // Base64, decryption and JSON errors are not caught here and reach the caller of check.
        val decrToken = decryptToken(token)
        var allNodesInfo =
            GsonFactory.INSTANCE.createGson(false).fromJson<List<RotatorNode>>(
                decrToken,
                NodesToken().type
            ).toMutableList()
        // Downloaded nodes go ahead of the token's nodes, so only the defaults at index 0 come
        // before their candidates.
        if (!savedDownToken.isNullOrEmpty()) {
            val decDownToken = decryptToken(savedDownToken)
            val downloadedNodes: List<RotatorNode> =
                GsonFactory.INSTANCE.createGson(false).fromJson(
                    decDownToken,
                    DownloadedNodesToken().type
                )
            allNodesInfo = allNodesInfo.toMutableList().apply {
                addAll(0, downloadedNodes)
            }
        }
        // A fetched token is saved as the default token before probing, so later default-token
        // runs start from it even when this run fails validation.
        if (!useDefaultToken) {
            KSPreferencesManager.getInstance().savePreference("PREF_DEFAULT_TOKEN", token)
        }
        val result = apiAvailableCheck(includeDefaultUrls, allNodesInfo)
        return verifyUrlRotatorResult(includeDefaultUrls, useDefaultToken, result)
    }

    /**
     * Base64-decodes the token, decrypts it with AES-CBC using the fixed key and IV below, and
     * reads the plaintext as UTF-8. Malformed Base64, a wrong key or bad padding throws instead of
     * returning.
     */
    private fun decryptToken(token: String): String {
        val data = Base64.decode(token, BASE64_FLAGS)
        val ivBytes = Base64.decode("Y36CIDMgKkTCcSHRwd6rMg==", BASE64_FLAGS)
        val encryptedKey = "ZXUzF+n51O6ixjBIuckwtcg31sJ9E2vdkv1eAQX0+bw="
        val keyBytes = Base64.decode(encryptedKey, BASE64_FLAGS)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        val skeySpec = SecretKeySpec(keyBytes, "AES")
        val ivParameterSpec = IvParameterSpec(ivBytes)
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)
        val result = String(cipher.doFinal(data))
        return result
    }

    /**
     * Returns whether the fresh result passes isUrlsValid for the requested types. A failed
     * default-token run is not saved; a run with a fetched token replaces it, and that run cannot
     * recurse again because useDefaultToken is then false. Otherwise the result is merged and
     * saved even when invalid.
     */
    private fun verifyUrlRotatorResult(
        includeDefaultUrls: Boolean,
        useDefaultToken: Boolean,
        result: UrlRotatorResult,
    ): Boolean {
        val verifyResult = result.isUrlsValid(apiTypes)
        if (!verifyResult && useDefaultToken) {
            return check(includeDefaultUrls, false)
        }
        // Only fields of requested groups are overwritten; e.g. with a stored LITE URL and only
        // DEFAULT requested, the stored LITE fields stay. Here valid means non-empty, so a default
        // winner is stored as valid.
        synchronized(verifySyncObject) {
            var cachedResult = getCurrentUrls(false, false)
            if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) {
                cachedResult = cachedResult?.copy(
                    apiVpValid = !result.apiVp.isNullOrEmpty(),
                    apiVp = result.apiVp,
                    authSxValid = !result.authSx.isNullOrEmpty(),
                    authSx = result.authSx,
                    apiSxValid = !result.apiSx.isNullOrEmpty(),
                    apiSx = result.apiSx
                ) ?: result
            }
            if (apiTypes.contains(ROTATOR_API_TYPE.LITE)) {
                cachedResult = cachedResult?.copy(
                    apiLiteValid = !result.apiLite.isNullOrEmpty(),
                    apiLite = result.apiLite
                ) ?: result
            }
            if (apiTypes.contains(ROTATOR_API_TYPE.FIREWALL)) {
                cachedResult = cachedResult?.copy(
                    apiFirewallValid = !result.apiFirewall.isNullOrEmpty(),
                    apiFirewall = result.apiFirewall
                ) ?: result
            }
            // Null only when nothing was stored and no type is requested, since any requested type
            // falls back to the fresh result.
            if (cachedResult == null) {
                throw IllegalArgumentException("Unknown API type")
            }
            saveUrls(cachedResult)
        }
        return verifyResult
    }

    /**
     * Probes only the built-in URL of each requested group, using its own DEFAULT_* tags and pool,
     * and blocks until every probe has succeeded or thrown. The results are discarded and nothing
     * is stored; InterruptedException comes from the polling sleep.
     */
    @Synchronized
    @Throws(InterruptedException::class)
    fun checkDefaultUrls() {
        val apiVpTasks = if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) {
            mutableListOf(ApiAvailabilityChecker(
                httpClient, DEFAULT_API_VP, API_VERSION,
                "DEFAULT_apiVp"
            ))
        } else {
            mutableListOf()
        }
        val authSxTasks = if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) {
            mutableListOf(ApiAvailabilityChecker(
                httpClient, DEFAULT_AUTH_SX, API_VERSION,
                "DEFAULT_authSx"
            ))
        } else {
            mutableListOf()
        }
        val apiSxTasks = if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) {
            mutableListOf(ApiAvailabilityChecker(
                httpClient, DEFAULT_API_SX, API_VERSION,
                "DEFAULT_apiSx"
            ))
        } else {
            mutableListOf()
        }
        val apiLiteTasks = if (apiTypes.contains(ROTATOR_API_TYPE.LITE)) {
            mutableListOf(ApiAvailabilityChecker(
                httpClient, DEFAULT_API_LITE, API_VERSION,
                "DEFAULT_apiLite"
            ))
        } else {
            mutableListOf()
        }
        val apiFirewallTasks =
            if (apiTypes.contains(ROTATOR_API_TYPE.FIREWALL)) {
                mutableListOf(ApiAvailabilityChecker(
                    httpClient, DEFAULT_API_FIREWALL, API_VERSION,
                    "DEFAULT_apiFirewall"
                ))
            } else {
                mutableListOf()
            }
        val apiVpFutures = apiVpTasks.map { defaultApiAvailableCheckExecutor.submit(it) }.toMutableList()
        val authSxFutures = authSxTasks.map { defaultApiAvailableCheckExecutor.submit(it) }.toMutableList()
        val apiSxFutures = apiSxTasks.map { defaultApiAvailableCheckExecutor.submit(it) }.toMutableList()
        val apiLiteFutures = apiLiteTasks.map { defaultApiAvailableCheckExecutor.submit(it) }.toMutableList()
        val apiFirewallFutures = apiFirewallTasks.map { defaultApiAvailableCheckExecutor.submit(it) }.toMutableList()
        // With one future per group, each poll either clears a list on success or removes its
        // future once it has thrown, so the loop ends when each probe has finished either way.
        while (true) {
            Thread.sleep(100)
            if (apiVpFutures.isNotEmpty()) {
                findApiAvailableCheckResult(
                    apiVpFutures,
                    "DEFAULT_apiVp"
                )
            }
            if (authSxFutures.isNotEmpty()) {
                findApiAvailableCheckResult(
                    authSxFutures,
                    "DEFAULT_authSx"
                )
            }
            if (apiSxFutures.isNotEmpty()) {
                findApiAvailableCheckResult(
                    apiSxFutures,
                    "DEFAULT_apiSx"
                )
            }
            if (apiLiteFutures.isNotEmpty()) {
                findApiAvailableCheckResult(
                    apiLiteFutures,
                    "DEFAULT_apiLite"
                )
            }
            if (apiFirewallFutures.isNotEmpty()) {
                findApiAvailableCheckResult(
                    apiFirewallFutures,
                    "DEFAULT_apiFirewall"
                )
            }
            // Stop once every requested check has finished (found or all failed)
            val isContinue = apiTypes.contains(ROTATOR_API_TYPE.DEFAULT) &&
                    (apiVpFutures.isNotEmpty()
                            || authSxFutures.isNotEmpty()
                            || apiSxFutures.isNotEmpty())
                    || apiTypes.contains(ROTATOR_API_TYPE.LITE) && apiLiteFutures.isNotEmpty()
                    || apiTypes.contains(ROTATOR_API_TYPE.FIREWALL) && apiFirewallFutures.isNotEmpty()
            if (!isContinue) break
        }
    }

    /**
     * Public entry point. It first probes with the stored or built-in token and, if that fails
     * validation, once more with a fetched token, then returns whether the final result is valid.
     * It blocks through network fetches and polling sleeps, so it belongs off the UI thread.
     */
    fun check(includeDefaultUrls: Boolean = true): Boolean {
        return check(includeDefaultUrls, true)
    }

    /**
     * With useDefaultToken, returns the saved default token, or the built-in value if none is
     * saved. Otherwise it races one TokenFetcher per provider URL. invokeAny returns the first
     * fetcher to finish without throwing and cancels the rest; if all fail, or there are no
     * providers, it logs and falls back to the built-in value.
     */
    private fun getToken(useDefaultToken: Boolean): String {
        val defaultTokenB64 =
            "kn/Mvy+1FNJgUWp7J+Xl2RQEJT1zMDOQH3ZzNe43KffVzjsuADlAfY7yVr3PMK69TRNHAdlhXSUL1zQcFbBSOR3vdolPIcBMQSVttzaZ0nEmLQ3NiL43lIZW4CpqTHJY6lhoCLZXJ0cs1O2FbsSWFx+GBoomOGOqoYCYqDYPyTLUOj0mG3ZDzys+YQ5ty+p9uztmHhG9usAaHAeaw8Q1INVpfymUrlH7cTMD3WNglKMg5zdx0iBhY6J+wc/8VD07hrjndQNnVwWli6c4we6LvAmj36Ruzerh+SsirB3LAP4zAfi+swCjI2o6U1VJZQvMv3ezB2Qw9ZlJioBp3I9HimuVAKX5yE5Eqbay0BP7KMHjH8fm5Kgj6uJ9cNy+Cd5UM0zsEiqjtWfNyEZcOCJXZht9ZMZ+ELE689kUjnTSp658OBbcLwHjUPpKVcgy749J2Jvyqr4N2tCtur7NYaAbv85kP6rUtGVh7Gx+Tjr7vXBVzc5kxsg+QdY6/b2ljOZYWHHRg1NGSdPK8UTRwcIzTC7L6MhlyaIQ2LQyVtp0H0Eps/5pfspzGFisagT5ah0rH/OzZJqHzuTSsmzxfhK/yhLrN7hFHjGBMF/V8N9VmgYf96ioMoV4kusCH8KC3PImQ2EVXBiO38Srh3iWH+C/yO8tMn90PXLcb1d8QoYAIDicAH5rvMBaUlGQZvaY6U/pQCrPdaWfXtI/7RHeZ6WW4bl24QT+aQ/kxLmCMpXLufXEDeHxK/q09d2QUOxOCzG39kTtJg0tj5OThq1QPtB5BKX5dkXWGBInesW1nC21iIBweZPujXgeQJBTnfxHkWUtSNju3T5m+FJuwGFdD5jgzLMTEEihDIhSLUr8Fa58kCFRQgzSYIEtRxEvDuO6RGKN6OrVi/8uxZzWoJKY0XfWxRgRSGFS4a79iA+//NrTc7uZblJDHSgl4K6YICgK/arRjT0/Drm/gWZ+h5Zx+2KbyQpE7l7D1RzMtmry3SVQ96WnRcl8A1pAv9J501zCLUPIy4+nRybQTc6NaDtFH9t+NIpVCCJgPBdcrOkP6i/tPX1D3a7hkd34AKZoJuwCNscXT01GIwobmSz2P8+PoOjPgyQLL1MR5czmfaDJ32mWPm1eizcKEJa/7oBJKGSXvRNpxd469Bz9jdnfmrWDVBOO+E05bkisJoSm56CeJW9mTR0bLGG+BCtDFOlqNzaWkxKt/xxEBxawi1piTn3QyZ5HUR/k6Y2W7qCto4PFi3TOkgYt0SUSLsP4pfsoRVWDTGeC/00dLfPR3mNa71/FYA4Qv6X4I2UloagAmAdE4Vr0Hz97vek3/KQjhHZMB4p1Srv/uCUKoliK+qL40yAfZZjHJ9l81Df3O2B9FoodSrMEu/+du/WJHHHRUvJZFXUzq21wUxrOedrTYJqQRN/a0JboqSnsuUa5BAtmCP3jzbjxQPJmY7cz4sfdBLLLz93hO3kddryul+tPCTrkauhtoZZAxpmdoK2HpeMipfmfI4aon8qh4a513k47HuBhwLIjB4ttyOmfaOtStSfyg0bvyL/GKZYKy08ZB3YIIjSeySxUrTgPPS7f2lKF/V/0AIHiGyNCS/9Q36g9ogu+TrHYmG0OpuuUqD+X4tDnH8WGz6z1G+39Z28t2E1onFOit+rzsJSDcudXY+x9FMLoHzjTBjf0KubVjyaSXhRSBcjzZN9oBV63J+sgr3ZcPCbywrUmSUvO6EGjsthXXseTPkWQ/hUodtjUyexr1z0KIjqAuknp2+RrylWN7YfPGy4N1A6uZuBqHET0GCyRk9cN0OdlcoNf9/vVnj7o6XqltkTffQdLJEhT0tFun2ZLVEwp+IrT4dpvEpFaIsNQ10mA1o707wd5sviDAzmbKzztM3/p7xodwxsPWfNGEMefQH1A0DEwuzv7XZ/3Tcmr2XmWI0J6K3wtvTfo44Iajhyqklxe1/kGR1eKFwYfL8nGSUL935kpyQyFERwe15mop7VgyIgD0K+MAfu54N0shzvC835lqRuVkyiiF75iGLqmfv4M/stfy/SjF6uZE0thSf7Lm7UNaITVb1oPTWC26w/nzEzCM/3CQbYHpRzinrPNhuXeq5vEj5E9zInWMDZ7Kprt7duwjixVs0JSZn5iFl6fxcMq9GPRvogRZYsggU957DarWDBbtdVMzDffqC78ArgqmHZvgc6Ea9xlmTmy/Kd8AmRpMsjkbKPVLoo8TMC3lHsyzl1mNPFP/k47WQa+HaehfGbk7wsqyFYrEtQPCYTzPpN4hRKaKWrMG6i/SzcWjOb2nC2aJ7WuYUkv9dN545D9MQy2YErwV7/hBUcZ4UPCAcHVC8af6AatBAPxMbasIyBUPdhjnhuvPmM9+RQR333wZR+5dyS0uZkGs2HYgtBN6h17FIjvLcCaAcbjsNC/AO3VU4Xm6LyDacPRVrnJlF/HZcN62MW9XgiXtWkbvKnvlE6/NRYWGbfjNs5tGrfYOTvqpxfM/zqv74LypZz2ts9wcWar0+d9wlD9JipDUWOYzVMqfV3n2LbngUyaksPemUx06iJ62k+b9PYugcHh6Z3Ju0EqADN41BDGF3XkUgVpa2C41hQC8LmAoIMfpm44WgIoag1GOZJj8kWoMOp0iIO8YYW99kthxRwRs+KbQWfGfnG6tvFbtM7Uar2FUs83I3Ib+P4ij8LhgW8aBGYJcByLnpJt9Xq+TUsxWDlh6cAKAdcJL6ybQiNy56XjbGTMt/RbN6vK66NRPtSNWXJSvTtDOBOW9L5JxmbhAvT5RIlqTbmKPK9GecEiAJiBdmCvL8Y00vVfFMfiJMJ1SNyEajCb1NJW4ykjI483RFmiRtB7QhKUa+P+jmkPC2nMKK7zRWoIIjt+H6wATlzbMWzS9GQHQBo2sJZ9Rz+9e7eI2RsdSv/MNnM4eJ0EAuuFp4iuZ9fKPa0xeGbCUm+KinDCu98S7hW+89P+3Odz+VHpU+kLpnrfazXpuOph4SpMFU4japjs8N0vRovRIhVA8fFdPYN0tgdf/04z6oMtnZf7gNcz+bwDm4WChMT5RyJK3YYIpP7kq4ugOSjbeO5jrvhN/xByWAjLv+U5YXBdrXxWbyTqk2Byx2tKs95lK1zEcxnVQhcJWX3q+MAd0mCwR5m4X9Q9bPpdsbbtqb2w9KJF3d2Q/9IBzrgvpyPShfVIVcLA0C5as1/QiX9DL5aNUCoH43h8JsY6g8Pi1b5kwhmqNiN0Ea+5Z3Uvoh/dw21y8MstGvrlmoz/kVeBfJ2ap5PFAjD8DFFd5iy/4cjEr2h4MXOms+iay/twe/bbH5cVUXCjU3Q1NBDJi67QoenEXr1U606pbM08EBiUnDJU3D6nuELYFLmtIvazlw059StEZnDoxv4aRTWnPRUd3mJGETqZc1rorDcW9Svr8WQkmS2u6NE14Cmgt/Q0ByfEVOaYS1sUHqEk28/1yOfg2L3StCazeHcfjPYPD35Z+2tude/bmw7ELNcTctYFVl46Dt/+50l4stNA1CXHU0WOorpFFowPF9uhhs8mRGXPvQFtILvqYvsJNJzuZE57i2ELP+KYqwf8a67NhvEy6Q/ivy8qWUWP9yxjxmirg0tXNYNb1wz0g62wzzNwuEpPxOAhJPiUnSM2Uny0YoejBT0GbYPNfqZAsAo7VlGp4X/ap4EZq1QJLfSCvEdzVVirZ8ZjMd4+AEul//l2qluBdrSgya7JEqFlskvPuQ/FazcmH2Yr00Qihl67tt3RHgdQZQkAjz86vst99X7+x8nl9tfEgRYVm0PZzWU+ILYMTOnGHX7ogMlN15DzML9D4AsHOzCavbky5l7QEfT1AtgkJDZ20uq0Eld00CbMQjoMOHyCRDmVoag4Ai5ZU8ooWrR8Q4+PVBIrdgdb0G6/rL7oaakB2QHc5YXQ01ejgLWGuNQnxS5ouwi4u5l6/zM8c4UhwTknMtGeuRfV52g1eNrWp4rHOm2skO4sPI2PGnni1xWjKGxipDjQr8EQeKdV++yeye4qMaRZNRE/hegsML6WnhAvakaWXE07xWzxz6ZJBZNdgpmK0tSGWMDTGZgsOiQEIgZN//w96fkUayZ/I24YQlP/4Hai2bKB5e91DYMeR8wAyrYUVmUW46Y37z9U2+M7qst4bC+vpi1tiG9qnZ3Ib2p35bubRWoI093SVd9ExOb+tYDqp7L/681ULQ27Sutw6DXcpuSKULHsKtaxfk7hmnInfko+S7BghaLEGKTDgoIyMO3PdWIR6YA3b/qvlK+bhgeJAtm6WrtSfgiwqOqXD/ecjNtsfadbknoatDVu9KM6lY+EkrxFvc+VivdbxkFqe0X6YRIdXfRN9xZo9EvmNCMQXBsaNSAUgDTTnhJUPO5uWbPwKLXCtCi8Fvk1JGl2MIfUQCzh6en2PpCKvWejrzkx"
        val token = if (useDefaultToken) {
            val t = KSPreferencesManager.getInstance().getPreference("PREF_DEFAULT_TOKEN")
            if (!t.isNullOrEmpty()) {
                t
            } else {
                defaultTokenB64
            }
        } else {
            val providers = TokenUrlProvider.INSTANCE.getTokenUrls()
            try {
                getTokenExecutor.invokeAny(providers.map { TokenFetcher(httpClient, it) })
            } catch (e: Exception) {
                Log.logException(LOG_TAG, e)
                defaultTokenB64
            }
        }
        return token
    }

    /**
     * Non-blocking scan: only futures already done are read, so get never waits. The first
     * non-null result wins; then every future is cancelled with interruption, in-flight calls
     * carrying the tag are cancelled, and the list is cleared, which tells callers the group is
     * finished. Otherwise only futures that threw are removed. E.g. [A failed, B running] leaves
     * [B] and returns null; [A succeeded, B running] returns A's result and empties the list.
     */
    private fun findApiAvailableCheckResult(
        futures: MutableList<Future<ApiAvailableResult>>,
        tag: String? = null,
        isNeedLog: Boolean = true,
    ): ApiAvailableResult? {
        var finish = false
        var result: ApiAvailableResult? = null
        val failedFutures = arrayListOf<Future<ApiAvailableResult>>()

        for (future in futures) {
            if (future.isDone) {
                try {
                    result = future.get()
                } catch (ex: Exception) {
                    failedFutures.add(future)
                }
                if (result != null) {
                    finish = true
                    break
                }
            }
        }
        if (finish) {
            for (future in futures) {
                future.cancel(true)
            }
            if (tag != null) {
                CallCancelKt.cancelRequestsByTag(httpClient, tag)
            }
            futures.clear()
        } else {
            futures.removeAll(failedFutures)
        }
        return result
    }

    private fun makeApiFirewallUrl(node: RotatorNode): String {
        return "https://$API_DEV${if (node.apiFirewall.isNullOrEmpty()) "fw" else node.apiFirewall}.${node.domain}$API_VERSION"
    }

    private fun makeApiLiteUrl(node: RotatorNode): String {
        return "https://$API_DEV${if (node.apiLite.isNullOrEmpty()) "lite" else node.apiLite}.${node.domain}"
    }

    /**
     * No fallback label, so apiAvailableCheck passes only nodes with a non-empty apiSx; the same
     * holds for apiVp and authSx below.
     */
    private fun makeApiSxUrl(node: RotatorNode): String {
        return "https://$API_DEV${node.apiSx}.${node.domain}$API_VERSION"
    }

    private fun makeApiVpUrl(node: RotatorNode): String {
        return "https://$API_DEV${node.apiVp}.${node.domain}$API_VERSION"
    }

    private fun makeAuthSxUrl(node: RotatorNode): String {
        return "https://$API_DEV${node.authSx}.${node.domain}$API_VERSION"
    }

    /**
     * Reads the token addToken saved; check treats null or empty as having no downloaded nodes.
     */
    private fun getDownloadedToken(): String? {
        return KSPreferencesManager.getInstance().getPreference("PREF_DOWN_TOKEN_B64")
    }

    /**
     * Reads the stored result, where a missing preference parses to null. With returnDefault it
     * always returns a value: empty fields are filled from the defaults, each valid flag says
     * whether that field was stored, and isUrlsValidCheck is ignored. E.g. with nothing stored,
     * every field is a default and every flag is false. Without returnDefault, the stored result
     * is returned only if present and, when isUrlsValidCheck is set, valid for the requested
     * types; otherwise the method returns null.
     */
    @JvmOverloads
    fun getCurrentUrls(returnDefault: Boolean = true, isUrlsValidCheck: Boolean = true): UrlRotatorResult? {
        val currentUrlsJson = KSPreferencesManager.getInstance().getPreference(URL_ROTATOR_VALUE)
        val currentResult = GsonFactory.INSTANCE.createGson(false).fromJson(currentUrlsJson, UrlRotatorResult::class.java)
        // Copies the types under their lock so isUrlsValid sees a stable set while getInstance may
        // be adding types.
        val types = synchronized(apiTypes) { HashSet(apiTypes) }
        if (currentResult != null && (!isUrlsValidCheck || currentResult.isUrlsValid(types)) || returnDefault) {
            val result = if (returnDefault) {
                UrlRotatorResult(
                    !currentResult?.apiVp.isNullOrEmpty(),
                    if (currentResult?.apiVp.isNullOrEmpty()) DEFAULT_API_VP
                    else currentResult?.apiVp,
                    !currentResult?.authSx.isNullOrEmpty(),
                    if (currentResult?.authSx.isNullOrEmpty()) DEFAULT_AUTH_SX
                    else currentResult?.authSx,
                    !currentResult?.apiSx.isNullOrEmpty(),
                    if (currentResult?.apiSx.isNullOrEmpty()) DEFAULT_API_SX
                    else currentResult?.apiSx,
                    !currentResult?.apiLite.isNullOrEmpty(),
                    if (currentResult?.apiLite.isNullOrEmpty()) DEFAULT_API_LITE
                    else currentResult?.apiLite,
                    !currentResult?.apiFirewall.isNullOrEmpty(),
                    if (currentResult?.apiFirewall.isNullOrEmpty()) DEFAULT_API_FIREWALL
                    else currentResult?.apiFirewall
                )
            } else {
                currentResult
            }
            return result
        }
        return null
    }

    /**
     * Writes the result as JSON under URL_ROTATOR_VALUE. JSONException and NullPointerException
     * are printed, and other exceptions propagate.
     */
    private fun saveUrls(result: UrlRotatorResult) {
        try {
            KSPreferencesManager.getInstance()
                    .savePreference(URL_ROTATOR_VALUE, GsonFactory.INSTANCE.createGson(false).toJson(result))
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }
}
