/*
 * Builds an InviteNotificationPresenter for dependency injection from seven providers. get() asks
 * each provider for a value and passes the seven values to newInstance in the order the
 * constructor takes them. create() only stores the providers, so no dependency is fetched until
 * get() is called. newInstance() takes concrete values and skips the providers, so a caller that
 * already holds the objects can use it without a graph. The AnalyticsLogger held in sdkProvider
 * becomes the presenter's fourth argument, named sdkLogger.
 */
package app.notificationinfo.ui;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InviteNotificationPresenterFactory implements Factory<InviteNotificationPresenter> {
	public final Provider<PWFacade> pwFacadeProvider;
	public final Provider<KSFacade> ksFacadeProvider;
	public final Provider<PreferencesManager> preferencesManagerProvider;
	/**
	 * Despite its name, this provider supplies the AnalyticsLogger, which reaches the presenter as
	 * sdkLogger.
	 */
	public final Provider<AnalyticsLogger> sdkProvider;
	public final Provider<PurchaseManager> purchaseManagerProvider;
	/**
	 * Supplies the screen's argument Bundle. The presenter receives whatever this returns,
	 * including null when the fragment has no arguments.
	 */
	public final Provider<Bundle> bundleProvider;
	public final Provider<PWLockScreenManager> lockScreenManagerProvider;

	public InviteNotificationPresenterFactory(Provider<PWFacade> pwFacadeProvider,
	                                          Provider<KSFacade> ksFacadeProvider,
	                                          Provider<PreferencesManager> preferencesManagerProvider,
	                                          Provider<AnalyticsLogger> sdkProvider,
	                                          Provider<PurchaseManager> purchaseManagerProvider,
	                                          Provider<Bundle> bundleProvider,
	                                          Provider<PWLockScreenManager> lockScreenManagerProvider) {
		this.pwFacadeProvider = pwFacadeProvider;
		this.ksFacadeProvider = ksFacadeProvider;
		this.preferencesManagerProvider = preferencesManagerProvider;
		this.sdkProvider = sdkProvider;
		this.purchaseManagerProvider = purchaseManagerProvider;
		this.bundleProvider = bundleProvider;
		this.lockScreenManagerProvider = lockScreenManagerProvider;
	}

	@Override
	public InviteNotificationPresenter get() {
		// Each call asks every provider again. Whether that returns new objects or shared ones
		// depends on how each provider is bound, not on this class.
		return newInstance(
			pwFacadeProvider.get(),
			ksFacadeProvider.get(),
			preferencesManagerProvider.get(),
			sdkProvider.get(),
			purchaseManagerProvider.get(),
			bundleProvider.get(),
			lockScreenManagerProvider.get()
		);
	}

	/**
	 * Only wraps the providers. Nothing is resolved until get() runs, so providers whose values
	 * are not ready yet can be passed here safely.
	 */
	public static InviteNotificationPresenterFactory create(Provider<PWFacade> pwFacadeProvider,
	                                                        Provider<KSFacade> ksFacadeProvider,
	                                                        Provider<PreferencesManager> preferencesManagerProvider,
	                                                        Provider<AnalyticsLogger> sdkProvider,
	                                                        Provider<PurchaseManager> purchaseManagerProvider,
	                                                        Provider<Bundle> bundleProvider,
	                                                        Provider<PWLockScreenManager> lockScreenManagerProvider) {
		return new InviteNotificationPresenterFactory(
			pwFacadeProvider,
			ksFacadeProvider,
			preferencesManagerProvider,
			sdkProvider,
			purchaseManagerProvider,
			bundleProvider,
			lockScreenManagerProvider
		);
	}

	/**
	 * Each parameter has a distinct type, so a swapped argument fails to compile rather than
	 * miswiring the presenter.
	 */
	public static InviteNotificationPresenter newInstance(PWFacade pwFacade,
	                                                      KSFacade sdkApiFacade,
	                                                      PreferencesManager preferencesManager,
	                                                      AnalyticsLogger sdkLogger,
	                                                      PurchaseManager purchaseManager,
	                                                      Bundle arguments,
	                                                      PWLockScreenManager lockScreenManager) {
		return new InviteNotificationPresenter(
			pwFacade,
			sdkApiFacade,
			preferencesManager,
			sdkLogger,
			purchaseManager,
			arguments,
			lockScreenManager
		);
	}
}
