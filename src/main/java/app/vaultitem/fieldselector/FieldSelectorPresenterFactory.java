/*
 * Builds FieldSelectorPresenterImpl instances for Dagger from seven providers: two facades, the
 * preferences and purchase managers, the argument Bundle, the VaultDataRepository and the lock
 * screen manager. Each call to get pulls one value from every provider and passes them to
 * newInstance, which can also be used on its own when the dependencies already exist. create, the
 * constructor and newInstance all take their inputs in the same order as the presenter
 * constructor. Every parameter has a distinct type, so a mismatch in that order fails to compile
 * rather than silently swapping arguments.
 */
package app.vaultitem.fieldselector;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.VaultDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FieldSelectorPresenterFactory implements Factory<FieldSelectorPresenterImpl> {
    public final Provider<Bundle> bundleProvider;
    public final Provider<PWFacade> facadeProvider;
    /**
     * Feeds the VaultDataRepository argument, which the presenter queries for a field's options by
     * item type and field key.
     */
    public final Provider<VaultDataRepository> formJsonUtilProvider;
    public final Provider<PWLockScreenManager> lockScreenManagerProvider;
    public final Provider<PreferencesManager> preferencesManagerProvider;
    public final Provider<PurchaseManager> purchaseManagerProvider;
    public final Provider<KSFacade> sdkApiFacadeProvider;

    /**
     * The parameters arrive in constructor order: facade, other facade, preferences, purchases,
     * bundle, repository, lock screen. That order differs from the field declarations, so each
     * assignment names its field explicitly.
     */
    public FieldSelectorPresenterFactory(Provider<PWFacade> facadeProvider, Provider<KSFacade> provider, Provider<PreferencesManager> provider2, Provider<PurchaseManager> provider3, Provider<Bundle> provider4, Provider<VaultDataRepository> provider5, Provider<PWLockScreenManager> provider6) {
        this.facadeProvider = facadeProvider;
        this.sdkApiFacadeProvider = provider;
        this.preferencesManagerProvider = provider2;
        this.purchaseManagerProvider = provider3;
        this.bundleProvider = provider4;
        this.formJsonUtilProvider = provider5;
        this.lockScreenManagerProvider = provider6;
    }
    public static FieldSelectorPresenterFactory create(Provider<PWFacade> provider, Provider<KSFacade> provider2, Provider<PreferencesManager> provider3, Provider<PurchaseManager> provider4, Provider<Bundle> provider5, Provider<VaultDataRepository> provider6, Provider<PWLockScreenManager> provider7) {
        return new FieldSelectorPresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }
    public static FieldSelectorPresenterImpl newInstance(PWFacade pWFacade, KSFacade kSFacade, PreferencesManager preferencesManager,
            PurchaseManager purchaseManager, Bundle bundle, VaultDataRepository vaultDataRepository, PWLockScreenManager pWLockScreenManager) {
        return new FieldSelectorPresenterImpl(pWFacade, kSFacade,preferencesManager, purchaseManager, bundle, vaultDataRepository, pWLockScreenManager);
    }
    @Override
    public FieldSelectorPresenterImpl get() {
        // Every provider is called again on each get, so each call creates a new presenter with
        // whatever Bundle the bundle provider currently returns.
        return newInstance(this.facadeProvider.get(), this.sdkApiFacadeProvider.get(),
                this.preferencesManagerProvider.get(), this.purchaseManagerProvider.get(),
                this.bundleProvider.get(), this.formJsonUtilProvider.get(), this.lockScreenManagerProvider.get());
    }
}
