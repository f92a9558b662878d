/*
 * Dagger factory for DevicesLimitPresenterImpl. It stores one provider per constructor argument.
 * get() pulls a value from each provider and passes them to newInstance, so every get() builds a
 * new presenter. create() wraps providers in a factory. newInstance() builds from values that are
 * already resolved.
 */
package app.devices.limit.ui;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevicesLimitPresenterImpl_Factory implements Factory<DevicesLimitPresenterImpl> {
    /**
     * The factory holds providers, not values, so nothing is resolved until get() runs. The fields
     * follow the presenter constructor's parameter order.
     */
    public final Provider<PWFacade> facadeProvider;
    public final Provider<KSFacade> sdkApiFacadeProvider;
    public final Provider<PreferencesManager> preferencesManagerProvider;
    public final Provider<PurchaseManager> purchaseManagerProvider;
    public final Provider<PWLockScreenManager> lockScreenManagerProvider;

    public DevicesLimitPresenterImpl_Factory(Provider<PWFacade> facadeProvider,
            Provider<KSFacade> sdkApiFacadeProvider, Provider<PreferencesManager> preferencesManagerProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<PWLockScreenManager> lockScreenManagerProvider) {
        this.facadeProvider = facadeProvider;
        this.sdkApiFacadeProvider = sdkApiFacadeProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.lockScreenManagerProvider = lockScreenManagerProvider;
    }

    public static DevicesLimitPresenterImpl_Factory create(Provider<PWFacade> facadeProvider,
            Provider<KSFacade> sdkApiFacadeProvider, Provider<PreferencesManager> preferencesManagerProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<PWLockScreenManager> lockScreenManagerProvider) {
        return new DevicesLimitPresenterImpl_Factory(facadeProvider, sdkApiFacadeProvider,
                preferencesManagerProvider, purchaseManagerProvider, lockScreenManagerProvider);
    }

    public static DevicesLimitPresenterImpl newInstance(PWFacade facade, KSFacade sdkApiFacade,
            PreferencesManager preferencesManager, PurchaseManager purchaseManager,
            PWLockScreenManager lockScreenManager) {
        return new DevicesLimitPresenterImpl(facade, sdkApiFacade, preferencesManager, purchaseManager,
                lockScreenManager);
    }

    @Override
    public DevicesLimitPresenterImpl get() {
        return newInstance(facadeProvider.get(), sdkApiFacadeProvider.get(), preferencesManagerProvider.get(),
                purchaseManagerProvider.get(), lockScreenManagerProvider.get());
    }
}
