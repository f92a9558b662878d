/*
 * Dagger members injector that fills the application object's preferencesManager field.
 * injectMembers asks the provider for a PreferencesManager at the moment of injection and passes
 * it to injectDependency. injectDependency does the plain field assignment and can also be called
 * directly with an instance already in hand.
 */
package app.device.di;

import com.dordezo.passwarden.app.PWApplication;
import app.billing.PreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PWApplicationInjector implements MembersInjector<PWApplication> {
    public final Provider<PreferencesManager> preferencesManagerProvider;

    public PWApplicationInjector(Provider<PreferencesManager> preferencesManagerProvider) {
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    public static PWApplicationInjector create(Provider<PreferencesManager> preferencesManagerProvider) {
        return new PWApplicationInjector(preferencesManagerProvider);
    }

    /**
     * Replaces any value the field already held.
     */
    public static void injectDependency(PWApplication instance, PreferencesManager dependency) {
        instance.preferencesManager = dependency;
    }

    @Override
    public void injectMembers(PWApplication instance) {
        injectDependency(instance, preferencesManagerProvider.get());
    }
}
