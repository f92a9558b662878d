package app.di;

import app.billing.CryptoFacade;
import app.billing.PreferencesStore;
import k.c.c_2;
import m.a.a;

/**
 * Despite the name, it supplies a CryptoFacade.FingerprintCipher built from a PreferencesStore by
 * AppModule.providers.provideBiometricCallback.
 */
public final class VaultRepositoryFactory implements c_2<CryptoFacade.FingerprintCipher> {
	public final a<PreferencesStore> provider;

	public VaultRepositoryFactory(a<PreferencesStore> provider) {
		this.provider = provider;
	}

	public static VaultRepositoryFactory create(a<PreferencesStore> provider) {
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
