/*
 * Runs the screen where a two-factor code is typed, as the view half of an MVP pair with
 * TfaPresenter2. onCreate reads the token, statuses and recovery count from saved state or
 * fragment arguments and builds the presenter from them. The presenter then drives the screen
 * through the TfaView callbacks: setMethodsAvailableMapping must come before setTfaType, because
 * the link layout depends on the count it stores. Typed input goes back to the presenter once the
 * pin view is full, and a successful result finishes the host activity with RESULT_OK. A lockout
 * shows a countdown whose end restores the current method's layout.
 */
package com.dordezo.sdk.emaui.fragment.tfa

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses
import com.dordezo.sdk.emaui.activity.EmaAuthActivity
import com.dordezo.sdk.emaui.base.BaseMvpFragment
import com.dordezo.sdk.emaui.model.EMAResult
import com.dordezo.passwarden.R.dimen as AppDimens
import com.dordezo.passwarden.R
import app.auth.tfa.EmaTfaFragmentArgs
import app.auth.tfa.TfaPresenter2
import app.auth.tfa.TfaView
import app.databinding.TfaLayoutBindingBase
import ema.sdk.ui.core.util.AppComponentFactoryHolder
import ema.util.Analytics
import ema.util.DefaultTextWatcher
import ema.util.KeyboardUtils
import ema.util.PresenterFactory
import ema.util.applyInsetsTo
import ema.util.getFloatResource
import ema.util.hide
import ema.util.setVisible as setErrorVisible
import ema.util.setGuidelinePercent
import ema.util.setVisible as setVisibleIf
import ema.util.show
import ema.util.social.SocialAuthManager
import java.util.HashMap
import java.util.Locale

/**
 * Screen for entering a two-factor authentication code.
 */
class EmaTfaFragment : BaseMvpFragment<TfaView, TfaPresenter2, TfaLayoutBindingBase>(), TfaView {

    /**
     * Created once per fragment and reused for every method change; its selection goes to
     * onMethodSelected, which hands it to the presenter with the flag false.
     */
    private val methodSelector = EmaTfaMethodSelectorBottomSheet()

    init {
        methodSelector.setOnMethodSelectedListener { onMethodSelected(it) }
    }

    /**
     * Filled from enteredEmailAddress and passed as the token to the presenter, to authorize and
     * to the resend call, each time with !!.
     */
    private var authToken: String? = null
    /**
     * Filled from enteredPassword and passed with every authorize call.
     */
    private var tfaSessionId: String? = null
    /**
     * Kept only to build the presenter and to be written into the saved state.
     */
    private var recoveryKeysLeft: Int = 0
    /**
     * The authType from the arguments, sent unchanged with every authorize call even after the
     * user switches method.
     */
    private var initialTfaType: Int = 0

    /**
     * Number of true entries in the last availability mapping; updateLinksVisibility uses it to
     * choose which bottom links to show.
     */
    private var availableMethodsCount: Int = 0
    private var blockTimer: CountDownTimer? = null

    override lateinit var presenter: TfaPresenter2

    override fun getLayoutId(): Int = R.layout.ema_fragment_ema_tfa

