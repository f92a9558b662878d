/*
 * A Dagger factory for VaultItemsListPresenter. It stores twelve providers, and on each get it
 * asks every provider for a value and passes the values to newPresenter in a fixed order. No
 * instance is kept, so every get builds a new presenter. The constructor, create and newPresenter
 * all take their arguments in the same order.
 */
package app.vaultitems;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListPresenter;

import app.billing.AnalyticsLogger;
import app.billing.IconManager;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.MasterPasswordDialog;
import app.util.PermissionHelper;
import app.util.VaultDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VaultItemsListPresenterFactory implements Factory<VaultItemsListPresenter> {
	/**
	 * Several field names do not match their types; for example, cacheProvider holds
	 * PurchaseManager and syncProvider holds AnalyticsLogger. The argument's position, not the
	 * field name, decides which presenter parameter a value reaches.
	 */
	public final Provider<Bundle> bundleProvider;
	public final Provider<PWFacade> pwFacadeProvider;
	public final Provider<KSFacade> ksFacadeProvider;
	public final Provider<PreferencesManager> storageProvider;
	public final Provider<PurchaseManager> cacheProvider;
	public final Provider<VaultDataRepository> routerProvider;
	public final Provider<MasterPasswordDialog> settingsProvider;
	public final Provider<PWLockScreenManager> lockScreenProvider;
	public final Provider<AnalyticsLogger> syncProvider;
	public final Provider<PermissionHelper> preferencesProvider;
	public final Provider<DataMapper> tagRepositoryProvider;
	public final Provider<IconManager> iconManagerProvider;

	public VaultItemsListPresenterFactory (
			Provider<Bundle> argProvider1,
							Provider<PWFacade> argProvider2,
							Provider<KSFacade> argProvider3,
							Provider<PreferencesManager> argProvider4,
							Provider<PurchaseManager> argProvider5,
							Provider<VaultDataRepository> argProvider6,
							Provider<MasterPasswordDialog> argProvider7,
							Provider<PWLockScreenManager> argProvider8,
							Provider<AnalyticsLogger> argProvider9,
							Provider<PermissionHelper> argProvider10,
							Provider<DataMapper> argProvider11,
							Provider<IconManager> argProvider12) {
		// Arguments are assigned by position: argProvider1 is the Bundle, then 2 PWFacade, 3
		// KSFacade, 4 PreferencesManager, 5 PurchaseManager, 6 VaultDataRepository, 7
		// MasterPasswordDialog, 8 PWLockScreenManager, 9 AnalyticsLogger, 10 PermissionHelper, 11
		// DataMapper and 12 IconManager.
		bundleProvider = argProvider1;
		pwFacadeProvider = argProvider2;
		ksFacadeProvider = argProvider3;
		storageProvider = argProvider4;
		cacheProvider = argProvider5;
		routerProvider = argProvider6;
		settingsProvider = argProvider7;
		lockScreenProvider = argProvider8;
		syncProvider = argProvider9;
		preferencesProvider = argProvider10;
		tagRepositoryProvider = argProvider11;
		iconManagerProvider = argProvider12;
	}


	/**
	 * Only forwards to the constructor, so its parameter order has to stay identical to the
	 * constructor's.
	 */
	public static VaultItemsListPresenterFactory create(
			Provider<Bundle> argProvider1,
			Provider<PWFacade> argProvider2,
			Provider<KSFacade> argProvider3,
			Provider<PreferencesManager> argProvider4,
			Provider<PurchaseManager> argProvider5,
			Provider<VaultDataRepository> argProvider6,
			Provider<MasterPasswordDialog> argProvider7,
			Provider<PWLockScreenManager> argProvider8,
			Provider<AnalyticsLogger> argProvider9,
			Provider<PermissionHelper> argProvider10,
			Provider<DataMapper> argProvider11,
			Provider<IconManager> argProvider12) {
		return new VaultItemsListPresenterFactory(
				argProvider1,
				argProvider2,
				argProvider3,
				argProvider4,
				argProvider5,
				argProvider6,
				argProvider7,
				argProvider8,
				argProvider9,
				argProvider10,
				argProvider11,
				argProvider12);
	}

	@Override
	public VaultItemsListPresenter get() {
		// Each provider's get is called once per call, in field order, so any provider that builds
		// new objects builds them again for every presenter.
		return newPresenter(
				bundleProvider.get(),
				pwFacadeProvider.get(),
				ksFacadeProvider.get(),
				storageProvider.get(),
				cacheProvider.get(),
				routerProvider.get(),
				settingsProvider.get(),
				lockScreenProvider.get(),
				syncProvider.get(),
				preferencesProvider.get(),
				tagRepositoryProvider.get(),
				iconManagerProvider.get());
	}

	/**
	 * Builds a presenter from values that are already resolved, passing all twelve to the
	 * constructor in the same order they are received.
	 */
	public static VaultItemsListPresenter newPresenter(Bundle bundle,
	                                                   PWFacade pwFacade,
	                                                   KSFacade ksFacade,
	                                                   PreferencesManager preferencesManager,
	                                                   PurchaseManager purchaseManager,
	                                                   VaultDataRepository vaultDataRepository,
	                                                   MasterPasswordDialog masterPasswordDialog,
	                                                   PWLockScreenManager lockScreenManager,
	                                                   AnalyticsLogger analyticsLogger,
	                                                   PermissionHelper permissionHelper,
	                                                   DataMapper tagRepository, IconManager iconManager) {
		return new VaultItemsListPresenter(
				bundle,
				  pwFacade,
				  ksFacade,
				  preferencesManager,
				  purchaseManager,
				  vaultDataRepository,
				  masterPasswordDialog,
				  lockScreenManager,
				  analyticsLogger,
				  permissionHelper,
				  tagRepository,
				  iconManager);
	}
}
