/*
 * Dagger factory that assembles a PWFacade from sixteen dependencies: preferences, crypto, data
 * repository, network API, database, mapper, caches, offline sync, KSFacade, network utilities,
 * SSE, purchases, analytics, record merger, GaldeNor manager and icons. The constructor and
 * create() only store providers, and get() resolves them all and passes the results to
 * newInstance, which calls the PWFacade constructor. Because newInstance always uses new, every
 * get() yields a separate PWFacade, even when some providers return the same shared object each
 * time.
 */
package app.billing;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.network.OfflineSyncManager;
import app.network.SseManager;
import app.network.VaultApi;
import app.galdenor.GaldeNorManager;
import app.util.VaultDataRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PWFacadeFactory implements Factory<PWFacade> {

	/**
	 * Only stores the providers and calls none of them, so no dependency is built until get().
	 * Parameter position N maps to argument N of newInstance; for example, provider12
	 * (PurchaseManager) becomes the twelfth PWFacade argument, purchaseManager.
	 */
	public PWFacadeFactory(Provider<PreferencesManager> provider, Provider<CryptoFacade> provider2, Provider<VaultDataRepository> provider3, Provider<VaultApi> provider4, Provider<PWDatabase> provider5, Provider<DataMapper> provider6, Provider<CacheHolder> provider7, Provider<OfflineSyncManager> provider8, Provider<KSFacade> provider9, Provider<NetworkUtils> provider10, Provider<SseManager> provider11, Provider<PurchaseManager> provider12, Provider<AnalyticsLogger> provider13, Provider<VaultRecordMerger> provider14, Provider<GaldeNorManager> provider15, Provider<IconManager> provider16) {
		// Field names do not describe what they hold: configProvider holds PreferencesManager,
		// authProvider SseManager, sessionProvider PurchaseManager, lockProvider AnalyticsLogger,
		// actionProvider IconManager. Go by the declared type.
		this.configProvider = provider;
		this.modelProvider = provider2;
		this.settingsProvider = provider3;
		this.storageProvider = provider4;
		this.databaseProvider = provider5;
		this.keyProvider = provider6;
		this.cacheProvider = provider7;
		this.syncProvider = provider8;
		this.facadeProvider = provider9;
		this.networkProvider = provider10;
		this.authProvider = provider11;
		this.sessionProvider = provider12;
		this.lockProvider = provider13;
		this.vaultProvider = provider14;
		this.itemProvider = provider15;
		this.actionProvider = provider16;
	}

	/**
	 * Static entry point with the same parameter order as the constructor; swapping two providers
	 * of the same type here would compile and silently wire the wrong object.
	 */
	public static PWFacadeFactory create(Provider<PreferencesManager> provider, Provider<CryptoFacade> provider2, Provider<VaultDataRepository> provider3, Provider<VaultApi> provider4, Provider<PWDatabase> provider5, Provider<DataMapper> provider6, Provider<CacheHolder> provider7, Provider<OfflineSyncManager> provider8, Provider<KSFacade> provider9, Provider<NetworkUtils> provider10, Provider<SseManager> provider11, Provider<PurchaseManager> provider12, Provider<AnalyticsLogger> provider13, Provider<VaultRecordMerger> provider14, Provider<GaldeNorManager> provider15, Provider<IconManager> provider16) {
		return new PWFacadeFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16);
	}

	/**
	 * Builds a PWFacade directly from already-resolved objects, which also lets code outside
	 * Dagger supply dependencies by hand. The argument sequence must follow the PWFacade
	 * constructor exactly, because most of the sixteen types differ and a mismatch fails to
	 * compile, but equal types would not.
	 */
	public static PWFacade newInstance(PreferencesManager preferencesStore, CryptoFacade model, VaultDataRepository vaultDataRepository, VaultApi vaultApi, PWDatabase database, DataMapper dataMapper, CacheHolder cacheHolder, OfflineSyncManager offlineSyncManager, KSFacade facade, NetworkUtils networkUtils, SseManager sseManager, PurchaseManager purchaseManager, AnalyticsLogger analyticsLogger, VaultRecordMerger vaultRecordMerger, GaldeNorManager galdeNorManager, IconManager iconManager) {
		return new PWFacade(preferencesStore, model, vaultDataRepository, vaultApi, database, dataMapper, cacheHolder, offlineSyncManager, facade, networkUtils, sseManager, purchaseManager, analyticsLogger, vaultRecordMerger, galdeNorManager, iconManager);
	}

	@Override
	public PWFacade get() {
		// Java evaluates arguments left to right, so configProvider is called first and
		// actionProvider last, and a provider that fails aborts the call before any later provider
		// runs. Each provider is called once per get(), and the sixteen results go straight into
		// newInstance.
		return newInstance(this.configProvider.get(), this.modelProvider.get(), this.settingsProvider.get(), this.storageProvider.get(), this.databaseProvider.get(), this.keyProvider.get(), this.cacheProvider.get(), this.syncProvider.get(), this.facadeProvider.get(), this.networkProvider.get(), this.authProvider.get(), this.sessionProvider.get(), this.lockProvider.get(), this.vaultProvider.get(), this.itemProvider.get(), this.actionProvider.get());
	}

	/**
	 * These fields are final and set only in the constructor, and their declaration order mirrors
	 * the constructor parameters and the newInstance arguments they feed.
	 */
	public final Provider<PreferencesManager> configProvider;

	public final Provider<CryptoFacade> modelProvider;

	public final Provider<VaultDataRepository> settingsProvider;

	public final Provider<VaultApi> storageProvider;

	public final Provider<PWDatabase> databaseProvider;

	public final Provider<DataMapper> keyProvider;

	public final Provider<CacheHolder> cacheProvider;

	public final Provider<OfflineSyncManager> syncProvider;

	public final Provider<KSFacade> facadeProvider;

	public final Provider<NetworkUtils> networkProvider;

	public final Provider<SseManager> authProvider;

	public final Provider<PurchaseManager> sessionProvider;

	public final Provider<AnalyticsLogger> lockProvider;

	public final Provider<VaultRecordMerger> vaultProvider;

	public final Provider<GaldeNorManager> itemProvider;

	public final Provider<IconManager> actionProvider;
}
