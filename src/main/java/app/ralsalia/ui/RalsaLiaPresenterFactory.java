/*
 * Builds a RalsaLiaPresenterImpl for dependency injection from seven providers. get() asks each
 * provider for a value and passes the seven values to newInstance in the order the constructor
 * takes them. create() only stores the providers, so nothing is resolved until get().
 * newInstance() accepts concrete values directly and skips the providers. The return type is the
 * implementation class rather than the RalsaLiaPresenter interface, and unlike the invite factory
 * no AnalyticsLogger is passed.
 */
package app.ralsalia.ui;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.ui.inject.passwordstrength.PasswordStrengthChecker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RalsaLiaPresenterFactory implements Factory<RalsaLiaPresenterImpl> {
	public final Provider<PWFacade> pwFacadeProvider;
	public final Provider<KSFacade> ksFacadeProvider;
	public final Provider<PreferencesManager> preferencesManagerProvider;
	public final Provider<PurchaseManager> purchaseManagerProvider;
	/**
	 * Supplies the screen's argument Bundle. The presenter reads the chain UUID and a prefilled
	 * recovery key from it.
	 */
	public final Provider<Bundle> bundleProvider;
	public final Provider<PWLockScreenManager> lockScreenManagerProvider;
	/**
	 * Supplies the PasswordStrengthChecker that the presenter uses for its strength test and its
	 * printable-ASCII test.
	 */
	public final Provider<PasswordStrengthChecker> passwordStrengthMeterProvider;

	public RalsaLiaPresenterFactory(Provider<PWFacade> pwFacadeProvider,
	                                      Provider<KSFacade> ksFacadeProvider,
	                                      Provider<PreferencesManager> preferencesManagerProvider,
	                                      Provider<PurchaseManager> purchaseManagerProvider,
	                                      Provider<Bundle> bundleProvider,
	                                      Provider<PWLockScreenManager> lockScreenManagerProvider,
	                                      Provider<PasswordStrengthChecker> passwordStrengthMeterProvider) {
		this.pwFacadeProvider = pwFacadeProvider;
		this.ksFacadeProvider = ksFacadeProvider;
		this.preferencesManagerProvider = preferencesManagerProvider;
		this.purchaseManagerProvider = purchaseManagerProvider;
		this.bundleProvider = bundleProvider;
		this.lockScreenManagerProvider = lockScreenManagerProvider;
		this.passwordStrengthMeterProvider = passwordStrengthMeterProvider;
	}

	@Override
	public RalsaLiaPresenterImpl get() {
		// Each call asks every provider again; whether the objects are new or shared depends on
		// how each provider is bound.
		return newInstance(
			pwFacadeProvider.get(),
			ksFacadeProvider.get(),
			preferencesManagerProvider.get(),
			purchaseManagerProvider.get(),
			bundleProvider.get(),
			lockScreenManagerProvider.get(),
			passwordStrengthMeterProvider.get()
		);
	}

	public static RalsaLiaPresenterFactory create(Provider<PWFacade> pwFacadeProvider,
	                                                    Provider<KSFacade> ksFacadeProvider,
	                                                    Provider<PreferencesManager> preferencesManagerProvider,
	                                                    Provider<PurchaseManager> purchaseManagerProvider,
	                                                    Provider<Bundle> bundleProvider,
	                                                    Provider<PWLockScreenManager> lockScreenManagerProvider,
	                                                    Provider<PasswordStrengthChecker> passwordStrengthMeterProvider) {
		return new RalsaLiaPresenterFactory(
			pwFacadeProvider,
			ksFacadeProvider,
			preferencesManagerProvider,
			purchaseManagerProvider,
			bundleProvider,
			lockScreenManagerProvider,
			passwordStrengthMeterProvider
		);
	}

	/**
	 * Each parameter has a distinct type, so swapping two arguments fails to compile rather than
	 * building a miswired presenter.
	 */
	public static RalsaLiaPresenterImpl newInstance(PWFacade pwFacade,
	                                                      KSFacade sdkApiFacade,
	                                                      PreferencesManager preferencesManager,
	                                                      PurchaseManager purchaseManager,
	                                                      Bundle arguments,
	                                                      PWLockScreenManager lockScreenManager,
	                                                      PasswordStrengthChecker passwordStrengthMeter) {
		return new RalsaLiaPresenterImpl(
			pwFacade,
			sdkApiFacade,
			preferencesManager,
			purchaseManager,
			arguments,
			lockScreenManager,
			passwordStrengthMeter
		);
	}
}
