/*
 * Runs a single authentication screen whose layout switches between three modes held in
 * currentState: 0 is the main entry by email, 1 is password sign-in, and 2 is sign-up with a terms
 * panel. onCreate installs the presenter before the base class runs and copies the navigation
 * arguments into fields. onViewCreated wires every listener, hands the state to the presenter and
 * starts any prefilled or social login; onViewStateRestored then draws the state through
 * handleState, which also offers saved accounts. Clicks and editor actions read currentState to
 * pick a presenter call, and the presenter answers through the AuthView callbacks, which redraw,
 * navigate onward, or finish the activity with an EMAResult under the extra ema_auth_result.
 */
package com.dordezo.sdk.emaui.fragment.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;

import com.evernote.android.state.StateReflection;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.AccountManagerHelper;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSStringProviderManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.StringUtils;
import com.dordezo.sdk.emaui.R;
import com.dordezo.sdk.emaui.activity.EmaAuthActivity;
import com.dordezo.sdk.emaui.base.BaseMvpFragment;
import com.dordezo.sdk.emaui.databinding.FragmentAuthBinding;
import com.dordezo.sdk.emaui.fragment.webview.EmaSimpleWebViewFragment;
import com.dordezo.sdk.emaui.model.EMAResult;
import ema.base.BasePresenter;
import app.auth.navigation.AuthFragmentDirections;
import com.dordezo.sdk.emaui.presentation.auth.AuthPresenter;
import com.dordezo.sdk.emaui.presentation.auth.AuthView;
import com.dordezo.sdk.emaui.presentation.auth.EmaAuthFragmentArgs;
import ema.util.Analytics;
import ema.sdk.ui.core.util.AppComponentFactoryHolder;
import ema.util.EmaPreferences;
import ema.util.EndButtonTouchHelper;
import ema.util.KeyboardUtils;
import ema.util.PresenterFactory;
import ema.util.ViewUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The fragment is its own AuthView, so every presenter callback below runs on this instance.
 */