    /**
     * Saved state takes priority over the arguments, so a recreated screen gets back the
     * presenter's statuses rather than the ones it first opened with.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Retrieve arguments.
        val args = arguments?.let { EmaTfaFragmentArgs.fromBundle(it) }
        // With no arguments both fields stay null, and the !! in the presenter creation below
        // throws.
        args?.let {
            authToken = it.enteredEmailAddress
            tfaSessionId = it.enteredPassword
        }
        val tfaStatuses: TFAStatuses? = if (savedInstanceState?.containsKey(ARG_TFA_STATUSES) == true)
                    savedInstanceState.getParcelable(ARG_TFA_STATUSES)
                else
                    args?.tfaStatuses
        // Falls back to 0 when neither the saved bundle nor the arguments supply a count.
        recoveryKeysLeft = if (savedInstanceState?.containsKey(ARG_RECOVERY_KEYS_LEFT) == true)
                savedInstanceState.getInt(ARG_RECOVERY_KEYS_LEFT)
            else
                args?.recoveryKeysLeft ?: 0
        // Save the initial TFA type.
        args?.authType?.let {
            initialTfaType = it
        }

        // Both social delegates come from the shared SocialAuthManager instance and are passed
        // straight into the presenter.
        val authConfig = SocialAuthManager.INSTANCE.facebookDelegate
        val component = SocialAuthManager.INSTANCE.getGoogleDelegate(requireContext())

        // Create the MVP presenter.
        presenter = PresenterFactory.createTfaPresenter(
            recoveryKeysLeft, tfaStatuses!!, authToken!!, authConfig, component
        )

        // The presenter is set before the base class creation step runs, so it exists by the time
        // that step can reach it.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running lockout countdown, so its callbacks no longer reach the binding after
        // the fragment is gone.
        blockTimer?.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the presenter's current statuses under the key that onCreate checks first when
        // the screen is rebuilt.
        outState.putParcelable(ARG_TFA_STATUSES, presenter.tfaStatuses)
        outState.putInt(ARG_RECOVERY_KEYS_LEFT, recoveryKeysLeft)
        super.onSaveInstanceState(outState)
    }

    override fun onShowKeyboard() {
        super.onShowKeyboard()
        // Scroll to the bottom.
        dataBinding.contentScroll.post { scrollToBottom() }
    }

    /**
     * Posted from onShowKeyboard so the scroll waits until the resized layout has been handled and
     * the pin view stays in sight.
     */
    private fun scrollToBottom() {
        dataBinding.contentScroll.fullScroll(View.FOCUS_DOWN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.getInstance().logEvent("screen_open_2fa")
        // Apply window insets to the root, toolbar, content and title.
        dataBinding.rootCL.applyInsetsTo(bottomMargin = true)
        dataBinding.backTV.applyInsetsTo(topMargin = true)
        dataBinding.contentCL.applyInsetsTo(horizontalMargin = true)
        dataBinding.titleTV.applyInsetsTo(topMargin = true)

        dataBinding.topGuideline.setGuidelinePercent(
            requireContext(),
            resources.getFloatResource(AppDimens.ema_default_top_logo_guideline_percent)
        )

        dataBinding.contactSupportLL.setOnClickListener { onContactSupportClick(it) }
        dataBinding.useBackupCodeLL.setOnClickListener { onBackupCodeClick(it) }
        dataBinding.anotherTfaTV.setOnClickListener { onAnotherMethodClick(it) }
        dataBinding.backTV.setOnClickListener { onBackButtonClick(it) }
        dataBinding.resendEmailCodeTV.setOnClickListener { onResendCodeClick(it) }

        // Fires on every edit, including the setText("") resets elsewhere; those give length 0,
        // which never equals the pin's item count.
        dataBinding.pinView.addTextChangedListener(object : DefaultTextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                if (dataBinding.pinView.isFilled) {
                    showWrongCodeError(false)
                }
                // Authorizes as soon as the length reaches the current item count, for example on
                // the sixth digit for types 2 and 3 or the eighth for type 10.
                if (s.length == dataBinding.pinView.itemCount) {
                    presenter.authorize(
                        authToken!!,
                        tfaSessionId!!,
                        s.toString(),
                        initialTfaType
                    )
                }
            }
        })
    }

    override fun setMethodsAvailableMapping(mapping: HashMap<Int, Boolean>?) {
        methodSelector.setMethodsAvailableMapping(mapping)
        // Counts only methods flagged true, so {2: true, 3: false, 10: true} stores 2. A null
        // mapping reaches the selector but then throws here.
        availableMethodsCount = mapping!!.values.count { isAvailable -> isAvailable }
    }

    /**
     * Switching method or a finished lockout both land here: the input is cleared, shown again and
     * the countdown cancelled. An unknown type keeps the old texts but still updates the selector
     * and the links.
     */
    override fun setTfaType(tfaType: Int) {
        dataBinding.pinView.setText("")
        dataBinding.pinView.show()
        dataBinding.timerTV.hide()
        blockTimer?.cancel()

        when (tfaType) {
            3 -> {
                dataBinding.titleTV.text = getString(R.string.S_EMA_ONE_TIME_PASS)
                dataBinding.subtitleText.text = getString(R.string.S_EMA_ENTER_A_CODE_SENT_TO_YOUR_EMAIL)
                dataBinding.pinView.itemCount = CODE_LENGTH
                dataBinding.pinView.itemWidth = resources.getDimensionPixelSize(AppDimens.ema_pin_view_item_size)
                dataBinding.topImage.setImageResource(R.drawable.ema_top_image_tfa_email)
            }
            2 -> {
                dataBinding.titleTV.text = getString(R.string.S_EMA_AUTHENTICATOR_APP)
                dataBinding.subtitleText.text = getString(R.string.S_EMA_ENTER_CODE_FROM_AUTHENTICATOR)
                dataBinding.pinView.itemCount = CODE_LENGTH
                dataBinding.pinView.itemWidth = resources.getDimensionPixelSize(AppDimens.ema_pin_view_item_size)
                dataBinding.topImage.setImageResource(R.drawable.ema_top_image_tfa_authapp)
            }
            10 -> {
                dataBinding.titleTV.text = getString(R.string.S_EMA_BACKUP_CODE)
                dataBinding.subtitleText.text = getString(R.string.S_EMA_ENTER_ONE_OF_8_DIGIT_BACKUP_CODES)
                // Backup codes use the smaller item width so eight boxes fit where the other types
                // show six.
                dataBinding.pinView.itemWidth = resources.getDimensionPixelSize(AppDimens.ema_pin_view_item_size_small)
                dataBinding.pinView.itemCount = BACKUP_CODE_LENGTH
                dataBinding.topImage.setImageResource(R.drawable.ema_top_image_tfa_backup)
            }
        }
        methodSelector.setSelectedTFAMethod(tfaType)
        updateLinksVisibility()
    }

    /**
     * Every link is hidden first, so only the branch chosen below decides what is visible.
     */
    private fun updateLinksVisibility() {
        dataBinding.resendEmailCodeTV.hide()
        dataBinding.anotherTfaTV.hide()
        dataBinding.useBackupCodeLL.hide()
        dataBinding.contactSupportLL.hide()
        dataBinding.bottomBarDivider1.hide()
        // No other authentication methods are available, or a backup code is being entered.
        if (availableMethodsCount == 0 || presenter.tfaType == 10) {
            // Show "Contact Support" only.
            dataBinding.contactSupportLL.show()
            // The "trouble" line is hidden only on type 3, where the contact text is centred on
            // its own.
            dataBinding.contactSupportTroubleTV.setVisibleIf(presenter.tfaType != 3)
            dataBinding.contactSupportContactText.gravity = if (presenter.tfaType == 3)
                Gravity.CENTER
            else
                Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            // This state can be missing, in which case isEmailOtpActive and isEmailOtpInactive are
            // both false.
            val emailOtpState = presenter.tfaStatuses.stateMapping[3]
            val isEmailOtpActive = emailOtpState?.isActive == true
            val isEmailOtpInactive = emailOtpState?.isActive == false
            // Resend is offered only when type 3 is the current type and its state is active.
            if (isEmailOtpActive && presenter.tfaType == 3) {
                dataBinding.resendEmailCodeTV.show()
                dataBinding.bottomBarDivider1.show()
            }
            // With exactly one other method, a direct link replaces the method chooser. For
            // example, type 3 active and current with backup codes active shows Resend and Use
            // Backup Code, hides the trouble line and centres the text.
            if (availableMethodsCount == 1) {
                val isBackupCodeAvailable =
                    presenter.tfaStatuses.stateMapping[10]?.isActive == true
                if (isBackupCodeAvailable) {
                    // Show "Use Backup Code" instead of "Switch To Any Other Method".
                    dataBinding.useBackupCodeLL.show()
                    dataBinding.useBackupCodeTroubleTV.setVisibleIf(
                        presenter.tfaType != 3 || isEmailOtpInactive)
                    dataBinding.useBackupCodeUseText.gravity = if (presenter.tfaType == 3 &&
                        isEmailOtpActive) Gravity.CENTER
                    else
                        Gravity.START or Gravity.CENTER_VERTICAL
                } else {
                    // Show "Contact Support" instead of "Switch To Any Other Method".
                    dataBinding.contactSupportLL.show()
                    dataBinding.contactSupportTroubleTV.setVisibleIf(
                        presenter.tfaType != 3 || isEmailOtpInactive)
                    dataBinding.contactSupportContactText.gravity = if (presenter.tfaType == 3 &&
                        isEmailOtpActive) Gravity.CENTER
                    else
                        Gravity.START or Gravity.CENTER_VERTICAL
                }
            } else {
                // Show "Switch To Any Other Method".
                dataBinding.anotherTfaTV.show()
            }
        }
    }

    override fun showProgress() {
        hideKeyboard()
        dataBinding.progressLayout.show()
    }

    override fun hideProgress() {
        dataBinding.progressLayout.hide()
    }

    /**
     * A wrong code clears the input and puts the pin view in error with empty text, while errorTV
     * is toggled for the message. Passing false clears both the error and errorTV.
     */
    override fun showWrongCodeError(isWrong: Boolean) {
        if (isWrong) {
            dataBinding.pinView.setText("")
            dataBinding.pinView.error = ""
        } else {
            dataBinding.pinView.error = null
        }
        dataBinding.errorTV.setErrorVisible(isWrong)
        // Swaps the top image to the error variant for the current type; other types keep their
        // image.
        when (presenter.tfaType) {
            2 ->
                dataBinding.topImage.setImageResource(
                    if (isWrong) R.drawable.ema_top_image_tfa_authapp_error
                    else R.drawable.ema_top_image_tfa_authapp
                )
            3 ->
                dataBinding.topImage.setImageResource(
                    if (isWrong) R.drawable.ema_top_image_tfa_email_error
                    else R.drawable.ema_top_image_tfa_email
                )
            10 ->
                dataBinding.topImage.setImageResource(
                    if (isWrong) R.drawable.ema_top_image_tfa_backup_error
                    else R.drawable.ema_top_image_tfa_backup
                )
        }
    }

    override fun showAuthSuccess(result: EMAResult?) {
        finishWithResult(result)
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboardIfActive(dataBinding.pinView)
    }

    /**
     * "Got it" requests type 10 again with the flag true, and "Close" does nothing.
     */
    override fun showBackupCodeWarningDialog() {
        AppComponentFactoryHolder
            .showConfirmDialog(activity, R.string.S_EMA_SIGN_IN_WITH_BACKUP_CODE, R.string.S_EMA_BACKUP_CODE_ALERT_TEXT, R.string.S_EMA_CLOSE,
                R.string.S_EMA_GOT_IT, {dialog, which: Int ->
                    ignoreDialogClick(dialog, which)
                }, { dialog, which: Int ->
                    onBackupCodeWarningConfirmed(dialog, which)
                })
    }

    /**
     * blockedUntil is used as a duration in seconds, and the CountDownTimer ticks once per second.
     */
    override fun showBlockedError(blockedUntil: Int) {
        dataBinding.pinView.hide()
        dataBinding.pinView.setText("")
        dataBinding.subtitleText.text = getString(R.string.S_EMA_ACCOUNT_BLOCKED_TO_1_HOUR)
        dataBinding.timerTV.show()
        when (presenter.tfaType) {
            2 ->
                dataBinding.topImage.setImageResource(R.drawable.ema_top_image_tfa_authapp_blocked)
            3 ->
                dataBinding.topImage.setImageResource(R.drawable.ema_top_image_tfa_email_blocked)
            10 ->
                dataBinding.topImage.setImageResource(R.drawable.ema_top_image_tfa_backup_blocked)
        }

        hideKeyboard()

        // Any earlier countdown is cancelled first so two timers never write to timerTV at once.
        blockTimer?.cancel()
        blockTimer = object : CountDownTimer((blockedUntil * 1000).toLong(), 1000L) {
            override fun onFinish() {
                dataBinding.timerTV.hide()
                // Reapplies the current type, which shows the pin view again and hides the timer.
                setTfaType(presenter.tfaType)
            }

            override fun onTick(millisUntilFinished: Long) {
                dataBinding.timerTV.text = formatTime(millisUntilFinished)
            }
        }.start()

        updateLinksVisibility()
    }

    /**
     * Minutes and seconds only, with whole hours dropped: 3725000 ms is 3725 s, giving 125 s after
     * the modulo and "02:05".
     */
    private fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.getDefault(), "%02d:%02d", seconds % 3600 / 60, seconds % 60)
    }

    /**
     * Marks the field as an error without clearing what was typed.
     */
    override fun showNotEnoughSymbolsError() {
        dataBinding.pinView.error = ""
    }

    /**
     * Both showError overloads clear the pin view after the base class reports the error, so the
     * next attempt starts empty.
     */
    override fun showError(message: String?) {
        super.showError(message)
        dataBinding.pinView.setText("")
    }

    override fun showError(code: Int) {
        super.showError(code)
        dataBinding.pinView.setText("")
    }

    /**
     * The result is put under the "ema_auth_result" extra and the host activity is finished, which
     * ends the whole auth flow and not just this screen.
     */
    private fun finishWithResult(result: EMAResult?) {
        val intent = Intent()
        intent.putExtra("ema_auth_result", result)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    override fun onBackPressed(): Boolean {
        Analytics.getInstance().logEvent("clicked_cancel_on_2fa_screen")
        return super.onBackPressed()
    }

    private fun onBackButtonClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onAnotherMethodClick(view: View) {
        Analytics.getInstance().logEvent("clicked_another_method_on_2fa_screen")
        showMethodChooser()
    }

    private fun onContactSupportClick(view: View) {
        sendSupportBroadcast()
    }

    /**
     * Requests type 10 with the flag false; only the warning dialog's confirm button sends true.
     */
    private fun onBackupCodeClick(view: View) {
        presenter.onTfaTypeSelected(10, false)
    }

    private fun onMethodSelected(methodId: Int) {
        presenter.onTfaTypeSelected(methodId, false)
    }

    private fun onTfaNotSupportedOk(dialog: DialogInterface, which: Int) {
        requireActivity().onBackPressed()
    }

    /**
     * The OK button leads back through the activity's back handling.
     */
    fun showTfaNotSupportedAlert() {
        AppComponentFactoryHolder
            .showMessage(activity, "", R.string.S_OK) { dialog, which: Int ->
                onTfaNotSupportedOk(dialog, which)
            }
    }

    private fun ignoreDialogClick(dialog: DialogInterface, which: Int) {}

    private fun onBackupCodeWarningConfirmed(dialog: DialogInterface, which: Int) {
        presenter.onTfaTypeSelected(10, true)
    }

    private fun showMethodChooser() {
        methodSelector.show(childFragmentManager, "ema_tfa_method_chooser")
    }

    override fun getSoftInputMode(): Int =
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    /**
     * Logs the event, then passes only authToken to presenter.onCodeEntered.
     */
    private fun onResendCodeClick(view: View) {
        Analytics.getInstance().logEvent("clicked_resend_code_on_2fa_screen")
        presenter.onCodeEntered(authToken!!)
    }

    companion object {
        /**
         * The length of the TFA authentication code.
         */
        private const val CODE_LENGTH = 6

        /**
         * The length of the TFA backup code.
         */
        private const val BACKUP_CODE_LENGTH = 8

        /**
         * Both keys are used only in the saved-state bundle, never in the arguments.
         */
        private const val ARG_TFA_STATUSES = "tfa_statuses"

        private const val ARG_RECOVERY_KEYS_LEFT = "recovery_keys_left"
    }
}
