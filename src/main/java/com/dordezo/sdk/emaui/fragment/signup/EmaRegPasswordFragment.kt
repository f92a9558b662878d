/*
 * Drives the password step of sign-up: it reads the email and an affiliate token from navigation
 * arguments, wires the password field, strength view and buttons, and hands password checks and
 * registration to EmaRegPresenter. The presenter answers through the EmaRegView callbacks, which
 * update the strength view and error state, show progress, navigate to email confirmation or
 * return the result to the activity. Text and focus changes on the password field both trigger a
 * check and reveal the indicator layout, and the strength view expands by an animated height
 * change. receivedEmail must be set in onCreate before onViewCreated reads login.
 */
package com.dordezo.sdk.emaui.fragment.signup

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import com.dordezo.sdk.emaui.base.BaseMvpFragment
import com.dordezo.sdk.emaui.model.EMAResult

import com.dordezo.passwarden.R

import app.auth.register.presenter.EmaRegFragmentDirections
import app.auth.register.presenter.EmaRegPasswordFragmentArgs
import app.auth.register.presenter.EmaRegPresenter
import app.auth.register.presenter.EmaRegView
import app.databinding.RegistrationLayoutBinding

import ema.util.Analytics
import ema.util.DefaultTextWatcher
import ema.util.EmaPreferences
import ema.util.KeyboardUtils
import ema.util.PasswordValidator
import ema.util.PresenterFactory
import ema.util.applyPadding
import ema.util.ViewUtils.getFraction as getFloatFromResources
import ema.util.hide
import ema.util.ViewUtils.setGuidelinePercent
import ema.util.show
import ema.util.ViewUtils.fromHtml as toSpanned