public final class EmaAuthFragment extends BaseMvpFragment<AuthView, AuthPresenter, FragmentAuthBinding>
    implements AuthView {

  // 0: main auth, 1: sign in, 2: sign up
  @StateReflection
  private int currentState = -1;
  /**
   * Copied from the navigation arguments in onCreate. It is passed to the presenter on sign-up and
   * skip, and as the affiliate click id when password sign-up opens.
   */
  public String launchSource;
  public boolean skipEnabled;
  public boolean needToLogout;
  public String prefillLogin;
  public String prefillPassword;
  /**
   * A value of -1 from the arguments is turned into 0, meaning no social login. 1 and 2 are the
   * codes the Facebook and Google buttons pass to socialLogin.
   */
  public int socialProvider;
  public String savedEmail;
  /**
   * When this is non-empty, Skip continues with this login instead of continuing without one.
   */
  public String skipLogin;

  /**
   * Saved with currentState by the generated state saver. Once true, showAccountSelectDialog
   * offers nothing, and nothing shown here sets it back to false.
   */
  @StateReflection
  private boolean xAuthDialogShowed;

  /**
   * Held so a second account dialog is not stacked over one that is still showing, and so
   * openConfirmScreen can dismiss it.
   */
  public AlertDialog accountDialog;
  /**
   * Assigned in onCreate through setPresenterImpl before super.onCreate, so it is set before the
   * base class starts.
   */
  public AuthPresenter presenter;

  //region fragment actions
  public final void openSignUpWithPassword(String email, boolean isSignedUpWithEmail) {
    AuthFragmentDirections.ActionRegWithPasswordDirections action =
        AuthFragmentDirections.actionRegWithPassword();
    // The flag is sent as marketing-accepted and the email as the received email for the password
    // sign-up screen.
    action.setMarketingAccepted(isSignedUpWithEmail);
    action.setReceivedEmail(email);
    action.setAffiliateClickId(launchSource);
    FragmentKt.findNavController(this).navigate(action);
  }
  //endregion

  private static void onTermsSocialSignUpClick(EmaAuthFragment fragment, View view) {

    Analytics.getInstance().logEvent("clicked_sign_up_on_terms_and_marketing");

    // Stays null when the terms email field is hidden, so the presenter then receives a null
    // email.
    String email = null;

    // termsEmailET is visible only after a non-cancelable showSocialRegisterDialog;
    // enterSignUpState hides it.
    if (fragment.getDataBinding().termsDialog.termsEmailET.getVisibility() == View.VISIBLE) {
      email = String.valueOf(fragment.getDataBinding().termsDialog.termsEmailET.getText());
    }

    fragment.getPresenter().signUpWithEmail(email, true, fragment.launchSource);
  }

  private static void onTermsCancelClick(EmaAuthFragment fragment, View view) {
    Analytics.getInstance().logEvent("clicked_cancel_on_terms_and_marketing");
    fragment.showMainAuthScreen();
  }

  private static void onTermsCancelSkipClick(EmaAuthFragment fragment, View view) {
    Analytics.getInstance().logEvent("clicked_cancel_on_terms_and_marketing");
    fragment.showMainAuthScreen();
    // Unlike the plain cancel handler, this one also resets the presenter after returning to the
    // main screen.
    fragment.getPresenter().reset();
  }

  private static void onTermsSignUpClick(EmaAuthFragment fragment, View view) {
    Analytics.getInstance().logEvent("clicked_sign_up_on_terms_and_marketing");

    String email;

    // The email typed in the terms panel takes precedence; otherwise the main email field is used.
    if (fragment.getDataBinding().termsDialog.termsEmailET.getVisibility() == View.VISIBLE) {
      email = String.valueOf(fragment.getDataBinding().termsDialog.termsEmailET.getText());
    } else {
      email = String.valueOf(fragment.getDataBinding().emailET.getText());
    }

    fragment.getPresenter().signUpWithEmail(email, true, fragment.launchSource);
  }

  private static void onSignUpWithPasswordClick(EmaAuthFragment fragment, View view) {
    Analytics.getInstance().logEvent("clicked_sign_up_with_password");
    String email;

    if (fragment.getDataBinding().termsDialog.termsEmailET.getVisibility() == View.VISIBLE) {
      email = String.valueOf(fragment.getDataBinding().termsDialog.termsEmailET.getText());
    } else {
      email = String.valueOf(fragment.getDataBinding().emailET.getText());
    }
    // true is passed as marketing-accepted.
    fragment.openSignUpWithPassword(email, true);
  }

  /**
   * Enters the sign-up state once if the hosting activity has its flag set, then clears the flag.
   */
  public final void handleSignUpFromActivity() {

    FragmentActivity activity = getActivity();

    if (activity == null) {
      return;
    }

    EmaAuthActivity emaActivity = ((EmaAuthActivity) activity);

    // The activity's keyboard-shown flag is the trigger here. When it is clear, the state is left
    // untouched.
    if (!emaActivity.getKeyboardShown()) {
      return;
    }

    // Only the field changes. onViewCreated calls this before presenter.initState, so the
    // presenter sees state 2, and handleState draws it later from onViewStateRestored.
    currentState = 2;
    // Clearing the flag makes the request one-shot, so a later view rebuild does not force sign-up
    // again.
    emaActivity.setKeyboardShown(false);
  }

  @Override
  public int getLayoutId() {
    return R.layout.ema_fragment_auth;
  }

  @Override
  public int getSoftInputMode() {
    return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
  }

  @Override
  public void onShowKeyboard() {
    super.onShowKeyboard();
    // Scrolls the content so the proceed button stays visible above the keyboard, with the default
    // field margin as spacing.
    ViewUtils.scrollToView(
        getDataBinding().contentSV,
        getDataBinding().proceedTV,
        getResources().getDimensionPixelSize(R.dimen.ema_default_field_margin_top)
    );
  }

  @Override
  public void hideKeyboard() {
    View[] views = {
        getDataBinding().emailET,
        getDataBinding().passwordET
    };
    // Both input fields are passed, so the keyboard closes whichever of them holds focus.
    KeyboardUtils.hideKeyboardForViews(views);
  }

  @Override
  public void onLoginSuccess(EMAResult result) {
    Intent intent = new Intent();
    intent.putExtra("ema_auth_result", result);
    // A successful login carries its EMAResult under the same extra key that cancel uses.
    requireActivity().setResult(Activity.RESULT_OK, intent);
    requireActivity().finish();
  }

  @Override
  public boolean onBackPressed() {

    // In the main state, back is left to the base class. From sign-in or sign-up, back returns to
    // the main screen, clears the password and consumes the event.
    if (currentState == 0) {
      return super.onBackPressed();
    }

    if (currentState == 1) {
      Analytics.getInstance().logEvent("clicked_back_on_sign_in_screen");
    }

    showMainAuthScreen();

    // The typed password is wiped so it is not shown again when the user goes back into sign-in.
    getDataBinding().passwordET.setText("");
    getDataBinding().emailET.requestFocus();
    EndButtonTouchHelper.INSTANCE.releaseTouch(requireActivity());

    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // The presenter must be installed before super.onCreate so that it exists while the base class
    // sets up.
    setPresenterImpl(PresenterFactory.INSTANCE.create());

    super.onCreate(savedInstanceState);
    Bundle bundle = this.getArguments();

    if (bundle != null) {
      EmaAuthFragmentArgs args = EmaAuthFragmentArgs.fromBundle(bundle);

      skipEnabled = args.getSkipEnabled();
      launchSource = args.getLaunchSource();
      needToLogout = args.getNeedToLogout();
      prefillLogin = args.getPrefillLogin();
      prefillPassword = args.getPrefillPassword();
      socialProvider = args.getSocialProvider();
      savedEmail = args.getSavedEmail();
      skipLogin = args.getSkipLogin();

      int initialState = args.getInitialState();

      // An initial state of -1 means none was requested, so currentState keeps whatever value it
      // already has.
      if (initialState != -1) {
        currentState = initialState;
      }

      if (socialProvider == -1) {
        socialProvider = 0;
      }

      // Once the flag is true it is not recomputed. Otherwise it starts as true when a logout is
      // forced, when the arguments ask to ignore the first xauth, or when a one-time-password
      // email is pending, and in each case the saved-account dialog is not offered.
      if (!xAuthDialogShowed) {
        xAuthDialogShowed = needToLogout
            || args.getIgnoreXauthFirstTime()
            || EmaPreferences.INSTANCE.hasOneTimePasswordEmail();
      }

      getLOG_TAG();
      String message = "onCreate xAuthDialogShowed="
          + xAuthDialogShowed + " needToLogout="
          + needToLogout + " args.ignoreXauthFirstTime="
          + args.getIgnoreXauthFirstTime();
    }
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);
    getLOG_TAG();
    String message = "onViewCreated currentState=" + currentState;

    ViewUtils.applyInsets(getDataBinding().contentSV, false, false, false, true, false, false);
    ViewUtils.applyInsets(getDataBinding().backTV, false, false, true, false, false, false);
    ViewUtils.applyInsets(getDataBinding().skipTV, false, false, true, false, false, false);
    ViewUtils.applyInsets(getDataBinding().logoIV, false, false, true, false, false, false);
    Context context = requireContext();
    Resources resources = getResources();
    ViewUtils.setGuidelinePercent(getDataBinding().topGuideline, context, ViewUtils.getFraction(resources, R.dimen.ema_default_top_logo_guideline_percent));

    KeyboardUtils.hideKeyboard(requireActivity());

    // Must run before presenter.initState below, so that a sign-up request from the activity
    // reaches the presenter.
    handleSignUpFromActivity();

    // Any result other than 0, the success code, hides the Google button.
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) != 0) {
      ViewUtils.hide(getDataBinding().googleIV);
    }

    getDataBinding().backTV.setOnClickListener(v -> onBackClick(this, v));
    getDataBinding().skipTV.setOnClickListener(v -> onSkipClick(this, v));

    getDataBinding().emailET.setOnFocusChangeListener((v, hasFocus) -> onEmailFocusChanged(this, v, hasFocus));

    getDataBinding().emailET.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String pass = null;
        if (s != null) pass = s.toString();
        // Proceed is enabled when the email is non-empty, or always in sign-in state, where the
        // email field is hidden.
        getDataBinding().proceedTV.setEnabled(!TextUtils.isEmpty(pass) || currentState == 1);
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }
    });
    // The editor handlers return false, so the default IME handling still runs after them.
    getDataBinding().emailET.setOnEditorActionListener((v, actionId, event) -> onEmailEditorAction(this, v, actionId, event));

    getDataBinding().passwordET.setOnEditorActionListener((v, actionId, event) -> onPasswordEditorAction(this, v, actionId, event));

    getDataBinding().proceedTV.setOnClickListener(v -> onProceedClick(this, v));

    getDataBinding().forgotPasswordTV.setOnClickListener(v -> onForgotPasswordClick(this, v));

    getDataBinding().facebookIV.setOnClickListener(v -> onFacebookClick(this, v));

    getDataBinding().googleIV.setOnClickListener(v -> onGoogleClick(this, v));

    // A tap on the terms panel's root view counts as cancel and returns to the main screen.
    getDataBinding().termsDialog.termsRootCL.setOnClickListener(v -> onTermsCancelClick(this, v));

    getDataBinding().termsDialog.termsCancelSkipTV.setOnClickListener(v -> onTermsCancelSkipClick(this, v));

    getDataBinding().termsDialog.termsSignUpTV.setOnClickListener(v -> onTermsSignUpClick(this, v));

    getDataBinding().termsDialog.termsSignUpSocial.setOnClickListener(v -> onTermsSocialSignUpClick(this, v));

    getDataBinding().termsDialog.termsSignUpWPass.setOnClickListener(v -> onSignUpWithPasswordClick(this, v));

    // LinkMovementMethod makes the HTML links inside the terms text tappable.
    getDataBinding().termsDialog.termsTermsTV.setMovementMethod(LinkMovementMethod.getInstance());
    String htmlTermsText = StringUtils.getStringById(requireActivity(), R.string.S_EMA_BY_CONTINUING_YOU_AGREE);
    getDataBinding().termsDialog.termsTermsTV.setText(ViewUtils.fromHtml(htmlTermsText));

    ViewUtils.setLinkClickListener(getDataBinding().termsDialog.termsTermsTV,
        new Function1<String, Unit>() {
          public Unit invoke(String url) {
            getLOG_TAG();
            String message = "handleUrlClicks url=" + url;

            // A known privacy, EUA or data-usage URL only adds an analytics event. Every URL,
            // matched or not, then opens in a web view dialog.
            if (Intrinsics.areEqual(url, KSStringProviderManager
                .getInstance()
                .getStringProvider()
                .getPrivacyLink())) {

              Analytics.getInstance().logEvent("clicked_privacy");

            } else if (Intrinsics.areEqual(url, KSStringProviderManager
                .getInstance()
                .getStringProvider()
                .getEuaLink())) {

              Analytics.getInstance().logEvent("clicked_eua");

            } else if (Intrinsics.areEqual(url, KSStringProviderManager
                .getInstance()
                .getStringProvider()
                .getDataUsageLink())) {

              Analytics.getInstance().logEvent("clicked_data_usage");
            }

            EmaSimpleWebViewFragment fragment = new EmaSimpleWebViewFragment();
            Bundle bundle = new Bundle();
            // The web view fragment reads the URL from the BUNDLE_URL argument.
            bundle.putSerializable("BUNDLE_URL", url);
            fragment.setArguments(bundle);
            fragment.show(getParentFragmentManager(), fragment.getFragmentTag());
            return Unit.INSTANCE;
          }
        });

    getDataBinding().cancelTV.setOnClickListener(v -> onCancelClick(this, v));

    // Receives the state after handleSignUpFromActivity may already have set it to 2.
    getPresenter().initState(currentState);

    // && binds tighter than ||, so this reads as (login and password both present) or (social
    // provider set). For example, provider 2 with no prefill runs socialLogin(2), while provider 0
    // with both fields filled signs in with the password.
    if (!TextUtils.isEmpty(prefillLogin) && !TextUtils.isEmpty(prefillPassword)
        || socialProvider != 0) {
      if (socialProvider == 0) {
        getDataBinding().emailET.setText(prefillLogin);
        getPresenter().signInWithPassword(prefillLogin, prefillPassword);
      } else {
        getPresenter().socialLogin(socialProvider);
      }

      // The prefilled credentials are dropped once used. socialProvider keeps its value.
      prefillLogin = null;
      prefillPassword = null;
    }

    if (!TextUtils.isEmpty(savedEmail)) {
      getDataBinding().emailET.setText(savedEmail);
    }

    // The forced logout resets the presenter once, then the flag is cleared.
    if (needToLogout) {
      getPresenter().reset();
      needToLogout = false;
    }

    // A pending one-time-password email sends the user straight to that screen.
    // openOneTimePasswordScreen stores the same email again.
    if (EmaPreferences.INSTANCE.hasOneTimePasswordEmail()) {
      getDataBinding().emailET.setText(EmaPreferences.INSTANCE.getOneTimePasswordEmail());
      openOneTimePasswordScreen(EmaPreferences.INSTANCE.getOneTimePasswordEmail());
    }
  }

  @Override
  public void onViewStateRestored(Bundle bundle) {
    super.onViewStateRestored(bundle);
    // Runs after onViewCreated, so the listeners are in place when the state is drawn and the
    // account dialog is offered.
    handleState(currentState);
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
  public void enterSignInState() {
    getLOG_TAG();
    Analytics.getInstance().logEvent("screen_open_sign_in");
    // Unlike handleState, this sets the state without saving it to EmaPreferences as the last auth
    // state.
    currentState = 1;

    ViewUtils.show(getDataBinding().backTV);
    ViewUtils.hide(getDataBinding().skipTV);

    getDataBinding().titleTV.setText(R.string.S_EMA_SIGN_IN);
    // The typed email is shown as read-only text while the editor is hidden. emailET keeps the
    // value that signInWithPassword reads.
    getDataBinding().emailTV.setText(String.valueOf(getDataBinding().emailET.getText()));
    ViewUtils.show(getDataBinding().emailTV);
    getDataBinding().emailET.setHint(R.string.S_EMA_EMAIL);
    ViewUtils.hide(getDataBinding().emailET);
    getDataBinding().passwordET.setHint(R.string.S_EMA_PASSWORD);
    ViewUtils.show(getDataBinding().passwordET);
    getDataBinding().passwordET.requestFocus();
    EndButtonTouchHelper.INSTANCE.releaseTouch(requireActivity());

    getDataBinding().proceedTV.setText(R.string.S_EMA_SIGN_IN);
    // Always enabled here, because the hidden email field cannot be empty-checked by the user in
    // this state.
    getDataBinding().proceedTV.setEnabled(true);
    // Sets the focus order for key or D-pad navigation through the sign-in controls.
    getDataBinding().proceedTV.setNextFocusUpId(R.id.passwordET);
    getDataBinding().proceedTV.setNextFocusDownId(R.id.forgotPasswordTV);

    ViewUtils.hide(getDataBinding().orLL);
    ViewUtils.hide(getDataBinding().socialLL);

    ViewUtils.show(getDataBinding().forgotPasswordTV);
    ViewUtils.hide(getDataBinding().termsDialog.termsRootCL);

    getDataBinding().passwordET.setErrorState(false);
  }

  @Override
  public void enterSignUpState() {
    getLOG_TAG();
    // Sign-up logs the terms alert event because entering this state opens the terms panel.
    Analytics.getInstance().logEvent("alert_open_terms_and_marketing");

    currentState = 2;

    ViewUtils.hide(getDataBinding().backTV);

    // Skip is shown only when the arguments allowed it.
    ViewUtils.setVisible(getDataBinding().skipTV, skipEnabled);

    getDataBinding().titleTV.setText(R.string.S_EMA_SIGN_UP);
    ViewUtils.hide(getDataBinding().emailTV);

    getDataBinding().emailET.setHint(R.string.S_EMA_ENTER_EMAIL);
    ViewUtils.show(getDataBinding().emailET);

    getDataBinding().passwordET.setHint(R.string.S_EMA_CREATE_A_STRONG_PASSWORD);
    ViewUtils.hide(getDataBinding().passwordET);

    getDataBinding().proceedTV.setText(R.string.S_EMA_SIGN_UP);

    getDataBinding().proceedTV.setNextFocusUpId(R.id.emailET);
    getDataBinding().proceedTV.setNextFocusDownId(R.id.googleIV);

    ViewUtils.makeInvisible(getDataBinding().forgotPasswordTV);

    ViewUtils.show(getDataBinding().termsDialog.termsRootCL);
    ViewUtils.show(getDataBinding().termsDialog.termsSignUpTV);
    ViewUtils.show(getDataBinding().termsDialog.termsSignUpWPass);
    ViewUtils.hide(getDataBinding().termsDialog.termsSignUpSocial);
    // The terms email field starts hidden; showSocialRegisterDialog may reveal it afterwards.
    ViewUtils.hide(getDataBinding().termsDialog.termsEmailET);

    getDataBinding().emailET.setErrorState(false);
    getDataBinding().passwordET.setErrorState(false);
  }

  /**
   * The password is marked as wrong, but focus moves there only if the email is not already in
   * error, so an email error keeps focus.
   */
  public void showSignUpPassNotPassError() {
    getDataBinding().passwordET.setErrorState(true);

    if (!getDataBinding().emailET.getErrorState()) {
      getDataBinding().passwordET.requestFocus();
    }
  }

  public void showPassNotMatch() {
    getDataBinding().passwordET.setErrorState(true);

    if (!getDataBinding().emailET.getErrorState()) {
      getDataBinding().passwordET.requestFocus();
    }
  }

  public void showEmptySignupPass() {
    getDataBinding().passwordET.setErrorState(true);

    if (!getDataBinding().emailET.getErrorState()) {
      getDataBinding().passwordET.requestFocus();
    }
  }

  /**
   * An email error always takes focus, unlike the password errors.
   */
  public void showWrongSignupEmail() {
    getDataBinding().emailET.setErrorState(true);
    getDataBinding().emailET.requestFocus();
  }

  public void showWrongSignupPassword() {
    getDataBinding().passwordET.setErrorState(true);

    if (!getDataBinding().emailET.getErrorState()) {
      getDataBinding().passwordET.requestFocus();
    }

    // The keyboard is hidden before the invalid-symbols error is shown.
    KeyboardUtils.hideKeyboardIfActive(getDataBinding().passwordET);
    showError(R.string.S_EMA_PASS_INVALID_SYMBOLS);
  }

  @Override
  public void showWrongEmailDialog() {
    getDataBinding().emailET.setErrorState(true);
    getDataBinding().emailET.requestFocus();
  }

  @Override
  public void setLastLogin(@NonNull String lastLogin) {
    getDataBinding().emailET.setText(lastLogin);
  }

  @Override
  public void showXauthExpiredError() {
    // Shows an information alert with a single OK button and no listener.
    AppComponentFactoryHolder
        .showAlert(getActivity(),
            R.string.S_EMA_INFORMATION,
            R.string.S_EMA_XAUTH_TOKENS_EXPIRED_ALERT,
            R.string.S_EMA_OK, null);
  }

  @Override
  public void openOneTimePasswordScreen(@NonNull String login) {
    // The email is stored first. While it stays stored, each onViewCreated sends the user back to
    // this screen.
    EmaPreferences.INSTANCE.setOneTimePasswordEmail(login);
    AuthFragmentDirections.ActionOneTimePasswordDirections action =
        AuthFragmentDirections.actionOneTimePassword();
    action.setReceivedEmail(login);
    FragmentKt.findNavController(this).navigate(action);
  }

  public final void showMainAuthScreen() {
    getLOG_TAG();

    Analytics.getInstance().logEvent("screen_open_main_auth");

    // Sets state 0 without saving the last auth state; only handleState saves it.
    currentState = 0;

    ViewUtils.hide(getDataBinding().backTV);
    ViewUtils.setVisible(getDataBinding().skipTV, skipEnabled);
    getDataBinding().titleTV.setText(R.string.S_EMA_HELLO_TITLE);
    ViewUtils.hide(getDataBinding().emailTV);
    getDataBinding().emailET.setHint(R.string.S_EMA_EMAIL);
    ViewUtils.show(getDataBinding().emailET);
    getDataBinding().passwordET.setHint(R.string.S_EMA_PASSWORD);
    ViewUtils.hide(getDataBinding().passwordET);

    getDataBinding().proceedTV.setText(R.string.S_EMA_ENTER_BUTTON);
    getDataBinding().proceedTV.setNextFocusUpId(R.id.emailET);
    getDataBinding().proceedTV.setNextFocusDownId(R.id.googleIV);

    ViewUtils.show(getDataBinding().orLL);
    ViewUtils.show(getDataBinding().socialLL);
    ViewUtils.makeInvisible(getDataBinding().forgotPasswordTV);

    ViewUtils.hide(getDataBinding().termsDialog.termsRootCL);
    getDataBinding().emailET.setErrorState(false);
  }

  private static void onCancelClick(EmaAuthFragment fragment, View view) {
    fragment.cancel();
  }

  /**
   * Ends sign-in as cancelled by the user: the caller gets an EMAResult saying so.
   */
  public final void cancel() {
    // The result is marked as cancelled by the user and is returned with RESULT_CANCELED under the
    // same extra key as a success.
    EMAResult result = new EMAResult(false, 0, false, false, null, false);
    result.setUserCanceled(true);
    Intent intent = new Intent();
    intent.putExtra("ema_auth_result", result);
    requireActivity().setResult(Activity.RESULT_CANCELED, intent);
    requireActivity().finish();
  }

  private static void onEmailFocusChanged(EmaAuthFragment fragment, View v, boolean hasFocus) {
    if (!hasFocus) {

      // On focus loss the text is trimmed and checked. Empty text sets no error, and valid text
      // does not clear an existing error here.
      String email = StringsKt.trim((CharSequence) String.valueOf(fragment.getDataBinding()
          .emailET
          .getText()))
          .toString();
      boolean isNotEmpty = !TextUtils.isEmpty(email);
      if (isNotEmpty && !fragment.getPresenter().isValidEmail(email)) {
        fragment.getDataBinding().emailET.setErrorState(true);
      }
    } else {
      // On focus gain, the keyboard is toggled only when EndButtonTouchHelper reports that touch
      // is not supported.
      if (!EndButtonTouchHelper.INSTANCE.isTouchSupported(fragment.getContext())) {
        KeyboardUtils.toggleKeyboard(v);
      }
    }

    // Uses the same enable rule as the text watcher, so focus changes and typing agree.
    fragment.getDataBinding().proceedTV.setEnabled(
        !TextUtils.isEmpty(fragment.getDataBinding().emailET.getText()) || fragment.currentState == 1);
  }

  private static boolean onEmailEditorAction(EmaAuthFragment fragment, TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      // IME Done starts email sign-in only in the main state. In the other states it just hides
      // the keyboard.
      if (fragment.currentState == 0) {
        fragment.getPresenter().signInWithEmail(String.valueOf(fragment.getDataBinding().emailET.getText()));
      } else {
        KeyboardUtils.hideKeyboardIfActive(fragment.getDataBinding().passwordET);
      }
    }
    return false;
  }

  private static boolean onPasswordEditorAction(EmaAuthFragment fragment, TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      // IME Done on the password field signs in only in state 1, using the hidden email field's
      // text.
      if (fragment.currentState == 1) {
        fragment.getPresenter().signInWithPassword(
            String.valueOf(fragment.getDataBinding().emailET.getText()),
            String.valueOf(fragment.getDataBinding().passwordET.getText())
        );
      } else {
        KeyboardUtils.hideKeyboardIfActive(fragment.getDataBinding().passwordET);
      }
    }
    return false;
  }

  private static void onProceedClick(EmaAuthFragment fragment, View view) {
    // Any state other than 0, 1 or 2, including the initial -1 when nothing has been drawn,
    // throws.
    switch (fragment.currentState) {
      case 0:
        Analytics.getInstance().logEvent("clicked_sign_in_button_on_main_auth");
        fragment.getPresenter().signInWithEmail(String.valueOf(fragment.getDataBinding().emailET.getText()));
        break;
      case 1:
        Analytics.getInstance().logEvent("clicked_sign_in_button_on_sign_in");
        fragment.getPresenter().signInWithPassword(
            String.valueOf(fragment.getDataBinding().emailET.getText()),
            String.valueOf(fragment.getDataBinding().passwordET.getText())
        );
        break;
      case 2:
        fragment.getPresenter().signUpWithEmail(
            String.valueOf(fragment.getDataBinding().emailET.getText()),
            true,
            fragment.launchSource
        );
        break;
      default:
        throw new IllegalStateException("Unknown screen state");
    }
  }

  private static void onForgotPasswordClick(EmaAuthFragment fragment, View view) {
    Analytics.getInstance().logEvent("clicked_forgot_password_on_sign_in");
    fragment.openRecoveryScreen();
  }

  private static void onFacebookClick(EmaAuthFragment fragment, View view) {
    Analytics.getInstance().logEvent("clicked_facebook");
    // Facebook uses provider code 1 and Google uses code 2, the same codes socialProvider takes
    // from the arguments.
    fragment.getPresenter().socialLogin(1);
  }

  private static void onGoogleClick(EmaAuthFragment fragment, View view) {
    Analytics.getInstance().logEvent("clicked_google");
    fragment.getPresenter().socialLogin(2);
  }

  private static void onBackClick(EmaAuthFragment fragment, View view) {
    // Goes through the activity's back handling instead of calling showMainAuthScreen directly.
    fragment.requireActivity().onBackPressed();
  }

  private static void onSkipClick(EmaAuthFragment fragment, View view) {
    // Every non-zero state logs the sign-in-screen skip event, including the sign-up state.
    if (fragment.currentState == 0) {
      Analytics.getInstance().logEvent("clicked_skip_on_main_auth_screen");
    } else {
      Analytics.getInstance().logEvent("clicked_skip_on_sign_in_screen");
    }

    if (!TextUtils.isEmpty(fragment.skipLogin)) {
      fragment.getPresenter().continueWithLogin(fragment.skipLogin, fragment.launchSource);
    } else {
      fragment.getPresenter().continueWithoutLogin(fragment.launchSource);
    }
  }

  public void showAccountSelectDialog() {
    getLOG_TAG();
    String message = "showAccountSelectDialog xAuthDialogShowed=" + xAuthDialogShowed;

    // Offered only while the flag is false and no dialog is showing. An empty account list returns
    // without setting the flag, so a later handleState checks again.
    if (!xAuthDialogShowed) {
      if (accountDialog == null || !accountDialog.isShowing()) {

        ArrayList<KSIDAccount> accountArray = AccountManagerHelper.getAccountsByType(requireContext());
        getLOG_TAG();
        String accountsMessage = "showAccountSelectDialog accountArray=" + accountArray.size();

        if (accountArray.isEmpty()) {
          return;
        }

        accountDialog = AppComponentFactoryHolder.showAccountsDialog(
            requireActivity(), accountArray, new AppComponentFactoryHolder.AccountSelectListener() {
              @Override
              public void onDismissed() {
                // Dismissing the dialog also counts as shown, so it is not offered again.
                xAuthDialogShowed = true;
              }

              @Override
              public void onAccountSelected(@NonNull KSIDAccount account) {
                getPresenter().loginWithAccount(account);
                // The flag is set after the login is handed to the presenter.
                xAuthDialogShowed = true;
              }
            });
      }
    }
  }

  @Override
  @NonNull
  public AuthPresenter getPresenter() {
    return presenter;
  }

  public void setPresenterImpl(@NonNull AuthPresenter presenter) {
    this.presenter = presenter;
  }

  public void setPresenter(BasePresenter presenter) {
    // A presenter that is not an AuthPresenter fails here with a ClassCastException.
    setPresenterImpl((AuthPresenter) presenter);
  }

  @Override
  public void openTfaScreen(String login, String password, TFAStatuses tfaStatuses, int recoveryCodesLeft, int authType) {
    // The state is reset to 0 and the password cleared, so handleState draws the main screen if
    // this view is rebuilt.
    currentState = 0;
    getDataBinding().passwordET.setText("");

    AuthFragmentDirections.ActionFtaDirections action = AuthFragmentDirections.actionFta(
        tfaStatuses,
        recoveryCodesLeft,
        authType
    );
    action.setEnteredEmailAddress(login);
    action.setEnteredPassword(password);

    FragmentKt.findNavController(this).navigate(action);
  }

  @Override
  public void openConfirmScreen(@NonNull String login, boolean confirmationNeeded, boolean confirmationRequired, boolean toMerge) {

    getLOG_TAG();

    currentState = 0;
    // Marks the account dialog as handled and stores last state 0. The argument flag below makes a
    // recreated fragment set xAuthDialogShowed again in onCreate.
    xAuthDialogShowed = true;

    EmaPreferences.INSTANCE.setLastAuthState(0);

    Bundle bundle = getArguments();
    if (bundle != null) {
      bundle.putBoolean("ignore_xauth_first_time", true);
    }
    setArguments(bundle);

    getDataBinding().passwordET.setText("");
    // Any open account dialog is closed and dropped before leaving the screen.
    if (accountDialog != null) {
      if (accountDialog != null) {
        accountDialog.dismiss();
      }
      accountDialog = null;
    }

    AuthFragmentDirections.ActionConfirmEmailDirections action = AuthFragmentDirections.actionConfirmEmail();
    action.setEnteredEmailAddress(login);
    // The confirm screen checks immediately only when confirmation was not needed, the inverse of
    // that flag.
    action.setNeedToCheckImmediately(!confirmationNeeded);
    action.setConfirmationRequired(confirmationRequired);
    action.setAfterMergeRegister(toMerge);
    action.setFromAuth(true);

    FragmentKt.findNavController(this).navigate(action);
  }

  @Override
  public void onEmptyPassSent() {
    getDataBinding().passwordET.setErrorState(true);
    if (!getDataBinding().emailET.getErrorState()) {
      getDataBinding().passwordET.requestFocus();
    }
  }

  @Override
  public void handleState(int newState) {
    currentState = newState;
    // The state is saved before it is drawn. A value outside 0 to 2 draws nothing, but the account
    // dialog is still offered.
    EmaPreferences.INSTANCE.setLastAuthState(newState);
    switch (currentState) {
      case 0:
        showMainAuthScreen();
        break;
      case 1:
        enterSignInState();
        break;
      case 2:
        enterSignUpState();
        break;
    }

    showAccountSelectDialog();
  }

  @Override
  public void showSocialRegisterDialog(boolean cancelable, int socialProvider) {
    // Starts from the sign-up layout, then swaps the sign-up and password buttons for the social
    // one. A non-cancelable dialog also shows the email field and links the focus order to it.
    enterSignUpState();

    getDataBinding().termsDialog.termsSignUpTV.setVisibility(View.GONE);
    getDataBinding().termsDialog.termsSignUpWPass.setVisibility(View.GONE);

    getDataBinding().termsDialog.termsSignUpSocial.setVisibility(View.VISIBLE);
    ViewUtils.setVisible(getDataBinding().termsDialog.termsEmailET, !cancelable);

    if (!cancelable) {
      getDataBinding().termsDialog.termsTermsTV.setNextFocusUpId(R.id.termsEmailET);
    }
  }

  public void openRecoveryScreen() {
    // The password is cleared but its error flag is put back as it was before navigating to
    // recovery.
    boolean errorState = getDataBinding().passwordET.getErrorState();
    getDataBinding().passwordET.setText("");
    getDataBinding().passwordET.setErrorState(errorState);

    AuthFragmentDirections.ActionPassRecoveryDirections action = AuthFragmentDirections.actionPassRecovery();
    action.setEnteredEmailAddress(String.valueOf(getDataBinding().emailET.getText()));
    FragmentKt.findNavController(this).navigate(action);
  }

}
