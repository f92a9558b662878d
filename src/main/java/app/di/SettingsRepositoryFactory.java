/*
 * Stateless Dagger factory for FingerprintHelper. Both get() and the static
 * provideSettingsRepository return whatever AppModule.Providers.provideKeyStoreHelper gives.
 */
package app.di;

import SettingsStore.FingerprintHelper;
import dagger.internal.Factory;

/**
 * Supplies a FingerprintHelper from AppModule.Providers.provideKeyStoreHelper; create() always
 * returns the single Holder instance.
 */
public final class SettingsRepositoryFactory implements Factory<FingerprintHelper> {
	public static SettingsRepositoryFactory create() {
		return Holder.getInstance();
	}

	public static FingerprintHelper provideSettingsRepository() {
		return AppModule.Providers.provideKeyStoreHelper();
	}

	@Override
	public FingerprintHelper get() {
		return provideSettingsRepository();
	}

	public static final class Holder {
		/**
		 * Built when Holder is first loaded, which happens on the first create() call, so the
		 * shared instance is made lazily and only once.
		 */
		public static final SettingsRepositoryFactory instance = new SettingsRepositoryFactory();

		public static SettingsRepositoryFactory getInstance() {
			return instance;
		}
	}
}
