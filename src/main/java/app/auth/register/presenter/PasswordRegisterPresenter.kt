/*
 * Checks a sign-up password and, if it passes, creates the account through the shared authorizer,
 * either by migrating the current guest login or by registering a new login. register validates
 * the password, then adds a Single to the shared disposables. On success the result goes to
 * applyAuthResult, which saves login state in EmaPreferences and sends the view to confirmation or
 * completion. Failures go through handleSignupError first. Every view call goes through mView, so
 * nothing happens once the view is detached.
 */
package app.auth.register.presenter

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo
import com.dordezo.sdk.emaui.model.EMAResult
import ema.base.BasePresenter2
import ema.util.Analytics
import ema.util.EmaPreferences
import ema.util.PasswordValidator
import ema.util.rx.RxSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.Single

internal class PasswordRegisterPresenter : BasePresenter2<EmaRegView>(), EmaRegPresenter {
    private val passwordValidator = PasswordValidator()
    /**
     * Reads view on every access, so a view detached mid-request turns later calls into no-ops
     * instead of holding the old view.
     */
    private val mView: EmaRegView? get() = view

    companion object {
        /**
         * Requires at least one character and allows only characters from space to tilde, so an
         * empty string never matches.
         */
        private val ASCII_PATTERN = java.util.regex.Pattern.compile("^[ -~]+$", java.util.regex.Pattern.CASE_INSENSITIVE)

        /**
         * Blocks until the authorizer returns and is only called inside Single.fromCallable, so it
         * runs when the subscription starts.
         */
        private fun migrateFromTemporaryLogin(login: String, password: String, acceptTermsOfService: Boolean): KSAccountUserInfo {
            return KSFacade.getInstance().authorizer.migrateFromTemporaryLogin(
                    EmaPreferences.getCompanyDomain(),
                    login,
                    password,
                    acceptTermsOfService)
        }

        private fun registerWithLogin(
            login: String,
            password: String,
            acceptTermsOfService: Boolean,
            channelCode: String?
        ): KSAccountUserInfo {
            return KSFacade.getInstance().authorizer.registerWithLogin(login, password, acceptTermsOfService, channelCode)
        }
    }

    override fun checkPassword(pass: CharSequence, force: Boolean) {
        mView ?: return

        // If the validator throws, a default PasswordStrength is used so the view still gets a
        // result.
        val passwordStrength = try {
            passwordValidator.evaluate(pass.toString())
        } catch (e: Exception) {
            PasswordValidator.PasswordStrength()
        }

        mView?.setPassCheckResults(passwordStrength, force)
    }

    override fun onRegisterClicked() {
        // Clearing first drops any in-flight registration, so its callbacks cannot reach the view
        // after it returns to the auth screen.
        clearDisposables()
        mView?.returnToAuthScreen()
    }

