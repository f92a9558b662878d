package app.device.di;

import com.dordezo.passwarden.app.PWApplication;
import app.billing.PreferencesManager;

import dagger.MembersInjector;

public final class PWApplicationInjector implements MembersInjector<PWApplication> {

    /**
     * Assigns the given store directly to the application's preferencesManager field.
     */
    public static void injectDependency(PWApplication instance, PreferencesManager dependency) {
        instance.preferencesManager = dependency;
    }

    @Override
    public void injectMembers(PWApplication instance) {
        injectDependency(instance,instance.preferencesManager);
    }
}
