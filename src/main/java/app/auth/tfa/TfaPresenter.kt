/*
 * Drives a two-factor sign-in screen. At construction, the active methods reported by the server
 * are filtered down to those the client authorizer supports. onViewReady then either shows the
 * shortest block or selects the first usable method. authorize sends the entered code either to
 * the login/password TFA call or, for a non-zero method, to a social login through a delegate.
 * Each Rx subscription reports to the view, writes preferences and is added to disposables, and a
 * 607 error replaces the statuses so that later selections see the refreshed state.
 */
package app.auth.tfa

import android.text.TextUtils

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSTFAException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate
import com.dordezo.sdk.emaui.model.EMAResult

import ema.base.BasePresenter2
import app.auth.facebook.FacebookAuthDelegate
import app.auth.providers.ProviderAuthDelegate
import ema.util.EmaPreferences
import ema.util.rx.RxSchedulers

import io.reactivex.Completable
import io.reactivex.Single

class TfaPresenter(tfaType: Int, tfaStatuses: TFAStatuses, userLogin: String,
                   private val primaryFacebookDelegate: FacebookAuthDelegate?,
                   private val secondaryProviderAuthDelegate: ProviderAuthDelegate?
) : BasePresenter2<TfaView>(), TfaPresenter2 {

    /**
     * Holds the type from the constructor or the last applyTfaStatuses call, so that a 607 error
     * can reapply refreshed statuses with that same type.
     */
    private var initialTfaType: Int = 0

    private var tfaStatuses: TFAStatuses = tfaStatuses

    override fun getTfaStatuses() = tfaStatuses

    /**
     * A non-empty value makes selecting type 3 request an email code for this login at once.
     */
    var userLogin: String = userLogin

    /**
     * Holds the supported subset of tfaStatuses.methodsActive, in the same order, and its first
     * entry is the default selection in onViewReady.
     */
    private val availableTfaMethods = arrayListOf<Int>()

    /**
     * Starts at 0 until onTfaTypeSelected runs, and sets the minimum code length and the type sent
     * to the authorizer.
     */
    private var tfaType = 0

    override fun getTfaType() = tfaType

    init{
        // Fills availableTfaMethods before any view callback can read it.
        applyTfaStatuses(tfaType, this.tfaStatuses)
    }

    override fun onViewReady() {
        super.onViewReady()
        // With no supported active method there is nothing to select, so the screen falls back to
        // the block that ends soonest.
        if (availableTfaMethods.size == 0) {
            showShortestBlock()
            return
        }

        view()?.setMethodsAvailableMapping(getMethodsAvailableMapping())
        // force is true, so a first method of 10 is selected without the backup-code warning.
        onTfaTypeSelected(availableTfaMethods[0], true)
    }

    /**
     * Maps the social methods to their delegates, and any other value yields null, so
     * loginSocialWithCode then makes no request.
     */
    private fun getDelegate(method: Int): KSSocialAuthDelegate?{
        return when(method) {
            1 -> primaryFacebookDelegate

            2 -> secondaryProviderAuthDelegate

            else -> null
        }
    }

    fun applyTfaStatuses(tfaType: Int, tfaStatuses: TFAStatuses) {
        this.initialTfaType = tfaType
        this.tfaStatuses = tfaStatuses
        val supportedMethods = KSFacade.getInstance().authorizer.supportedTfaMethods
        // Clearing first keeps repeated calls from piling up duplicates; for example,
        // methodsActive [3, 10, 2] with supported [2, 3] gives [3, 2].
        availableTfaMethods.clear()
        // Keep only the active methods that this client supports
        for (method in tfaStatuses.methodsActive) {
            if (supportedMethods.contains(method)) {
                availableTfaMethods.add(method)
            }
        }


        // Without a view, onViewReady pushes the mapping later.
        if(view()!= null){
            view()?.setMethodsAvailableMapping(getMethodsAvailableMapping());
        }
    }

    override fun onTfaTypeSelected(type: Int, force: Boolean) {
        // Choosing backup codes unforced while another method exists only shows a warning and
        // leaves tfaType unchanged, and with a single available method the choice goes through.
        if (10 == type && !force) {
            if (availableTfaMethods.size > 1) {
                view()?.showBackupCodeWarningDialog()
                return
            }
        }

        tfaType = type
        view()?.setTfaType(type)
        // stateMapping may be null, so the lookup is null-safe; an inactive state shows its
        // remaining time but the type still stays selected.
        val state = tfaStatuses.stateMapping?.get(type)
        if (state != null && !state.isActive) {
            view()?.showBlockedError(state.activatedInSeconds)
        }
        if (3 == type && !TextUtils.isEmpty(userLogin)) { //Automatically request Email with code
            onCodeEntered(userLogin)
        }
    }

    override fun onCodeEntered(username: String) {
        // The view must be attached, because progress is shown before the async email request
        // starts.
        if(view() == null )
            return

        view()?.showProgress()
        view()?.hideKeyboard()
        val disposable = Completable.fromAction { KSFacade.getInstance().authorizer.requestKSTFATokenEmail(username) }
                .compose(RxSchedulers.completableTransformer())
                .subscribe({ view()?.hideProgress() },
                           {
                               throwable ->
                   view()?.hideProgress()
                   handleAuthError(throwable)
                   })

        disposables.add(disposable)

    }

    override fun authorize(login: String, pass: String, tfaToken: String, method: Int) {
        if (view() == null) {
            return
        }

        // Any non-zero method takes the social path, while 0 means the login/password flow with
        // the selected tfaType.
        if (method != 0) {
            loginSocialWithCode(method, tfaToken)
            return
        }

        // Backup codes are 8 characters long, the other codes 6
        val minCodeLength = if (tfaType == 10) 8 else 6

        // The length is only a lower bound: with tfaType 10, a 7-character code is rejected, while
        // 6 characters pass for the other types.
        if (tfaToken.length < minCodeLength) {
            view()?.showNotEnoughSymbolsError()
            return
        }

        // Clearing first means the code stored later by handleAuthError belongs to this attempt
        // only.
        EmaPreferences.clearLastException()

        view()?.showProgress()
        // onTerminateDetach drops the references to upstream and subscriber once the call ends, so
        // a finished request does not keep the presenter reachable.
        val disposable = Single.fromCallable { KSFacade.getInstance().authorizer.authorizeWithTFA(login, pass, tfaType, tfaToken) }
                .onTerminateDetach()
                .compose(RxSchedulers.observableTransformer())
                .subscribe(
                        { result ->
                            view()?.hideProgress()
                            val emaResult = EMAResult(true, method, false, false, result, false)
                            EmaPreferences.setUserLoggedInAsGuest(false)
                            EmaPreferences.setLastLogin(login)
                            EmaPreferences.setLastLoginType(method)
                            view()?.hideKeyboard()
                            view()?.showAuthSuccess(emaResult)
                        },
                        {
            error ->
                    view()?.hideProgress()
                    handleAuthError(error)
                 }
                )

        disposables.add(disposable)
    }

    private fun loginSocialWithCode(method : Int, code: String){
        if(view() == null)
            return

        val minCodeLength = if (tfaType == 10) 8 else 6
        if (code.length < minCodeLength){
            view()?.showNotEnoughSymbolsError()
            return
        }
        EmaPreferences.clearLastException()
        view()?.showProgress()
        getDelegate(method)?.let{
            val disposable = Single.fromCallable { KSFacade.getInstance().authorizer.loginSocial(it, tfaType, code) }
                    .onTerminateDetach()
                    .compose(RxSchedulers.observableTransformer())
                    .subscribe(
                            { result ->
                                view()?.hideProgress()
                                val emaResult = EMAResult(true, method, false, false, result, false)
                                EmaPreferences.setUserLoggedInAsGuest(false)
                                // A social sign-in has no login name here, so only the method is
                                // remembered as the last login type.
                                EmaPreferences.setLastLogin("")
                                EmaPreferences.setLastLoginType(method)
                                view()?.hideKeyboard()
                                view()?.showAuthSuccess(emaResult)
                            },
                            {
                                error ->
                                view()?.hideProgress()
                                handleAuthError(error)
                            }
                    )
            disposables.add(disposable)

        }
    }

    /**
     * Stores the response code of any KS exception first, then picks the reaction: 607 refreshes
     * statuses and shows the block, 604 or 606 shows the wrong-code error and returns true, and
     * everything else shows the message.
     */
    private fun handleAuthError(error: Throwable): Boolean {
        if (error is KSTFAException) {
            EmaPreferences.setLastException(error.response.responseCode)
            // The method is blocked: refresh the statuses and show how long the block lasts
            if (error.response.responseCode == 607) {
                // Reapplying with initialTfaType refreshes the available list and the view mapping
                // but leaves the selected tfaType as it was.
                applyTfaStatuses(initialTfaType, error.getTfaStatuses())
                val state = error.getTfaStatuses().getStateMapping().get(tfaType)
                // This is the fallback duration when the refreshed statuses have no entry for the
                // current type.
                var blockDuration = 3600
                if (state != null) {
                    blockDuration = state!!.getActivatedInSeconds()
                }
                view()?.showBlockedError(blockDuration)
            }
        } else if (error is KSException) {
            val response = error.response
            val responseCode = response.responseCode
            EmaPreferences.setLastException(responseCode)
            if (responseCode == 604 || responseCode == 606) {
                view()?.showWrongCodeError(true)
                return true
            }
            view()?.showError(error.message)
        } else {
            view()?.showError(error.message)
        }
        return false
    }

    private fun showShortestBlock() {
        // Takes the enabled state with the smallest activatedInSeconds; for example, enabled {3:
        // 120, 2: 900} gives type 3 and 120. With no enabled state, type 10 and Int.MAX_VALUE are
        // shown.
        var shortestBlockTime = Int.MAX_VALUE
        var validType = 10
        for ((key, state) in tfaStatuses.stateMapping) {
            if (state.isEnabled && state.activatedInSeconds < shortestBlockTime) {
                shortestBlockTime = state.activatedInSeconds
                validType = key
            }
        }
        view()?.setTfaType(validType)
        view()?.showBlockedError(shortestBlockTime)
    }

    private fun getMethodsAvailableMapping(): HashMap<Int, Boolean> {
        // Always reports the four methods 2, 10, 3 and 1 straight from tfaStatuses, regardless of
        // availableTfaMethods or the client's supported list.
        val result = HashMap<Int, Boolean>()
        result[2] = tfaStatuses.isMethodAvailable(2)
        result[10] = tfaStatuses.isMethodAvailable(10)
        result[3] = tfaStatuses.isMethodAvailable(3)
        result[1] = tfaStatuses.isMethodAvailable(1)
        return result
    }
}
