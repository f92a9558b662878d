package app.billing;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.util.MasterPasswordDialog;

import k.c.c_2;
import m.a.a;

@SuppressWarnings("unused")
public final class LockScreenManagerFactory implements c_2<PWLockScreenManager> {
    public final a<PWFacade> facadeProvider;
    public final a<PreferencesStore> preferencesManagerProvider;
    public final a<MasterPasswordDialog> settingsProvider;

    public LockScreenManagerFactory(a<PWFacade> facade,
            a<PreferencesStore> preferencesManager, a<MasterPasswordDialog> settings) {
        facadeProvider = facade;
        preferencesManagerProvider = preferencesManager;
        settingsProvider = settings;
    }

    /**
     * Each call reads all three providers and builds a new PWLockScreenManager, so calls never
     * share an instance.
     */
    @Override
    public PWLockScreenManager get() {
        return newInstance(facadeProvider.get(), preferencesManagerProvider.get(), settingsProvider.get());
    }

    public static LockScreenManagerFactory create(a<PWFacade> facadeProvider,
            a<PreferencesStore> preferencesManagerProvider,
            a<MasterPasswordDialog> settingsProvider) {
        return new LockScreenManagerFactory(facadeProvider, preferencesManagerProvider, settingsProvider);
    }

    /**
     * This builds the manager straight from ready values, with no providers involved. It takes the
     * same argument order as the constructor call it wraps.
     */
    public static PWLockScreenManager newInstance(PWFacade facade,
            PreferencesStore preferencesManager, MasterPasswordDialog settings) {
        return new PWLockScreenManager(facade, preferencesManager, settings);
    }
}
