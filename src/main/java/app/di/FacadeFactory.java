package app.di;

import android.content.Context;

import PreferencesStore.AppStringProvider;
import app.device.di.DeviceInfo;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;

import k.c.c_2;
import k.c.f_2;
import m.a.a;

/**
 * Builds a KSFacade from a Context, a DeviceInfo and an AppStringProvider, reading all three
 * providers on every get().
 */
public final class FacadeFactory implements c_2<KSFacade> {
    public final a<Context> contextProvider;
    /**
     * Supplies a DeviceInfo, not dispatchers; arguments go in the order context, device info,
     * string provider.
     */
    public final a<DeviceInfo> dispatchersProvider;
    /**
     * Supplies an AppStringProvider.
     */
    public final a<AppStringProvider> preferencesProvider;

    public FacadeFactory(a<Context> contextProvider, a<DeviceInfo> dispatchersProvider, a<AppStringProvider> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static FacadeFactory create(a<Context> contextProvider, a<DeviceInfo> dispatchersProvider, a<AppStringProvider> preferencesProvider) {
        return new FacadeFactory(contextProvider, dispatchersProvider, preferencesProvider);
    }

    public static KSFacade provideFacade(Context context, DeviceInfo deviceInfo, AppStringProvider appStringProvider) {
        KSFacade facade = AppModule.providers.provideKSFacade(context, deviceInfo, appStringProvider);
        f_2.f(facade);
        return facade;
    }

    @Override
    public KSFacade get() {
        return provideFacade(this.contextProvider.get(), this.dispatchersProvider.get(), this.preferencesProvider.get());
    }
}
