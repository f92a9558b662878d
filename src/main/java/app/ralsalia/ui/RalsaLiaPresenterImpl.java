/*
 * Resets the master password with a recovery key. It first validates the new password in a fixed
 * order, then calls resetPasswordWithRecoveryKey and, if that succeeds, checks the new password
 * against the lock screen. On success it clears the wrong-key counter kept in preferences, turns
 * off fingerprint and passcode unlock, and routes on. Each wrong recovery key raises that counter.
 * Once the counter is 5 or more, any failure calls onPasswordChanged(false) and sends the user to
 * the main screen. chainUuid and recoveryKey come from the fragment's arguments, and onViewAttach
 * prefills a non-empty recoveryKey.
 */
package app.ralsalia.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.repository.exceptions.PWIncorrectRecoveryKeyException;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.ui.inject.passwordstrength.PasswordStrengthChecker;
import app.util.RxSchedulers;
import app.util.UiHelper;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;

public final class RalsaLiaPresenterImpl extends BasePresenter<RalsaLiaView>
		implements RalsaLiaPresenter {

	public final PWLockScreenManager lockScreenManager;
	public final PasswordStrengthChecker passwordStrengthMeter;
	/**
	 * Read once from arguments under BUNDLE_KEY_CHAIN_UUID. It is null when there are no arguments
	 * or the key is missing, and it is passed unchanged into the reset call.
	 */
	public final String chainUuid;
	/**
	 * Starts from BUNDLE_RECOVERY_KEY and is replaced only after a submission passes validation,
	 * so a later attach prefills the last key that was submitted.
	 */
	public String recoveryKey;

	public RalsaLiaPresenterImpl(PWFacade pwFacade,
	                                   KSFacade sdkApiFacade,
	                                   PreferencesManager preferencesManager,
	                                   PurchaseManager purchaseManager,
	                                   Bundle arguments,
	                                   PWLockScreenManager lockScreenManager,
	                                   PasswordStrengthChecker passwordStrengthMeter) {
		super(pwFacade, sdkApiFacade, preferencesManager, purchaseManager);
		this.lockScreenManager = lockScreenManager;
		this.passwordStrengthMeter = passwordStrengthMeter;
		chainUuid = arguments != null ? arguments.getString("BUNDLE_KEY_CHAIN_UUID") : null;
		recoveryKey = arguments != null ? arguments.getString("BUNDLE_RECOVERY_KEY") : null;
	}

	@SuppressLint("CheckResult")
	@Override
	public void resetMasterPassword(String recoveryKey, String password, String passwordConfirm) {
		getFacade().getKeyChainManager().logEvent("clicked_next_on_use_recovery_key", null);
		RalsaLiaView view = getView();
		// With no view attached, hideKeyboard receives null instead of an activity.
		UiHelper.INSTANCE.hideKeyboard(view != null ? view.getBaseActivity() : null);
		// Checks run in this order and stop at the first failure, so only one error shows.
		if (password.startsWith(" ") || password.endsWith(" ")) {
			view = getView();
			if (view != null) {
				view.showError(R.string.PASSWORD_START_END_SPACES_ERROR);
			}
			return;
		}
		// The strength test comes before the printable-ASCII test. For a password that is both
		// weak and has invalid symbols, only the weak-password error is shown.
		if (!passwordStrengthMeter.checkStrength(password).isStrong()) {
			view = getView();
			if (view != null) {
				view.showError(R.string.ERROR_LOW_STRENGTH_PASSWORD);
			}
			return;
		}
		if (!passwordStrengthMeter.isAsciiPrintable(password)) {
			view = getView();
			if (view != null) {
				view.showError(R.string.S_EMA_PASS_INVALID_SYMBOLS);
			}
			return;
		}
		// Matching is checked last. For example, " abc" with confirmation "x" reports the spaces
		// error, not a mismatch.
		if (!password.equals(passwordConfirm)) {
			view = getView();
			if (view != null) {
				view.showError(R.string.PASSWORD_INVALID_CONFIRM);
			}
			return;
		}
		// Updated only here, after every check has passed, so rejected input never replaces the
		// stored key.
		this.recoveryKey = recoveryKey;
		view = getView();
		if (view != null) {
			view.showProgressDialog();
		}
		// The request is added to the presenter's disposables so it is disposed along with them.
		// When getDisposables returns null, no request is made.
		CompositeDisposable disposables = getDisposables();
		if (disposables != null) {
			// checkMasterPassword runs only after the reset completes. A failure in either step
			// goes to the error handler below.
			disposables.add(getFacade()
				.resetPasswordWithRecoveryKey(recoveryKey, chainUuid, password)
				.andThen((Single<Boolean>) PWLockScreenManager.checkMasterPassword$default(lockScreenManager, password, null, false, 2, null))
				.compose(RxSchedulers.INSTANCE.singleTransformer())
				.subscribe(success -> {
					RalsaLiaView currentView = getView();
					if (currentView != null) {
						currentView.hideProgressDialog();
					}
					// Success clears the wrong-key counter and disables fingerprint and passcode
					// unlock before routing on.
					getPreferencesManager().saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_RECOVERY_KEY_ATTEMPT", 0);
					getPreferencesManager().disableFingerprint();
					getPreferencesManager().disablePasscode();
					currentView = getView();
					if (currentView != null) {
						Router baseRouter = currentView.getBaseRouter();
						if (baseRouter != null) {
							// Routes with the active vault UUID and the new plain password. A
							// missing view or router skips navigation, but the preference changes
							// above stay applied.
							baseRouter.onPasswordChangeSuccess(getFacade().getActiveVaultUuid(), password, true, false, false);
						}
					}
				}, error -> {
					RalsaLiaView currentView = getView();
					if (currentView != null) {
						currentView.hideProgressDialog();
					}
					// Only a wrong recovery key raises the counter; other errors leave it
					// unchanged. For example, a stored 4 plus a wrong key becomes 5 and triggers
					// the lock below.
					if (error instanceof PWIncorrectRecoveryKeyException) {
						// A missing preference reads as 0, so the first wrong key stores 1.
						int attempts = PreferencesManager.getIntPreferenceDefault(getPreferencesManager(),
							"PREF_CHANGE_MASTER_PASSWORD_RECOVERY_KEY_ATTEMPT", 0, 2, null);
						getPreferencesManager().saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_RECOVERY_KEY_ATTEMPT", attempts + 1);
					}
					// The error is shown before the threshold check, so the message appears even
					// when the lock then follows.
					showErrorToUser(error);

					// Too many wrong recovery keys: lock the vault and return to the main screen
					if (PreferencesManager.getIntPreferenceDefault(getPreferencesManager(),
						"PREF_CHANGE_MASTER_PASSWORD_RECOVERY_KEY_ATTEMPT", 0, 2, null) >= 5) {
						// Reached for any error type once the stored count is 5 or more. A count
						// of 5 followed by a network error still locks.
						currentView = getView();
						if (currentView != null) {
							currentView.showProgressDialog();
						}
						// Wrapping onPasswordChanged in a Single runs it under the same scheduler
						// transformer as the reset chain.
						Single.fromCallable(() -> {
								getFacade().onPasswordChanged(false);
								return Unit.INSTANCE;
							})
							.compose(RxSchedulers.INSTANCE.singleTransformer())
							.subscribe(unit -> {
								RalsaLiaView lockedView = getView();
								if (lockedView != null) {
									lockedView.hideProgressDialog();
								}
								lockedView = getView();
								if (lockedView != null) {
									Router baseRouter = lockedView.getBaseRouter();
									if (baseRouter != null) {
										baseRouter.back();
										Router.navigateToMainScreen$default(baseRouter, true, false, false, 6, null);
									}
								}
							}, lockError -> {
								RalsaLiaView lockedView = getView();
								if (lockedView != null) {
									lockedView.hideProgressDialog();
								}
								lockedView = getView();
								if (lockedView != null) {
									Router baseRouter = lockedView.getBaseRouter();
									if (baseRouter != null) {
										baseRouter.back();
										Router.navigateToMainScreen$default(baseRouter, true, false, false, 6, null);
									}
								}
							});
					}
				}));
		}
	}

	@Override
	public void onCancelClicked() {
		// Logs the cancel, pops one back-stack entry, then navigates back. Nothing happens after
		// logging if no view or router is attached.
		getFacade().getKeyChainManager().logEvent("clicked_cancel_on_use_recovery_key", null);
		RalsaLiaView view = getView();
		if (view != null) {
			Router baseRouter = view.getBaseRouter();
			if (baseRouter != null) {
				Router.popBackStack$default(baseRouter, 1, false, true, false, false, false, 58, null);
				Router.navigateBack$default(baseRouter, false, false, false, 7, null);
			}
		}
	}

	@Override
	public void onViewAttach() {
		super.onViewAttach();
		// Prefills only a non-empty key; null and "" leave the field as the view has it.
		if (recoveryKey != null && !recoveryKey.isEmpty()) {
			RalsaLiaView view = getView();
			if (view != null) {
				view.setRecoveryKey(recoveryKey);
			}
		}
	}
}