class EmaRegPasswordFragment :
    BaseMvpFragment<EmaRegView, EmaRegPresenter, RegistrationLayoutBinding>(), EmaRegView {

    /**
     * Set only from navigation arguments in onCreate; login reads it, so if the arguments are null
     * any later read throws UninitializedPropertyAccessException.
     */
    private lateinit var receivedEmail: String
    /**
     * Passed unchanged as the last argument of every presenter.register call; null when the
     * arguments carry no value.
     */
    private var pendingToken: String? = null
    /**
     * Holds the running height animation so that a new expand or collapse can cancel it first.
     */
    private var strengthAnimator: ValueAnimator? = null
    private val animationLock = Any()

    override var presenter: EmaRegPresenter = PresenterFactory.createPresenter()

    override fun getLayoutId() = R.layout.ema_fragment_reg_password
    override fun getSoftInputMode() = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    val login: String get() = receivedEmail

    /**
     * Always returns true, so the back press is consumed here; the presenter is called only while
     * the back button is visible.
     */
    override fun onBackPressed(): Boolean {
        Analytics.getInstance().logEvent("clicked_back_on_pass_signup")
        if (dataBinding.backButton.isVisible) presenter.onRegisterClicked()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = EmaRegPasswordFragmentArgs.fromBundle(it)
            receivedEmail = args.receivedEmail
            pendingToken = args.affiliateClickId
            args.marketingAccepted
        }
    }

    /**
     * Hands the result to the hosting activity under the "ema_auth_result" extra with RESULT_OK,
     * then finishes that activity, which ends the flow.
     */
    override fun onRegistered(emaResult: EMAResult) {
        val intent = Intent()
        intent.putExtra("ema_auth_result", emaResult)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    override fun onShowKeyboard() {
        super.onShowKeyboard()
        // Posted so that the scroll runs after the current message, once the resized layout is in
        // place.
        dataBinding.contentScroll.post { scrollToBottom() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.getInstance().logEvent("screen_open_confirmation")
        val regBlock = dataBinding.regBlock
        regBlock.applyPadding(applyStatusBarTopOffset = true)

        val backButton = dataBinding.backButton
        backButton.applyPadding(applyRightOffset = true)

        val contentLayout = dataBinding.contentLayout
        contentLayout.applyPadding(applyBottomOffset = true)

        val titleText = dataBinding.titleText
        titleText.applyPadding(applyRightOffset = true)

        val topGuideline = dataBinding.topGuideline
        setGuidelinePercent(
            topGuideline,
            requireContext(),
            getFloatFromResources(resources, R.dimen.ema_default_top_logo_guideline_percent)
        )

        val emailText = dataBinding.emailText
        emailText.text = login

        val termsText = dataBinding.termsText
        // Without LinkMovementMethod the links in the spanned terms text would be drawn but would
        // not react to taps.
        termsText.movementMethod = LinkMovementMethod.getInstance()
        termsText.text = toSpanned(getStringById(R.string.S_EMA_BY_CONTINUING_YOU_AGREE))

        val signupBlock = regBlock
        signupBlock.setOnClickListener { onRootClick(it) }

        val contentLayout1 = contentLayout
        contentLayout1.setOnClickListener { onContentClick(it) }

        val passStrengthView = dataBinding.passStrengthView
        passStrengthView.setIndicators(
            arrayOf<View>(dataBinding.indicator1, dataBinding.indicator2, dataBinding.indicator3)
        )
        passStrengthView.setOnClickListener { onStrengthClick(it) }

        backButton.setOnClickListener { onBackClick(it) }
        dataBinding.passwordEdit.setOnFocusChangeListener { v, hasFocus -> onPasswordFocusChanged(v, hasFocus) }
        // Each edit reveals the indicator layout, animates it only while the field has focus, and
        // asks the presenter to check the new text.
        dataBinding.passwordEdit.addTextChangedListener(object : DefaultTextWatcher {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                showIndicators(false)
                presenter.checkPassword(text, false)
            }
        })
        dataBinding.passwordEdit.setOnClickListener { onPasswordClick(it) }
        dataBinding.passwordEdit.setOnEditorActionListener { v, actionId, event ->
            onPasswordEditorAction(
                v,
                actionId,
                event
            )
        }
        dataBinding.signUpButton.setOnClickListener { onContinueClick(it) }
    }

    override fun openConfirmScreen(
        login: String,
        skipImmediateCheck: Boolean,
        confirmationRequired: Boolean,
        afterMergeRegister: Boolean
    ) {
        EmaPreferences.setLastAuthState(2)
        // Clearing the field fires the text watcher, so a check of the empty text runs before the
        // navigation below.
        dataBinding.passwordEdit.setText("")

        val navDirection =
            EmaRegFragmentDirections.actionConfirmEmail().apply {
                setEnteredEmailAddress(login)
                // Inverted here because the source flag means skip, while the destination argument
                // means check now.
                setNeedToCheckImmediately(!skipImmediateCheck)
                setConfirmationRequired(confirmationRequired)
                setAfterMergeRegister(afterMergeRegister)
                setFromAuth(true)
            }

        findNavController().navigate(navDirection)
    }

    private fun onPasswordFocusChanged(view: View, hasFocus: Boolean) {
        showIndicators()
        presenter.checkPassword(dataBinding.passwordEdit.text.toString(), true)
    }

    fun showIndicators(skipShow: Boolean = false) {
        if (skipShow) return

        val indicatorsLayout = dataBinding.indicatorsLayout
        // The layout is shown on every call without skipShow, but the height animation runs only
        // when passwordEdit has focus.
        indicatorsLayout.show()

        if (dataBinding.passwordEdit.hasFocus()) {
            val visible = true
            postStrengthAnimation(visible)
        }
    }

    // Expands the strength view to its measured height, or collapses it to zero.
    private fun animatePasswordStrength(visible: Boolean) {
        synchronized(animationLock) {
            // Cancelling first stops an earlier animator from writing the height alongside the new
            // one.
            strengthAnimator?.cancel()
            strengthAnimator = if (visible) {
                val emailWidth = dataBinding.passwordEdit.width
                val widthMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(emailWidth, View.MeasureSpec.EXACTLY)
                // A height spec of 0 is UNSPECIFIED mode with size 0, so the view measures its
                // natural height at exactly the field's width.
                dataBinding.passStrengthView.measure(widthMeasureSpec, 0)
                val height = dataBinding.passStrengthView.height
                val measuredHeight: Int = dataBinding.passStrengthView.measuredHeight
                // Starts from the current height, so an interrupted expansion continues smoothly;
                // for example, from 40 to a measured 120 px over 400 ms.
                ValueAnimator.ofInt(height, measuredHeight)
            } else {
                val height = dataBinding.passStrengthView.height
                // Collapses from whatever height the view has right now down to 0.
                ValueAnimator.ofInt(height, 0)
            }
            strengthAnimator?.apply {
                duration = 400L
                interpolator = DecelerateInterpolator()
                addUpdateListener { animator ->
                    applyStrengthHeight(visible, animator)
                }
                start()
            }
        }
    }

    private fun applyStrengthHeight(visible: Boolean, animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        val layoutParams = dataBinding.passStrengthView.layoutParams
        layoutParams.height = value
        // Reassigning layoutParams requests a new layout, so each animation frame actually resizes
        // the view.
        dataBinding.passStrengthView.layoutParams = layoutParams
    }

    private fun postStrengthAnimation(visible: Boolean) {
        // Posting defers the animation until the current message ends, so passwordEdit has
        // normally been laid out and its width is non-zero for the measure spec.
        dataBinding.passwordEdit.post { animatePasswordStrength(visible) }
    }

    private fun scrollToBottom() {
        dataBinding.contentScroll.fullScroll(View.FOCUS_DOWN)
    }

    private fun onRootClick(view: View) {
        // Passing true makes showIndicators return before it touches the layout, so this click
        // leaves the indicators as they are.
        showIndicators(true)
    }

    private fun onContentClick(view: View) {
        showIndicators(true)
    }

    private fun onStrengthClick(view: View) {
        showIndicators(true)
    }

    private fun onBackClick(view: View) {
        hideKeyboard()
        // Hides the keyboard first, then runs the same logic as the system back press, including
        // its analytics event.
        onBackPressed()
    }

    private fun onPasswordClick(view: View) {
        showIndicators()
    }

    private fun onPasswordEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.register(login, dataBinding.passwordEdit.text.toString(), true, pendingToken)
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs after register is called.
        return false
    }

    private fun onContinueClick(view: View) {
        // Same call as the DONE key, so both paths register the shown email with the token from
        // the arguments.
        presenter.register(login, dataBinding.passwordEdit.text.toString(), true, pendingToken)
    }

    override fun returnToAuthScreen() {
        // Pops this fragment off the navigation back stack, returning to the previous destination.
        findNavController().popBackStack()
    }

    override fun setPassCheckResults(results: PasswordValidator.PasswordStrength, isTyping: Boolean) {
        // When typing leaves the field empty, only the strength view is refreshed and the error
        // state stays as it was.
        if (isTyping && dataBinding.passwordEdit.text.isNullOrEmpty()) {
            dataBinding.passStrengthView.setResult(results)
            return
        } else if (!dataBinding.passwordEdit.hasFocus()) {
            dataBinding.passwordEdit.setErrorState(!results.isAcceptable())
        }
        dataBinding.passStrengthView.setResult(results)
    }

    override fun showProgress() {
        dataBinding.progressLayout.show()
    }

    override fun hideProgress() {
        dataBinding.progressLayout.hide()
    }

    override fun showError(message: String?) {
        super.showError(message)
    }

    override fun showSignUpPassNotPassError() {
        // Marking the error and requesting focus sends the user back to the field;
        // showWrongSignupPassword below also hides the keyboard and shows a message.
        dataBinding.passwordEdit.setErrorState(true)
        dataBinding.passwordEdit.requestFocus()
    }

    override fun showEmptySignupPass() {
        dataBinding.passwordEdit.setErrorState(true)
        dataBinding.passwordEdit.requestFocus()
    }

    override fun showWrongSignupPassword() {
        dataBinding.passwordEdit.setErrorState(true)
        dataBinding.passwordEdit.requestFocus()
        KeyboardUtils.hideKeyboardIfActive(dataBinding.passwordEdit)
        showError(R.string.S_EMA_PASS_INVALID_SYMBOLS)
    }

    override fun hideKeyboard() {
        // Called from onBackClick before the back handling runs, and from
        // showWrongSignupPassword's path through the same utility.
        KeyboardUtils.hideKeyboardIfActive(dataBinding.passwordEdit)
    }
}
