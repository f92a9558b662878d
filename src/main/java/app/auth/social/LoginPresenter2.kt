/*
 * Runs the login flows for a LoginView: an email-based temporary login, a purchase-based sign-in
 * and an account pick. Each runs a blocking authorizer call inside Single.fromCallable, passes it
 * through RxSchedulers, and tracks the subscription in disposables. Success goes to
 * handleEmaResult and failure goes to handleAuthError. handleEmaResult stores the login in
 * EmaPreferences. For an unconfirmed account it also sets an unconfirmed flag, which onResume
 * reads through checkPendingConfirmation to reopen the confirm screen. onBackPressed clears that
 * flag and logs out, and every view call is null-safe because view() may return null.
 */
package app.auth.social

import android.annotation.SuppressLint

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSTFAException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFASocialRelatedData
import com.dordezo.sdk.emaui.api.EMAHelper
import com.dordezo.sdk.emaui.model.EMAResult

import ema.util.EmaPreferences as EMAPreferenceManager
import ema.util.rx.RxSchedulers
import ema.util.social.SocialAuthManager

import ema.base.BasePresenter2

import io.reactivex.functions.Action
import io.reactivex.Completable
import io.reactivex.Single

import org.json.JSONObject

class LoginPresenter2 : BasePresenter2<LoginView>(), LoginPresenter {

    private fun handleEmaResult(emaResult: EMAResult) {
        // A guest login stores an empty last-login name instead of the account's user name.
        val username: String =
            if (!emaResult.isGuestLogin) emaResult.ksAccountUserInfo.userName else ""
        EMAPreferenceManager.setLastLogin(username)
        EMAPreferenceManager.setLastLoginType(emaResult.authType)
        EMAPreferenceManager.setUserLoggedInAsGuest(emaResult.isGuestLogin)

        // Setting the flag lets a later onResume reopen the confirm screen. This path passes true
        // as the second argument, where checkPendingConfirmation passes false.
        if (!emaResult.ksAccountUserInfo.isConfirmed) {
            EMAPreferenceManager.setLastLoginUnconfirmed(true)
            view()?.openConfirmScreen(
                emaResult.ksAccountUserInfo.userName,
                true,
                emaResult.ksAccountUserInfo.isNeedConfirmation,
                emaResult.isGuestMergeRegistration
            )
        } else {
            // Clearing the flag on a confirmed login stops onResume from reopening the confirm
            // screen.
            EMAPreferenceManager.setLastLoginUnconfirmed(false)
            view()?.onLoginSuccess(emaResult)
        }
    }

    /**
     * Handles auth errors: opens the TFA screen or consumes known error codes.
     * @param e Exception to check
     * @param email Login shown on the TFA screen when social data gives none
     * @param addEmail Passed to the TFA screen
     * @param authTypeForSocial Social network auth type, 0 if none
     * @param isFirstStep Not used
     * @return True if handled, false if no
     */
    private fun handleAuthError(
        e: Throwable?,
        email: String?,
        addEmail: String?,
        authTypeForSocial: Int,
        isFirstStep: Boolean = false,
    ): Boolean {
        if (e is KSTFAException) {
            EMAPreferenceManager.setLastException(e.response.responseCode)
            // Only response code 603 opens the TFA screen. Any other TFA code is still recorded
            // but falls through to return false.
            if (e.response.responseCode == 603) {
                var login: String? = null

                // For a social login (non-zero authTypeForSocial), the exception's social data
                // replaces the cached OAuth credentials and supplies the login shown on the TFA
                // screen.
                if (authTypeForSocial != 0) {
                    e.socialRelatedData?.let { socialRelatedData ->
                        applySocialData(socialRelatedData, authTypeForSocial)
                        login = e.socialRelatedData.login
                    }
                }

                // A null or empty social login falls back to the email argument.
                if (login == null || login?.isEmpty() == true)
                    login = email

                view()?.openTfaScreen(
                    login!!,
                    addEmail!!,
                    e.tfaStatuses,
                    e.recoveryKeysLeft,
                    authTypeForSocial
                )

                return true
            }
        } else {
            // Every non-TFA error is cast to KSException, so any other Throwable type makes this
            // cast throw ClassCastException.
            val code = (e as KSException).response.responseCode
            EMAPreferenceManager.setLastException(code)

            // Code 303 shows the exception message formatted with email as its argument. Codes
            // -1998 and 2500 are consumed silently, so the caller shows nothing for them.
            if (code == 303) {
                view()?.showError(String.format(e.message!!, email))
                return true
            } else if (code == -1998) {
                return true
            } else if (code == 2500) {
                return true
            }
        }
        // Returning false leaves the caller to show the raw error message.
        return false
    }

