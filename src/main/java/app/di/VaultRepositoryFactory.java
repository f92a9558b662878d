package app.di;

import app.billing.CryptoFacade;
import app.billing.PreferencesStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Despite the name, it supplies a CryptoFacade.FingerprintCipher built from a PreferencesStore by
 * AppModule.providers.provideBiometricCallback.
 */
public final class VaultRepositoryFactory implements Factory<CryptoFacade.FingerprintCipher> {
	public final Provider<PreferencesStore> provider;

	public VaultRepositoryFactory(Provider<PreferencesStore> provider) {
		this.provider = provider;
	}

	public static VaultRepositoryFactory create(Provider<PreferencesStore> provider) {
		return new VaultRepositoryFactory(provider);
	}

	public static CryptoFacade.FingerprintCipher provideVaultRepository(PreferencesStore provider) {
		return AppModule.providers.provideBiometricCallback(provider);
	}

	@Override
	public CryptoFacade.FingerprintCipher get() {
		return provideVaultRepository(provider.get());
	}
}
