/*
 * Supplies PWLockScreenManager objects through Dagger's Factory interface. Each get() reads a
 * fresh value from the three stored providers (facade, preferences manager, MasterPasswordDialog)
 * and passes them in that order to newInstance, which calls the PWLockScreenManager constructor
 * directly.
 */
package app.billing;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.util.MasterPasswordDialog;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("unused")
public final class LockScreenManagerFactory implements Factory<PWLockScreenManager> {
    /**
     * The providers are read only inside get(), so building the factory resolves nothing.
     */
    public final Provider<PWFacade> facadeProvider;
    public final Provider<PreferencesManager> preferencesManagerProvider;
    public final Provider<MasterPasswordDialog> settingsProvider;

    public LockScreenManagerFactory(Provider<PWFacade> facade,
            Provider<PreferencesManager> preferencesManager, Provider<MasterPasswordDialog> settings) {
        facadeProvider = facade;
        preferencesManagerProvider = preferencesManager;
        settingsProvider = settings;
    }

    @Override
    public PWLockScreenManager get() {
        return newInstance(facadeProvider.get(), preferencesManagerProvider.get(), settingsProvider.get());
    }

    /**
     * Only wraps the providers; no PWLockScreenManager exists until get() is called.
     */
    public static LockScreenManagerFactory create(Provider<PWFacade> facadeProvider,
            Provider<PreferencesManager> preferencesManagerProvider,
            Provider<MasterPasswordDialog> settingsProvider) {
        return new LockScreenManagerFactory(facadeProvider, preferencesManagerProvider, settingsProvider);
    }

    /**
     * Usable without providers when the three dependencies are already at hand.
     */
    public static PWLockScreenManager newInstance(PWFacade facade,
            PreferencesManager preferencesManager, MasterPasswordDialog settings) {
        return new PWLockScreenManager(facade, preferencesManager, settings);
    }
}
