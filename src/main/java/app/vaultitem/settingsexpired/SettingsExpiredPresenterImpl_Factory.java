/*
 * A Dagger factory for the presenter. It keeps one provider per constructor argument, and on each
 * get() it pulls every provider once and builds a new SettingsExpiredPresenterImpl through
 * newInstance. create is the static entry point that wraps the providers without resolving them,
 * so no dependency is touched until get() runs.
 */
package app.vaultitem.settingsexpired;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SettingsExpiredPresenterImpl_Factory implements Factory<SettingsExpiredPresenterImpl> {

    public final Provider<PWFacade> pwFacadeProvider;

    public final Provider<KSFacade> sdkApiFacadeProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<PurchaseManager> purchaseManagerProvider;

    public final Provider<Bundle> bundleProvider;

    public SettingsExpiredPresenterImpl_Factory(
            Provider<PWFacade> pwFacadeProvider,
            Provider<KSFacade> sdkApiFacadeProvider,
            Provider<PreferencesManager> preferencesManagerProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<Bundle> bundleProvider) {
        this.pwFacadeProvider = pwFacadeProvider;
        this.sdkApiFacadeProvider = sdkApiFacadeProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.bundleProvider = bundleProvider;
    }

    /**
     * Builds a fresh presenter on every call; reuse across calls depends on the scope of whoever
     * holds this factory. The bundle provider may return null, which the presenter constructor
     * accepts by falling back to defaults.
     */
    @Override
    public SettingsExpiredPresenterImpl get() {
        return newInstance(
                pwFacadeProvider.get(),
                sdkApiFacadeProvider.get(),
                preferencesManagerProvider.get(),
                purchaseManagerProvider.get(),
                bundleProvider.get());
    }

    public static SettingsExpiredPresenterImpl_Factory create(
            Provider<PWFacade> pwFacadeProvider,
            Provider<KSFacade> sdkApiFacadeProvider,
            Provider<PreferencesManager> preferencesManagerProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<Bundle> bundleProvider) {
        return new SettingsExpiredPresenterImpl_Factory(
                pwFacadeProvider,
                sdkApiFacadeProvider,
                preferencesManagerProvider,
                purchaseManagerProvider,
                bundleProvider);
    }

    /**
     * Passes the arguments straight through in constructor order. The constructor rejects a null
     * facade, SDK facade, preferences manager or purchase manager, but not a null bundle.
     */
    public static SettingsExpiredPresenterImpl newInstance(
            PWFacade pwFacade,
            KSFacade sdkApiFacade,
            PreferencesManager preferencesManager,
            PurchaseManager purchaseManager,
            Bundle bundle) {
        return new SettingsExpiredPresenterImpl(pwFacade, sdkApiFacade, preferencesManager, purchaseManager, bundle);
    }
}