    /**
     * Swaps the data of the last social auth response with the actual ones got while failed login.
     * @param socialRelatedData Object containing actual data
     * @param authType Social network auth type
     */
    private fun applySocialData(socialRelatedData: TFASocialRelatedData, authType: Int) {
        // The delegate is looked up by auth type with the view's context. When there is no
        // delegate or no last response, nothing is swapped.
        val delegate = SocialAuthManager.INSTANCE.getDelegate(authType, view()?.context)
        if (delegate != null && delegate.lastResponse != null) {
            delegate.lastResponse!!.oauthcredentials.swapSocialData(socialRelatedData)
        }
    }

    override fun onResume() {
        super.onResume()

        // checkPendingConfirmation may open the confirm screen, and a true result ends onResume at
        // this point.
        if (checkPendingConfirmation()) return
    }

    private fun checkPendingConfirmation(): Boolean {
        if (EMAPreferenceManager.isLastLoginUnconfirmed()) {
            // The stored flag only reopens the confirm screen while the authorizer still reports
            // authorized. Otherwise it is cleared and false is returned. The stored last login
            // must be non-null here.
            if (KSFacade.getInstance().authorizer.isAuthorized) {
                view()?.openConfirmScreen(
                    EMAPreferenceManager.getLastLogin()!!, false,
                    true,
                    false
                )
            } else {
                EMAPreferenceManager.setLastLoginUnconfirmed(false)
                return false
            }
            return true
        }
        return false
    }

    /** Authorizes with a temporary login, registering one when the server answers 302. */
    @Throws(KSException::class)
    private fun authorizeOrRegisterTemporary(companyDomain: String, email: String?): KSAccountUserInfo? {
        var response: KSAccountUserInfo? = null
        var exception: KSException? = null

        // The first attempt's KSException is held rather than thrown, so that code 302 can switch
        // to registering with the same domain plus email. Any other code is rethrown to the Rx
        // error path, and a failure of the registration call also propagates.
        try {
            response = KSFacade.getInstance().authorizer
                .authorizeWithTemporaryLogin(companyDomain)
        } catch (e: KSException) {
            exception = e
        }

        if (exception != null) {
            if (exception.response.responseCode == 302) {
                response = KSFacade.getInstance().authorizer
                        .registerWithTemporaryLogin(companyDomain, email)
            } else {
                throw exception
            }
        }

        return response
    }

    /** Tries to authorize by purchase first, falls back to the temporary login. */
    @Throws(KSException::class)
    private fun authorizeByPurchase(
        purchaseJsonObject: JSONObject?,
        companyDomain: String,
        email: String?
    ): KSAccountUserInfo? {
        // A failed purchase authorization is swallowed, and a null result falls back too. So an
        // unparseable purchaseJson (null object), a rejected purchase and a null response all end
        // in authorizeOrRegisterTemporary.
        if (purchaseJsonObject != null) {
            var response: KSAccountUserInfo? = null
            try {
                response = KSFacade.getInstance().authorizer
                    .authorizeWithTemporaryLoginByPurchase(purchaseJsonObject)
            } catch (e: KSException) {
                // falls back to the temporary login below
            }

            return response ?: authorizeOrRegisterTemporary(companyDomain, email)
        }
        return authorizeOrRegisterTemporary(companyDomain, email)
    }

