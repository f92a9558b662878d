/*
 * Runs a wizard whose steps are numbered 0 to 2. Step 0 checks and applies a new password, step 1
 * lets the user check vaults, and step 2 builds a keychain from the checked vaults. The value 99
 * marks a finished wizard. next() branches on currentStep, and the async success callbacks either
 * advance the step or finish the wizard. A LiveData of id strings, observed from onViewAttach,
 * feeds subscribeVaults. That method reloads each vault, keeps its checked flag and replaces the
 * vaults list. currentStep, password and vaults go through the generated state saver, so
 * onViewAttach must rebuild the screen from those three fields alone.
 */
package com.dordezo.passwarden.ui.screens.paranoidmodewizard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evernote.android.state.StateReflection;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.device.di.Router;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Vault;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.presenter.base.BasePresenter;
import app.ui.inject.passwordstrength.PasswordStrengthChecker;
import app.evvizo.wizard.EvviZoWizardView;
import app.evvizo.wizard.EvviZoWizardContract;
import app.util.UiHelper;
import app.util.Optional;
import app.util.RxSchedulers;
import app.util.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.SingleSource;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Presenter for {@link EvviZoWizardView}
 */
public final class EvviZoWizardPresenter extends BasePresenter<EvviZoWizardContract> implements EvviZoWizardView {

	@NonNull
	public final PWLockScreenManager lockScreenManager;

	@NonNull
	public final PasswordStrengthChecker passwordStrengthMeter;

	/**
	 * Takes 0, 1 or 2 while the wizard runs and 99 after the keychain is created. refreshStepState
	 * throws on any other value.
	 */
	@StateReflection
	private int currentStep;

	/**
	 * Password for new KeyChain
	 */
	@StateReflection
	@Nullable
	private String password;

	/**
	 * Vaults from KeyChain
	 */
	@StateReflection
	@NonNull
	private ArrayList<AdditionalInfoObject<Vault>> vaults = new ArrayList<>();

	/**
	 * The vault-loading subscription currently running. subscribeVaults disposes it before
	 * starting a new one, so results from an earlier id list cannot overwrite a newer one.
	 */
	public Disposable disposable;

	public final LiveData<String[]> passwordsLiveData;

	/**
	 * Kept as a field so the same observer instance is registered on each attach.
	 */
	public final Observer<String[]> passwordsObserver;

	public EvviZoWizardPresenter(@NonNull final PWFacade facade, @NonNull final KSFacade sdkApiFacade,
								@NonNull final PreferencesManager preferencesManager, @NonNull final PurchaseManager purchaseManager,
								@NonNull final PWLockScreenManager lockScreenManager, @NonNull final PasswordStrengthChecker passwordStrengthMeter) {
		super(facade, sdkApiFacade, preferencesManager, purchaseManager);

		this.lockScreenManager = lockScreenManager;
		this.passwordStrengthMeter = passwordStrengthMeter;

		passwordsLiveData = facade.observeTempRecordIds();
		passwordsObserver = ss -> onPasswordsChanged(EvviZoWizardPresenter.this, ss);
	}

	/**
	 * Each string is loaded through loadCheckedVaults, and checked flags are copied over from
	 * currentVaults. Empty and personal vaults are dropped, and the survivors are collected into
	 * one list for onVaultsLoaded. flatMapSingle merges results as they complete, so the list
	 * order can differ from the input order. An error anywhere reaches onVaultsLoadError, and no
	 * partial list is delivered.
	 */
	public final void subscribeVaults(@NonNull final String[] passwords, @NonNull final ArrayList<AdditionalInfoObject<Vault>> currentVaults) {
		if (disposable != null) {
			disposable.dispose();
		}

		disposable = Observable.fromIterable(ArraysKt.asIterable(passwords))
			.flatMapSingle(password -> loadCheckedVaults(EvviZoWizardPresenter.this, currentVaults, password))
			.filter(v -> isNotLocked(v))
			.toList()
			.compose(RxSchedulers.INSTANCE.singleTransformer())
			.subscribe(vaultList -> onVaultsLoaded(EvviZoWizardPresenter.this, vaultList), e -> {
				onVaultsLoadError(EvviZoWizardPresenter.this, e);
			});

		// Also added to the presenter's composite, so the base class's disposal clears it too.
		CompositeDisposable compositeDisposable = getDisposables();

		if (compositeDisposable != null) {
			compositeDisposable.add(disposable);
		}
	}

