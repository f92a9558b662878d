/*
 * Supplies a KSFacade to Dagger, built from three providers: Context, DeviceInfo and
 * AppStringProvider. Each get() pulls a fresh value from every provider and passes them, in that
 * order, to provideFacade. provideFacade delegates to AppModule.Providers.provideKSFacade and lets
 * Preconditions.checkNotNullFromProvides reject a null result. The factory caches nothing, so
 * every get() calls provideKSFacade again.
 */
package app.di;

import android.content.Context;

import PreferencesStore.AppStringProvider;
import app.device.di.DeviceInfo;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FacadeFactory implements Factory<KSFacade> {
    public final Provider<Context> contextProvider;
    /**
     * Despite its name, this provider supplies the DeviceInfo argument.
     */
    public final Provider<DeviceInfo> dispatchersProvider;
    public final Provider<AppStringProvider> preferencesProvider;

    public FacadeFactory(Provider<Context> contextProvider, Provider<DeviceInfo> dispatchersProvider, Provider<AppStringProvider> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static FacadeFactory create(Provider<Context> contextProvider, Provider<DeviceInfo> dispatchersProvider, Provider<AppStringProvider> preferencesProvider) {
        return new FacadeFactory(contextProvider, dispatchersProvider, preferencesProvider);
    }

    /**
     * Static entry point usable without a factory instance; the arguments must be in the same
     * order as the fields.
     */
    public static KSFacade provideFacade(Context context, DeviceInfo deviceInfo, AppStringProvider appStringProvider) {
        KSFacade facade = AppModule.Providers.provideKSFacade(context, deviceInfo, appStringProvider);
        // A null facade throws here, so a null never reaches the injection site.
        Preconditions.checkNotNullFromProvides(facade);
        return facade;
    }

    @Override
    public KSFacade get() {
        return provideFacade(this.contextProvider.get(), this.dispatchersProvider.get(), this.preferencesProvider.get());
    }
}
