/*
 * Each get() reads the PreferencesManager provider afresh and passes the value to
 * AppModule.Providers.provideBiometricCallback. Unlike the singleton-style factories, create()
 * builds a new instance on every call.
 */
package app.di;

import app.billing.CryptoFacade;
import app.billing.PreferencesManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Despite the name, it supplies a CryptoFacade.FingerprintCipher built from a PreferencesManager by
 * AppModule.Providers.provideBiometricCallback.
 */
public final class VaultRepositoryFactory implements Factory<CryptoFacade.FingerprintCipher> {
	public final Provider<PreferencesManager> provider;

	public VaultRepositoryFactory(Provider<PreferencesManager> provider) {
		this.provider = provider;
	}

	public static VaultRepositoryFactory create(Provider<PreferencesManager> provider) {
		return new VaultRepositoryFactory(provider);
	}

	/**
	 * Static form for callers that already hold a manager; the parameter named provider is the
	 * PreferencesManager itself, not a Provider.
	 */
	public static CryptoFacade.FingerprintCipher provideVaultRepository(PreferencesManager provider) {
		return AppModule.Providers.provideBiometricCallback(provider);
	}

	@Override
	public CryptoFacade.FingerprintCipher get() {
		return provideVaultRepository(provider.get());
	}
}