	@Override
	@NonNull
	public ArrayList<AdditionalInfoObject<Vault>> getItems() {
		return vaults;
	}

	/**
	 * Advances first, so both updateUI and refreshStepState see the new step. Example: from step 0
	 * the view is redrawn for step 1 and Next is enabled.
	 */
	public final void moveToNextStep() {
		currentStep++;

		final EvviZoWizardContract view = getView();
		if (view != null) {
			// second argument is left to its default value
			EvviZoWizardContract.DefaultImpls.updateUI$default(view, currentStep, false, 2, null);
		}

		refreshStepState();
	}

	public final void refreshStepState() {

		final EvviZoWizardContract view = getView();
		if (view != null) {
			// Step 0 enables Next only when the stored password is non-null and non-empty. It does
			// not look at the text currently typed in the view.
			switch (currentStep) {
				case 0: {
					view.nextButtonEnable(!(password == null || password.length() == 0));
					break;
				}
				case 1:
				case 2: {
					view.nextButtonEnable(true);
					break;
				}
				default: {
					throw new IllegalArgumentException("Incorrect step ID");
				}
			}
		}

		// The screen view is logged on every call, even when the view was absent for the button
		// update.
		EvviZoWizardContract v = getView();
		if (v != null) {
			v.logScreenView();
		}
	}

	@Override
	public void saveState(@NonNull final Bundle outState) {
		final EvviZoWizardContract view = getView();
		final String[] passwordsList = view != null ? view.getPasswords() : null;
		final boolean noPasswords = passwordsList == null || passwordsList.length == 0;

		// The first entry the view holds is copied into password before super.saveState runs, so
		// typed but unconfirmed text is kept across recreation.
		if (!noPasswords) {
			password = passwordsList[0];
		}

		super.saveState(outState);
	}

	@Override
	public void onViewAttach() {
		super.onViewAttach();

		if (currentStep == 99) { //if KeyChain created
			final EvviZoWizardContract view = getView();
			if (view != null) {
				final Router router = view.getBaseRouter();
				if (router != null) {
					// A finished wizard is popped instead of being rebuilt, because
					// refreshStepState would throw on step 99.
					Router.popBackStackDeferred$default(router, 1, false, false, false, false, false, 62, null);
				}

			}
		} else {
			final EvviZoWizardContract view = getView();

			if (view != null) {
				final LifecycleOwner owner = view.getLifecycleOwner();

				if (owner != null) {
					// LiveData hands its latest value to the observer once the owner is active,
					// which starts a vault load without waiting for a change.
					passwordsLiveData.observe(owner, passwordsObserver);
				}
			}

			final EvviZoWizardContract contract = getView();

			if (contract != null) {
				contract.updateUI(currentStep, false);
			}

			EvviZoWizardContract fragment = getView();

			if (fragment != null) {
				// A null password is shown as an empty field.
				fragment.setPasswords(password == null ? "" : password);
			}

			refreshStepState();
		}
	}

