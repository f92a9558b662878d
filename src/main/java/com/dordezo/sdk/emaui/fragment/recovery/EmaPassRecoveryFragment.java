/*
 * Drives the password-recovery screen, where the user enters an email address, asks the presenter
 * for a recovery link and then sees a "mail sent" state. The presenter is created when the
 * fragment is constructed. It calls back through the RecoveryView methods here, and those methods
 * switch between two layouts that toggle the same set of views. An email passed in the navigation
 * arguments is read in onCreate and written into the input in onViewCreated. From the success
 * state, the sign-in button navigates onward and carries the typed address.
 */
package com.dordezo.sdk.emaui.fragment.recovery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.fragment.FragmentKt;

import com.dordezo.sdk.emaui.base.BaseMvpFragment;

import com.dordezo.passwarden.R;
import com.dordezo.sdk.emaui.databinding.EmaPassRecoveryBinding;
import ema.login.recovery.RecoveryFragmentArgs;
import ema.login.recovery.RecoveryFragmentDirections;
import ema.login.recovery.RecoveryPresenter;
import ema.login.recovery.RecoveryView;
import ema.util.Analytics;
import ema.util.KeyboardUtils;
import ema.util.PresenterFactory;
import ema.util.ViewUtils;

public final class EmaPassRecoveryFragment extends 
BaseMvpFragment<RecoveryView, RecoveryPresenter, EmaPassRecoveryBinding> implements RecoveryView {

    /**
     * Holds the address from the navigation arguments. It stays null when the fragment has no
     * arguments, and it is only copied into the input if it is non-empty.
     */
    public String email;
    /**
     * getPresenter reads this field at call time, so the click handlers use whichever presenter
     * setPresenter last installed.
     */
    public RecoveryPresenter presenter = PresenterFactory.INSTANCE.createRecoveryPresenter();

    /**
     * Writes straight into the binding, so it only works once the view exists, unlike the email
     * field, which waits for onViewCreated.
     */
    public void setEmail(String emailAddress) {
        getDataBinding().emailET.setText(emailAddress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments can be absent, and then email stays null; the TextUtils.isEmpty check in
        // onViewCreated covers that case.
        if (getArguments() != null) {
            RecoveryFragmentArgs args = RecoveryFragmentArgs.fromBundle(getArguments());
            email = args.getEnteredEmailAddress();
        }
    }

    @Override
    public void showWrongEmail() {
        getDataBinding().emailET.setErrorState(true);
        getDataBinding().emailET.requestFocus();
    }

    @Override
    public void showProgress() {
        ViewUtils.show(getDataBinding().progressLayout);
    }

    @Override
    public void hideProgress() {
        ViewUtils.hide(getDataBinding().progressLayout);
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboardIfActive(getDataBinding().emailET);
    }

    @Override
    public void onRecoverySuccess() {
        showRecoverySuccessState();
    }

    @Override
    public RecoveryPresenter getPresenter() {
        return this.presenter;
    }

    public void setPresenter(RecoveryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ema_fragment_ema_pass_recovery;
    }

    public void openEmailClient() {
        // ACTION_MAIN with CATEGORY_APP_EMAIL launches an email app's main screen rather than a
        // compose screen, so the user can read the recovery mail.
        Intent emailIntent = new Intent(Intent.ACTION_MAIN);
        emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL);

        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            showError("No email app found!");
        }
    }

    @Override
    public boolean onBackPressed() {
        Analytics.getInstance().logEvent("clicked_back_on_forgot_password");
        // The event is logged before delegating, and the base class's result is returned
        // unchanged.
        return super.onBackPressed();
    }

    @Override
    public int getSoftInputMode() {
        // Adjust-resize makes the window shrink when the keyboard opens, which the guideline and
        // scroll changes in onShowKeyboard rely on.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    public void changeEmail() {
        showEnterEmailState();
    }

    /**
     * This method and showEnterEmailState set the same seven views in opposite ways, and
     * changeEmail returns to the entry state. A view added to one method needs a matching line in
     * the other.
     */
    public final void showRecoverySuccessState() {
        ViewUtils.hide(getDataBinding().backTV);

        getDataBinding().logoImage.setImageResource(R.drawable.ema_top_image_forgot_password_success_send);
        ViewUtils.show(getDataBinding().emailSentTV);
        getDataBinding().descriptionTV.setText(R.string.S_EMA_RECOVERY_MAIL_SENT);

        ViewUtils.hide(getDataBinding().emailET);
        ViewUtils.hide(getDataBinding().sendTV);

        ViewUtils.show(getDataBinding().signInTV);
    }

    public final void showEnterEmailState() {
        ViewUtils.show(getDataBinding().backTV);

        getDataBinding().logoImage.setImageResource(R.drawable.ema_top_image_forgot_password_input);
        ViewUtils.hide(getDataBinding().emailSentTV);
        getDataBinding().descriptionTV.setText(R.string.S_EMA_ENTER_EMAIL_TO_SEND_LINK);

        ViewUtils.show(getDataBinding().emailET);
        ViewUtils.show(getDataBinding().sendTV);

        ViewUtils.hide(getDataBinding().signInTV);
    }

    @Override
    public void onShowKeyboard() {
        super.onShowKeyboard();
        getDataBinding().bottomGuideline.setGuidelinePercent(
                ResourcesCompat.getFloat(getResources(), R.dimen.ema_default_bottom_guideline_percent_with_keyboard));

        // The scroll is queued with post so it runs after the current pass and after the guideline
        // change, and the scroll view can then reach its new bottom.
        getDataBinding().scrollView.post(() -> {
            getDataBinding().scrollView.fullScroll(View.FOCUS_DOWN);
        });
    }

    @Override
    public void onHideKeyboard() {
        super.onHideKeyboard();
        // Restores the guideline percentage used without a keyboard, undoing onShowKeyboard.
        getDataBinding().bottomGuideline.setGuidelinePercent(
                ResourcesCompat.getFloat(getResources(), R.dimen.ema_default_bottom_guideline_percent));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.getInstance().logEvent("screen_open_forgot_password");

        // Kotlin default-argument calls: the mask marks which flags keep their default values
        ViewUtils.applyInsets(getDataBinding().rootCL, false, true, false, false, false, false, 61, null);

        ViewUtils.applyInsets(getDataBinding().backTV, false, false, true, false, false, false, 59, null);

        ViewUtils.applyInsets(getDataBinding().contentCL, false, false, false, false, true, false, 47, null);

        ViewUtils.applyInsets(getDataBinding().titleTV, false, false, true, false, false, false, 59, null);

        ViewUtils.applyGuidelinePercent(getDataBinding().topGuideline,
                requireContext(), ViewUtils.getDimenFraction(getResources(), R.dimen.ema_default_top_logo_guideline_percent));

        getDataBinding().backTV.setOnClickListener((v)-> requireActivity().onBackPressed());

        // Validation is left to the presenter, which answers through showWrongEmail, showProgress
        // or onRecoverySuccess.
        getDataBinding().sendTV.setOnClickListener((v)-> getPresenter().requestRecovery(String.valueOf(getDataBinding().emailET.getText())));

        if (!TextUtils.isEmpty(email)) {
            getDataBinding().emailET.setText(email);
        }

        // The Done key on the keyboard triggers the same request as the send button.
        getDataBinding().emailET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                getPresenter().requestRecovery(String.valueOf(getDataBinding().emailET.getText()));
            }

            // Returning false leaves the action unconsumed, so the system's default handling for
            // it still runs.
            return false;
        });

        getDataBinding().signInTV.setOnClickListener((v)-> {
            // The navigation action carries the current input text, so the next screen opens with
            // the same address.
            RecoveryFragmentDirections.ActionUsePassword action = RecoveryFragmentDirections.actionUsePassword();
            action.setEmailInputValue(String.valueOf(getDataBinding().emailET.getText()));
            action.setDefaultScreenState(1);
            action.setIgnoreXauthFirstTime(true);
            FragmentKt.findNavController(this).navigate(action);
        });
    }
}
