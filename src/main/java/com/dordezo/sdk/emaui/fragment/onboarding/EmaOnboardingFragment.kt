/*
 * Shows the onboarding pages of the auth flow and sends the user on to stored-account selection,
 * the auth navigation graph, or a direct sign-in through LoginPresenter. onCreate copies the
 * navigation arguments into fields, and onViewCreated then uses them to build the page list, show
 * or hide the skip control, and clear a pending logout once. The skip, next and account-select
 * paths each record that onboarding was shown before leaving. The presenter answers through the
 * LoginView callbacks, which finish the activity with a result or open the two-factor or
 * email-confirmation screens. The account dialog is kept in a field so onStop and
 * openConfirmScreen can dismiss it.
 */
package com.dordezo.sdk.emaui.fragment.onboarding

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.AccountManagerHelper
import com.dordezo.sdk.emaui.activity.EmaAuthActivity
import com.dordezo.sdk.emaui.base.BaseMvpFragment
import com.dordezo.sdk.emaui.model.EMAResult
import com.dordezo.sdk.emaui.utils.EMAOnboardingInfo
import com.dordezo.sdk.emaui.R
import app.databinding.OnboardingLayoutBindingBase
import app.auth.navigation.AuthFragmentDirections
import app.auth.social.LoginDirections
import app.auth.social.LoginPresenter
import app.auth.social.LoginView
import app.auth.social.OnboardingFragmentArgs
import ema.util.Analytics
import ema.sdk.ui.core.util.AppComponentFactoryHolder as EmaDialogs
import ema.util.EmaPreferences
import ema.util.PresenterFactory
import ema.util.applyWindowInsets
import ema.util.hide
import ema.util.show
import ema.util.toStyledText

class EmaOnboardingFragment : BaseMvpFragment<LoginView, LoginPresenter, OnboardingLayoutBindingBase>(), LoginView {

    /**
     * Taken from emaGuestLoginAvailable in onCreate and read in onViewCreated to show or hide the
     * skip text.
     */
    var skipVisible: Boolean = false
    override lateinit var presenter: LoginPresenter
    /**
     * Assigned only when arguments are present, yet onViewCreated reads it, so the fragment must
     * be created with arguments.
     */
    lateinit var onboardingInfo: EMAOnboardingInfo

    @Suppress("MemberVisibilityCanBePrivate")
    var xauthPending: Boolean = false

    @Suppress("MemberVisibilityCanBePrivate")
    var email: String? = null

    /**
     * The dialog shown for stored accounts, or null when none is showing.
     */
    private var accountDialog: AlertDialog? = null

    /**
     * Passed to both signIn and checkEmail, and stays empty when no arguments were given.
     */
    var affiliateClickId: String = ""

    fun onSkipClicked(view: View) {
        Analytics.getInstance().logEvent("clicked_skip_on_start_wizard_screen")
        skipWizard()
    }

    fun onNextClicked(view: View) {
        Analytics.getInstance().logEvent("clicked_next_on_start_wizard_screen")
        // Stored accounts are offered first; without any, go straight to the auth screen
        if (showAccountSelectDialog(false)) {
            return
        }
        navigateToAuth()
    }

    override fun getLayoutId(): Int {
        return R.layout.ema_fragment_onboarding
    }

    override fun hideProgress() {
        dataBinding.progressLayout.hide()
    }

    private fun navigateToAuth() {
        EmaPreferences.setOnboardingShowed()
        val bundle = Bundle()
        (activity as EmaAuthActivity).putStateArgs(bundle)
        bundle.putBoolean("ignore_xauth_first_time", true)
        // Navigates to the whole auth graph rather than a single screen, using the default
        // navigation animations.
        findNavController().navigate(
            R.id.auth_nav,
            bundle,
            NavOptions.Builder()
                .setEnterAnim(R.anim.nav_default_enter_anim)
                .setExitAnim(R.anim.nav_default_exit_anim)
                .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
                .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
                .build()
        )
    }