	@Nullable
	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void next() {
		if (currentStep == 2) { //create KeyChain with the selected vaults
			final EvviZoWizardContract view = getView();
			if (view != null) {
				view.showProgressDialog();
			}

			// Only items that are checked and hold non-null data are sent.
			final ArrayList<Vault> checkedVaults = new ArrayList<>();
			for (AdditionalInfoObject<Vault> item : vaults) {
				final Vault vault;
				if (item.isChecked()) {
					vault = item.getData();
				} else {
					vault = null;
				}
				if (vault != null) {
					checkedVaults.add(vault);
				}
			}
			final ArrayList<Vault> vaultList = ExtensionsKt.listToArrayList(checkedVaults);

			CompositeDisposable compositeDisposable = getDisposables();
			if (compositeDisposable != null) {
				// Uses the stored password, which onPasswordVerified or saveState set. A success
				// passes the new keychain id to onKeyChainCreated.
				compositeDisposable.add(getFacade().validateNewPassword(password, vaultList)
						.compose(RxSchedulers.INSTANCE.singleTransformer())
					.subscribe(uuid -> onKeyChainCreated(this, uuid), e -> onKeyChainError(this, e)));
			}

		} else if (currentStep == 0) { //enter new password
			final EvviZoWizardContract view = getView();

			final String[] passwordsList = view != null ? view.getPasswords() : null;
			final boolean noPasswords = passwordsList == null || passwordsList.length == 0;

			if (noPasswords) {
				return;
			}

			// view is non-null here, because passwordsList is non-null only when a view returned
			// it.
			UiHelper.INSTANCE.hideKeyboard(view.getBaseActivity());

			// The checks run in a fixed order: edge spaces, then strength, then printable ASCII,
			// then the confirmation match. The first failure shows its error and stops, so "
			// Abc1!" reports the spaces error before any strength result.
			if (passwordsList[0].startsWith(" ") || passwordsList[0].endsWith(" ")) {
				view.showError(R.string.PASSWORD_START_END_SPACES_ERROR);
				return;
			}

			if (!passwordStrengthMeter.checkStrength(passwordsList[0]).isStrong()) {
				view.showError(R.string.ERROR_LOW_STRENGTH_PASSWORD);
				return;
			}

			if (!passwordStrengthMeter.isAsciiPrintable(passwordsList[0])) {
				view.showError(R.string.S_EMA_PASS_INVALID_SYMBOLS);
				return;
			}

			// Needs at least two entries from the view, with the second taken as the confirmation.
			if (!Intrinsics.areEqual(passwordsList[0], passwordsList[1])) {
				view.showError(R.string.PASSWORD_INVALID_CONFIRM);
				return;
			}

			view.showProgressDialog();

			CompositeDisposable compositeDisposable = getDisposables();
			if (compositeDisposable != null) {
				compositeDisposable.add(getFacade().changeMasterPassword(passwordsList[0])
					.compose(RxSchedulers.INSTANCE.singleTransformer())
					.subscribe(verified -> onPasswordVerified(EvviZoWizardPresenter.this, passwordsList, verified),
						e -> onPasswordVerifyError(EvviZoWizardPresenter.this, e)));
			}
		} else {
			// Step 1 has no validation and simply advances.
			moveToNextStep();
		}
	}

	@Override
	public void onItemClick(final int position) {
		// Out-of-range positions give null and are ignored. A valid click flips that item's
		// CHECKED entry in place.
		AdditionalInfoObject<Vault> account = CollectionsKt.getOrNull(vaults, position);
		if (account != null) {
			account.getAdditionalInfo().put("CHECKED", !account.isChecked());
		}

		//enable next button on vault select
		if (currentStep == 1) {
			final EvviZoWizardContract view = getView();

			if (view != null) {
				view.nextButtonEnable(true);
			}
		}
	}

	/**
	 * Callback on load all vaults from KeyChain
	 *
	 * @param presenter presenter
	 * @param vaults    loaded vaults
	 */
	public static final void onVaultsLoaded(@NonNull final EvviZoWizardPresenter presenter, @NonNull final List<AdditionalInfoObject<Vault>> vaults) {
		// Replaces the whole list. Only the vault step is redrawn, because other steps don't show
		// it.
		presenter.vaults = ExtensionsKt.listToArrayList(vaults);

		//refresh view
		if (presenter.currentStep == 1) {
			final EvviZoWizardContract view = presenter.getView();

			if (view != null) {
				view.updateUI(presenter.currentStep, false);
			}
		}
	}

	/**
	 * Callback on load all vaults from KeyChain error
	 *
	 * @param presenter presenter
	 * @param e         error
	 */
	public static final void onVaultsLoadError(@NonNull final EvviZoWizardPresenter presenter, @NonNull final Throwable e) {
		presenter.showErrorToUser(e);
	}

