/*
 * Runs the email-confirmation screen: the user types a six-digit code, or skips, resends, or goes
 * back. onCreate reads navigation arguments into fields. onViewCreated wires insets, click
 * handlers and a code watcher that sends a full code to the presenter. The presenter answers
 * through the EmailConfirmView callbacks: onConfirmed switches to a success state whose continue
 * button finishes the activity, onSkipped finishes at once, and onWrongCodeError clears the code
 * and shows the error.
 */
package com.dordezo.sdk.emaui.fragment.confirmation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.dordezo.sdk.emaui.R
import com.dordezo.sdk.emaui.activity.EmaAuthActivity
import com.dordezo.sdk.emaui.base.BaseMvpFragment
import com.dordezo.sdk.emaui.databinding.EmaEmailConfirmBinding
import com.dordezo.sdk.emaui.model.EMAResult
import app.ema.confirmemail.EmaEmailConfirmFragmentArgs
import app.ema.confirmemail.EmailConfirmPresenter
import app.ema.confirmemail.EmailConfirmView
import ema.util.DefaultTextWatcher
import ema.util.KeyboardUtils
import ema.util.PresenterFactory
import ema.util.setGuidelinePercent as applyGuidePercent
import ema.util.applyInsets
import ema.util.getFloatResource as getFloatDimen
import ema.util.hide
import ema.util.show
import ema.util.setVisible as showIf
import ema.util.toStyledText

class EmaEmailConfirmFragment : BaseMvpFragment<EmailConfirmView, EmailConfirmPresenter, EmaEmailConfirmBinding>(),
    EmailConfirmView {

    /**
     * Created when the fragment is constructed, so the presenter already exists when the base
     * onCreate attaches the view.
     */
    override var presenter: EmailConfirmPresenter = PresenterFactory.createEmailConfirmPresenter()

    override fun getLayoutId() = R.layout.ema_fragment_ema_email_confirm
    override fun getSoftInputMode(): Int {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    private var email: String? = null
    private var needToCheckImmediately = false
    private var skipDisabled = false
    private var canResend = false
    private var fromAuth = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = EmaEmailConfirmFragmentArgs.fromBundle(it)
            email = args.enteredEmailAddress
            needToCheckImmediately = args.needToCheckImmediately
            // confirmationRequired hides the skip button. afterMergeRegister is handed to the
            // presenter on every resume.
            skipDisabled = args.confirmationRequired
            canResend = args.afterMergeRegister
            fromAuth = args.fromAuth
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.setGuestMergeRegistration(canResend)
        // Unless the arguments ask for an immediate check, the first resume only sets the flag.
        // For example, with the flag false, the first resume does nothing and every later resume,
        // such as a return from another app, checks confirmation.
        if (needToCheckImmediately) presenter.checkConfirmationNow() else needToCheckImmediately = true
    }

    override fun onStop() {
        super.onStop()
        // The countdown is stopped whenever the screen stops being visible.
        presenter.cancelCountdown()
    }

    /**
     * Back is always consumed. It aborts only while backTV is visible, so after the success state
     * hides it, back does nothing.
     */
    override fun onBackPressed(): Boolean {
        if (dataBinding.backTV.isVisible) presenter.abortConfirmation()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.run {
            rootCL.applyInsets(top = true)
            backTV.applyInsets(start = true)
            skipTV.applyInsets(start = true)
            contentCL.applyInsets(bottom = true)
            titleTV.applyInsets(start = true)
            topGuideline.applyGuidePercent(requireContext(), resources.getFloatDimen(R.dimen.ema_default_top_logo_guideline_percent))
            skipTV.setOnClickListener(::onSkipClicked)
            setSkipEnabled(!skipDisabled)
            backTV.setOnClickListener(::onBackClicked)
            resendTV.setOnClickListener(::onResendClicked)
            descriptionTV.text = getString(R.string.S_EMA_EMAIL_HAS_BEEN_SENT).format(email).toStyledText()
            pinView.addTextChangedListener(object : DefaultTextWatcher {
                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                    // The error state clears as soon as the code view is full again.
                    if (pinView.isFilled()) showErrorState(false)
                    // Only a six-character text triggers verification; the email argument must be
                    // non-null here or the non-null assertion throws.
                    if (text.length != 6) return
                    hideKeyboard()
                    presenter.verifyPinCode(email!!, text.toString())
                }
            })
        }
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboardIfActive(dataBinding.pinView)
    }

    override fun onShowKeyboard() {
        super.onShowKeyboard()
        // Posted so the scroll runs after the resize-mode relayout that the keyboard causes.
        dataBinding.scrollView.post { scrollToBottom() }
    }

    private fun scrollToBottom() {
        dataBinding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    private fun showErrorState(isError: Boolean) {
        dataBinding.pinView.setErrorState(isError)
        dataBinding.errorTV.showIf(isError)
        dataBinding.topImageIV.setImageResource(
            if (isError) R.drawable.ema_top_image_email_confirmation_error
            else R.drawable.ema_top_image_email_confirmation
        )
    }

    private fun onSkipClicked(v: View) {
        hideKeyboard()
        presenter.skipConfirmation()
    }

    private fun onBackClicked(v: View) {
        hideKeyboard()
        onBackPressed()
    }

    private fun onResendClicked(v: View) {
        presenter.resendConfirmationEmail(email!!)
    }

    override fun onSkipped(emaResult: EMAResult) {
        requireActivity().apply {
            val data = Intent()
            // onConfirmed returns its result under the same key, so the caller reads both outcomes
            // the same way.
            data.putExtra("ema_auth_result", emaResult)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onConfirmed(emaResult: EMAResult) {
        showSuccessState {
            requireActivity().let { act ->
                val data = Intent()
                data.putExtra("ema_auth_result", emaResult)
                act.setResult(Activity.RESULT_OK, data)
                act.finish()
            }
        }
    }

    override fun onWrongCodeError() {
        // Clearing the code re-enters the watcher with empty text, which is shorter than six
        // characters and so sends nothing.
        dataBinding.pinView.setText("")
        showErrorState(true)
    }

    override fun setSkipEnabled(enabled: Boolean) {
        dataBinding.skipTV.showIf(enabled)
    }

    override fun showError(error: String?) {
        dataBinding.pinView.setText("")
        super.showError(error)
    }

    override fun showProgress() {
        dataBinding.progressLayout.show()
    }

    override fun hideProgress() {
        dataBinding.progressLayout.hide()
    }

    /**
     * Hides the code view, resend, skip and back controls, so no further code or resend can start
     * from this screen; continue becomes the only action.
     */
    private fun showSuccessState(buttonClickListener: View.OnClickListener) {
        hideKeyboard()
        dataBinding.run {
            backTV.hide()
            topImageIV.setImageResource(R.drawable.ema_top_image_email_confirmation_success)
            congratulationsTV.show()
            descriptionTV.setText(R.string.S_EMA_YOU_SUCESSFULLY_CREATED)
            pinView.hide()
            resendTV.hide()
            resendTV.isClickable = false
            continueTV.show()
            continueTV.setOnClickListener(buttonClickListener)
            skipTV.hide()
            orTV.hide()
            errorTV.hide()
        }
    }

    override fun returnToAuthScreen() {
        // Pops back to the earlier auth screen when it opened from there; otherwise the host must
        // be an EmaAuthActivity, whose navigation graph is rebuilt.
        if (fromAuth) findNavController().popBackStack() else {
            with(requireActivity() as EmaAuthActivity) {
                this.setupNavGraph()
            }
        }
    }
}