    private fun skipWizard() {
        EmaPreferences.setOnboardingShowed()
        // An address taken from the arguments goes straight to signIn. With a null or empty one,
        // checkEmail is used instead.
        if (!email.isNullOrEmpty()) {
            presenter.signIn(email!!, affiliateClickId)
        } else {
            presenter.checkEmail(affiliateClickId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the presenter already exists while the base class's
        // onCreate runs.
        presenter = PresenterFactory.provideLoginPresenter()
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            val args = OnboardingFragmentArgs.fromBundle(bundle)
            affiliateClickId = args.affiliateClickId
            skipVisible = args.emaGuestLoginAvailable
            xauthPending = args.needToLogout
            email = args.purchaseDataToLogin
            onboardingInfo = args.onboardingPages
        }
    }

    override fun onStop() {
        super.onStop()
        // Exceptions from dismissing are swallowed, and the field is cleared only after a
        // successful dismiss.
        try {
            accountDialog?.let {
                it.dismiss()
                accountDialog = null
            }
        } catch (ignored: Exception) {
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.getInstance().logEvent("screen_open_start_wizard")
        dataBinding.logoImage.applyWindowInsets(true)
        val skipText = dataBinding.skipText
        if (skipVisible) {
            skipText.show()
        } else {
            skipText.hide()
        }
        dataBinding.setFragment(this)

        // The presenter's onBackPressed runs once, and then both this field and the activity's
        // flag are cleared.
        if (xauthPending) {
            presenter.onBackPressed()
            xauthPending = false
            (requireActivity() as EmaAuthActivity).clearNeedToLogout()
        }

        dataBinding.image.setImageResource(onboardingInfo.imageResId)
        // Each page is inflated with the container as parent but attachToRoot false, then added by
        // hand. The rows therefore appear in the order of the pages list.
        for (item in onboardingInfo.pages) {
            val channelItem = layoutInflater.inflate(
                R.layout.ema_item_onboarding_item,
                dataBinding.itemsLayout,
                false
            )
            channelItem.findViewById<TextView>(R.id.textTV).text = item.text.toStyledText()
            dataBinding.itemsLayout.addView(channelItem)
        }

        dataBinding.skipText.setOnClickListener { v -> onSkipClicked(v) }
        dataBinding.nextText.setOnClickListener { v -> onNextClicked(v) }
    }


    /**
     * Returns the result to the caller of the auth activity under "ema_auth_result" with
     * RESULT_OK, then closes the activity.
     */
    override fun onLoginSuccess(result: EMAResult) {
        val activity = requireActivity()
        val data = Intent()
        data.putExtra("ema_auth_result", result)
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }

    override fun openTfaScreen(
        login: String,
        password: String,
        tfaStatuses: TFAStatuses,
        recoveryCodesLeft: Int,
        authType: Int
    ) {
        // The entered login and password go with the action, so the two-factor screen can finish
        // the sign-in.
        val action = AuthFragmentDirections.actionFta(tfaStatuses, recoveryCodesLeft, authType)
        action.setEnteredEmailAddress(login)
        action.setEnteredPassword(password)
        findNavController().navigate(action)
    }

    override fun openConfirmScreen(
        login: String,
        immediate: Boolean,
        confirmationRequired: Boolean,
        afterMergeRegister: Boolean
    ) {
        // The account dialog is closed before navigating, so it does not stay over the
        // confirmation screen.
        if (accountDialog != null) {
            accountDialog!!.dismiss()
            accountDialog = null
        }

        val action = LoginDirections.actionConfirmEmail()
        action.setEnteredEmailAddress(login)
        // The value is inverted: immediate true sets needToCheckImmediately false, and immediate
        // false sets it true.
        action.setNeedToCheckImmediately(!immediate)
        action.setConfirmationRequired(confirmationRequired)
        action.setAfterMergeRegister(afterMergeRegister)
        findNavController().navigate(action)
    }

    override fun showProgress() {
        dataBinding.progressLayout.show()
    }

    /**
     * Returns true once the dialog is shown, which stops onNextClicked from navigating. It returns
     * false when no stored accounts exist.
     */
    fun showAccountSelectDialog(fromNext: Boolean): Boolean {
        val accountArray = AccountManagerHelper.getAccountsByType(requireContext())
        if (accountArray.isEmpty()) {
            return false
        }

        accountDialog = EmaDialogs.showAccountSelect(
            requireActivity(),
            accountArray,
            object : EmaDialogs.AccountSelectCallback() {
                // Adding another account leads to the same auth screen as pressing next without
                // stored accounts.
                override fun onAddAccount() {
                    navigateToAuth()
                }

                override fun onAccountSelected(account: KSIDAccount) {
                    EmaPreferences.setOnboardingShowed()
                    presenter.selectAccount(account)
                }
            })
        return true
    }

    override fun showXauthExpiredError() {
        EmaDialogs.showAlert(
            activity,
            R.string.S_EMA_INFORMATION,
            R.string.S_EMA_XAUTH_TOKENS_EXPIRED_ALERT,
            R.string.S_EMA_OK,
            null
        )
    }
}
