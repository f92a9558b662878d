/*
 * Builds AutofillSplashPresenterImpl instances for Dagger from five dependency providers. The
 * constructor and newInstance only store the providers. Each get call asks every provider for a
 * value and passes the values to provideInstance, which calls the presenter constructor in the
 * same argument order.
 */
package app.autofill.splash.di;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutofillSplashPresenterImpl_Factory implements Factory<AutofillSplashPresenterImpl> {
    /**
     * One provider per presenter constructor argument, declared in the same order as that
     * constructor's parameters: facade, SDK facade, preferences, purchases, lock screen manager.
     */
    public final Provider<PWFacade> facadeProvider;
    public final Provider<KSFacade> sdkApiFacadeProvider;
    public final Provider<PreferencesManager> preferencesManagerProvider;
    public final Provider<PurchaseManager> purchaseManagerProvider;
    public final Provider<PWLockScreenManager> lockScreenManagerProvider;

    public AutofillSplashPresenterImpl_Factory(
            Provider<PWFacade> facadeProvider,
            Provider<KSFacade> sdkApiFacadeProvider,
            Provider<PreferencesManager> preferencesManagerProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<PWLockScreenManager> lockScreenManager
    ) {
        this.facadeProvider = facadeProvider;
        this.sdkApiFacadeProvider = sdkApiFacadeProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.lockScreenManagerProvider = lockScreenManager;
    }

    /**
     * Each call builds a new presenter, since the factory keeps no instance of its own.
     */
    @Override
    public AutofillSplashPresenterImpl get() {
        return provideInstance(facadeProvider.get(), sdkApiFacadeProvider.get(), preferencesManagerProvider.get(), purchaseManagerProvider.get(), lockScreenManagerProvider.get());
    }

    /**
     * Static entry point with the same effect as the constructor; it stores the providers and
     * resolves nothing yet.
     */
    public static AutofillSplashPresenterImpl_Factory newInstance(
            Provider<PWFacade> facadeProvider,
            Provider<KSFacade> sdkApiFacadeProvider,
            Provider<PreferencesManager> preferencesManagerProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<PWLockScreenManager> lockScreenManager
    ) {
        return new AutofillSplashPresenterImpl_Factory(
                facadeProvider,
                sdkApiFacadeProvider,
                preferencesManagerProvider,
                purchaseManagerProvider,
                lockScreenManager
        );
    }

    /**
     * Takes dependencies that are already resolved, so a caller that holds them can build a
     * presenter without any providers.
     */
    public static AutofillSplashPresenterImpl provideInstance(
            PWFacade facade,
            KSFacade sdkApiFacade,
            PreferencesManager preferencesManager,
            PurchaseManager purchaseManager,
            PWLockScreenManager lockScreenManager
    ) {
        return new AutofillSplashPresenterImpl(
                facade,
                sdkApiFacade,
                preferencesManager,
                purchaseManager,
                lockScreenManager
        );
    }
}