	/**
	 * Callback on KeyChain created
	 *
	 * @param presenter    presenter
	 * @param keyChainUUID new KeyChain UUID
	 */
	public static final void onKeyChainCreated(@NonNull final EvviZoWizardPresenter presenter, @NonNull final String keyChainUUID) {
		// Set first, so an attach that happens during the navigation below sees the finished
		// state.
		presenter.currentStep = 99;

		final EvviZoWizardContract view = presenter.getView();

		if (view != null) {
			view.hideProgressDialog();
		}

		presenter.getPreferencesManager().saveBooleanPreference("PREF_NEED_RESTART_MAIN_ACTIVITY", false);

		// pop back stack before showing the recovery key
		EvviZoWizardContract fragment = presenter.getView();
		if (fragment != null) {
			final Router router = fragment.getBaseRouter();
			if (router != null) {
				// The recovery key screen is opened only after this pop has been queued.
				Router.popBackStackDeferred$default(router, -1, false, false, false, false, false, 62, null);
			}
		}

		EvviZoWizardContract fragment2 = presenter.getView();
		if (fragment2 != null) {
			final Router router = fragment2.getBaseRouter();
			if (router != null) {
				// The recovery key screen gets the keychain id and the password that was just
				// applied.
				router.showRecoveryKey(keyChainUUID, presenter.password, false, false, true);
			}
		}

	}

	/**
	 * Callback on KeyChain create error
	 *
	 * @param presenter presenter
	 * @param e         error
	 */
	public static final void onKeyChainError(@NonNull final EvviZoWizardPresenter presenter, @NonNull final Throwable e) {
		final EvviZoWizardContract view = presenter.getView();

		if (view != null) {
			view.hideProgressDialog();
		}

		presenter.showErrorToUser(e);
	}

	public static final void onPasswordVerified(@NonNull final EvviZoWizardPresenter presenter, @NonNull final String[] strings, @NonNull final Boolean aBoolean) {
		EvviZoWizardContract view = presenter.getView();

		if (view != null) {
			view.hideProgressDialog();
		}

		presenter.password = strings[0];
		presenter.moveToNextStep();
	}

	public static final void onPasswordVerifyError(@NonNull final EvviZoWizardPresenter presenter, @NonNull final Throwable e) {
		EvviZoWizardContract view = presenter.getView();

		if (view != null) {
			view.hideProgressDialog();
		}

		presenter.showErrorToUser(e);
	}

	/**
	 * Loads a vault and keeps its checked state from the current list
	 *
	 * @param presenter presenter
	 * @param vaults    current vaults list
	 * @param v         id passed to the facade
	 */
	@NonNull
	public static final SingleSource<AdditionalInfoObject<Vault>> loadCheckedVaults(@NonNull final EvviZoWizardPresenter presenter, @NonNull final ArrayList<AdditionalInfoObject<Vault>> vaults, @NonNull final String v) {
		// Each id goes through getVaultOptional, and the result is wrapped with the checked flag
		// carried over from the current list.
		return presenter.getFacade().getVaultOptional(v).map(k -> toCheckedVault(vaults, k));
	}

	/**
	 * Finds the current item whose vault uuid matches the loaded vault and copies its CHECKED
	 * value, defaulting to false. Example: uuid A was checked, so the reloaded A stays checked,
	 * while a new uuid B starts unchecked. An empty Optional gives an item with null data, which
	 * isNotLocked then drops.
	 */
	public static final AdditionalInfoObject<Vault> toCheckedVault(@NonNull final ArrayList<AdditionalInfoObject<Vault>> vaults, @NonNull final Optional<Vault> optionalVault) {
		final Vault vault = optionalVault.getValue();

		AdditionalInfoObject<Vault> current = null;
		for (AdditionalInfoObject<Vault> item : vaults) {
			if (vault != null && Intrinsics.areEqual(item.getData().getVaultUuid(), vault.getVaultUuid())) {
				current = item;
				break;
			}
		}

		final Boolean checked = current != null ? current.isChecked() : false;
		return new AdditionalInfoObject<>(vault, MapsKt.hashMapOf(new Pair<String, Object>("CHECKED", checked)));
	}

	/**
	 * Keeps only items with data whose vault is not personal.
	 */
	public static final boolean isNotLocked(final AdditionalInfoObject<Vault> it) {
		return it.getData() != null && !(it)
			.getData()
			.isPersonal();
	}


	public static final void onPasswordsChanged(final EvviZoWizardPresenter presenter, final String[] it) {
		// While the lock screen manager reports locked, id updates are ignored and the current
		// vault list stays as it is.
		if (presenter.lockScreenManager.isLocked()) {
			return;
		}

		presenter.subscribeVaults(it, presenter.vaults);
	}

}