    override fun checkEmail(email: String?) {
        view()?.showProgress()

        disposables.add(
            Single.fromCallable {
                // The company domain is read inside the callable, so the read runs with the
                // blocking authorizer call on whatever scheduler RxSchedulers sets up.
                val companyDomain = EMAPreferenceManager.getCompanyDomain()
                authorizeOrRegisterTemporary(companyDomain, email)
            }
                .compose(RxSchedulers.observableTransformer())
                .subscribe(
                    { ksUserData: KSAccountUserInfo? ->
                        val emaResult = EMAResult(true, 0, false, false, ksUserData, true)
                        view()?.hideProgress()
                        handleEmaResult(emaResult)
                    },
                    { error: Throwable ->
                        view()?.hideProgress()
                        // handleAuthError receives null email and addEmail here, and errors it
                        // does not consume fall back to the exception message.
                        if (!handleAuthError(error, null, null, 0)) {
                            view()?.showError(error.message)
                        }
                    },
                )
        )
    }

    override fun signIn(purchaseJson: String, email: String?) {
        view()?.showProgress()

        // A malformed purchaseJson becomes a null object, which authorizeByPurchase treats as
        // having no purchase.
        val purchaseJsonObject: JSONObject? = try {
            JSONObject(purchaseJson)
        } catch (e: Exception) {
            null
        }

        disposables.add(
            Single.fromCallable {
                val companyDomain = EMAPreferenceManager.getCompanyDomain()
                authorizeByPurchase(purchaseJsonObject, companyDomain, email)
            }
                .compose(RxSchedulers.observableTransformer())
                .subscribe(
                    { ksUserData: KSAccountUserInfo? ->
                        val emaResult = EMAResult(true, 0, false, false, ksUserData, true)
                        view()?.hideProgress()
                        handleEmaResult(emaResult)
                    },
                    { error: Throwable ->
                        view()?.hideProgress()
                        if (!handleAuthError(error, null, null, 0)) {
                            view()?.showError(error.message)
                        }
                    },
                )
        )
    }

    override fun selectAccount(account: KSIDAccount?) {
        view()?.showProgress()

        // account must be non-null. Its name is captured before the background call and later
        // passed to handleAuthError as the email.
        val name = account!!.account.name
        disposables.add(
            Single.fromCallable {
                KSFacade.getInstance().authorizer.authorizeXauth(name)
            }
                .compose(RxSchedulers.observableTransformer())
                .subscribe(
                    { ksUserData: KSAccountUserInfo? ->
                        val emaResult = EMAResult(true, account.authType, false, false, ksUserData, false)
                        view()?.hideProgress()
                        handleEmaResult(emaResult)
                    },
                    { error: Throwable ->
                        view()?.hideProgress()
                        val ksException = error as KSException
                        // Code 2500 is checked before handleAuthError, which would otherwise
                        // consume it silently, so this path shows the dedicated xauth-expired
                        // error. The cast assumes every error here is a KSException.
                        if (ksException.response.responseCode == 2500) {
                            view()?.showXauthExpiredError()
                        } else if (!handleAuthError(error, name, null, 0)) {
                            view()?.showError(ksException.message)
                        }
                    },
                )
        )
    }

    /**
     * The Disposable returned by subscribe is not added to disposables, and this suppression
     * covers that lint check.
     */
    @SuppressLint("CheckResult")
    override fun onBackPressed() {
        view()?.showProgress()
        // The flag is cleared synchronously before the logout is scheduled, so a following
        // onResume does not reopen the confirm screen.
        EMAPreferenceManager.setLastLoginUnconfirmed(false)
        Completable
            .fromAction {
                // Resets the stored auth state to 0 and logs out on the scheduler set by
                // completableTransformer. Progress is hidden whether the logout completes or
                // fails.
                EMAPreferenceManager.setLastAuthState(0)
                EMAHelper.INSTANCE.logout(view()?.context)
            }
            .compose(RxSchedulers.completableTransformer())
            .subscribe(
                Action {
                    view()?.hideProgress()
                },
                { error -> view()?.hideProgress() },
            )
    }
}