    override fun register(login: String, password: String, marketingMailing: Boolean, channelCode: String?) {
        mView ?: return
        Analytics.getInstance().logEvent("clicked_register_on_pass_reg")

        mView?.hideKeyboard()
        // An empty password does not stop the checks, so its message can appear together with a
        // strength or format error.
        var isDataValid = true

        if (password.isEmpty()) {
            mView?.showEmptySignupPass()
            isDataValid = false
        }

        val passwordStrength = try {
            passwordValidator.evaluate(password)
        } catch (e: Exception) {
            PasswordValidator.PasswordStrength()
        }

        when {
            !passwordStrength.isAcceptable -> {
                isDataValid = false
                mView?.showSignUpPassNotPassError()
            }
            !isPasswordValid(password) -> {
                isDataValid = false
                mView?.showWrongSignupPassword()
            }
        }

        if (!isDataValid) {
            return
        }

        // The stored exception code is reset before each attempt, and handleSignupError sets it
        // again if this attempt fails.
        EmaPreferences.clearLastException()
        mView?.showProgress()
        when {
            EmaPreferences.isUserLoggedInAsGuest() -> {
                // The two branches differ only in the backend call and in the fourth EMAResult
                // argument, which is true here and false in the other branch.
                disposables.add(
                    Single.fromCallable { migrateFromTemporaryLogin(login, password, marketingMailing) }
                        .onTerminateDetach()
                        .compose(RxSchedulers.observableTransformer())
                        .subscribe(Consumer<KSAccountUserInfo> { response ->
                            val authResult = EMAResult(true, 0, true, true, response, false)
                            authResult.isMarketingMailingAccepted = marketingMailing
                            mView?.hideProgress()
                            applyAuthResult(authResult)
                        }, Consumer<Throwable> { e ->
                                val error = e as KSException
                                // When the handler returns false, the raw server message is shown
                                // here.
                                if (!handleSignupError(error, login, password, 0)) {
                                    mView?.showError(error.message)
                                    mView?.hideProgress()
                                }
                            }))
            }
            else -> {
                disposables.add(
                    Single.fromCallable { registerWithLogin(login, password, marketingMailing, channelCode) }
                        .onTerminateDetach()
                        .compose(RxSchedulers.observableTransformer())
                        .subscribe(Consumer<KSAccountUserInfo> { response ->
                            val authResult = EMAResult(true, 0, true, false, response, false)
                            authResult.isMarketingMailingAccepted = marketingMailing
                            mView?.hideProgress()
                            applyAuthResult(authResult)
                        }, Consumer<Throwable> { e ->
                                val error = e as KSException
                                if (!handleSignupError(error, login, password, 0)) {
                                    mView?.showError(error.message)
                                    mView?.hideProgress()
                                }
                            }))
            }
        }
    }

    private fun applyAuthResult(emaResult: EMAResult) {
        EmaPreferences.setLastLogin(
                if (emaResult.isGuestLogin) "" else emaResult.ksAccountUserInfo.userName)
        EmaPreferences.setLastLoginType(emaResult.authType)
        EmaPreferences.setUserLoggedInAsGuest(emaResult.isGuestLogin)

        when {
            // An unconfirmed account is marked in preferences and sent to the confirmation screen
            // instead of onRegistered.
            !emaResult.ksAccountUserInfo.isConfirmed -> {
                EmaPreferences.setLastLoginUnconfirmed(true)
                mView?.openConfirmScreen(
                        emaResult.ksAccountUserInfo.userName,
                        true,
                        emaResult.ksAccountUserInfo.isNeedConfirmation,
                        emaResult.isGuestMergeRegistration)
            }
            else -> {
                EmaPreferences.setLastLoginUnconfirmed(false)
                mView?.onRegistered(emaResult)
            }
        }
    }

    private fun handleSignupError(
            tr: Throwable,
            login: String,
            password: String,
            flags: Int,
            marketingMailing: Boolean = false): Boolean {
        // Returns true when this method has already dealt with the error, so the caller shows
        // nothing more.
        val error = tr as KSException

        // The response code is saved before branching, so codes that are not handled here are
        // still recorded.
        EmaPreferences.setLastException(error.response.responseCode)
        mView?.hideProgress()

        when (error.response.responseCode) {
            303 -> {
                // The server message is a format string that takes the login
                mView?.showError(error.message!!.format(login))
                return true
            }
            // This code returns true without showing anything, so the caller's generic message is
            // skipped.
            2500 -> {
                return true
            }
        }

        return false
    }

    // Printable ASCII only, with no leading or trailing spaces
    private fun isPasswordValid(passStr: String): Boolean {
        // Trims characters at or below space from both ends and compares the result with the
        // input; for "ab " the loop sets startFound on 'a', decrements end past the space, stops
        // on 'b', and "ab" is not equal to "ab ", so the result is false.
        var result = false

        if (ASCII_PATTERN.matcher(passStr).matches()) {
            var st = 0
            var end = passStr.length - 1
            var startFound = false
            // For an all-space input, st moves past end, the trimmed text is empty and cannot
            // equal the input.
            while (st <= end) {
                val d = if (!startFound) passStr[st] else passStr[end]
                when (startFound) {
                    false -> if (d > ' ') {
                        startFound = true
                    } else {
                        ++st
                    }
                    true -> if (d <= ' ') {
                        --end
                    } else {
                        break
                    }
                }
            }

            result = passStr.subSequence(st, end + 1).toString() == passStr
        }

        return result
    }
}
