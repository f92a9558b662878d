package app.billing;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() pulls a PreferencesManager from the provider and builds a new SaltedAesCipher around
 * it.
 */
public final class SessionPartFactory implements Factory<CryptoFacade.SaltedAesCipher> {

	public SessionPartFactory(Provider<PreferencesManager> provider) {
		this.provider = provider;
	}

	public static SessionPartFactory create(Provider<PreferencesManager> provider) {
		return new SessionPartFactory(provider);
	}

	/**
	 * Static path for building the cipher directly when no Provider is at hand.
	 */
	public static CryptoFacade.SaltedAesCipher newInstance(PreferencesManager preferencesStore) {
		return new CryptoFacade.SaltedAesCipher(preferencesStore);
	}

	@Override
	public CryptoFacade.SaltedAesCipher get() {
		return newInstance(provider.get());
	}

	public final Provider<PreferencesManager> provider;
}
