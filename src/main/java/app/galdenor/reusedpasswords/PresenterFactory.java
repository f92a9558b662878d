/*
 * Dagger factory that builds an ObtaDorReusedPasswordItemsPresenter from eight providers: the
 * arguments Bundle, the two facades, preferences, purchases, vault data, lock screen and
 * analytics. The constructor and create only store the providers, and nothing is resolved until
 * get. get then pulls one value from each provider and passes them to newInstance in the same
 * fixed order the presenter constructor takes.
 */
package app.galdenor.reusedpasswords;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.galdenor.reusedpasswords.ObtaDorReusedPasswordItemsPresenter;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.VaultDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<ObtaDorReusedPasswordItemsPresenter> {
    public final Provider<AnalyticsLogger> analyticsLoggerProvider;
    public final Provider<Bundle> bundleProvider;
    public final Provider<PWFacade> facadeProvider;
    public final Provider<KSFacade> ksFacadeProvider;
    public final Provider<PWLockScreenManager> lockScreenManagerProvider;
    /**
     * Holds the PreferencesManager provider, which is the fourth argument to the constructor, to
     * create and to newInstance.
     */
    public final Provider<PreferencesManager> settingsProvider;
    public final Provider<PurchaseManager> purchaseManagerProvider;
    public final Provider<VaultDataRepository> vaultDataRepositoryProvider;

    /**
     * Each parameter has a distinct Provider type, so passing arguments in the wrong order at a
     * call site fails to compile rather than silently crossing dependencies.
     */
    public PresenterFactory(Provider<Bundle> provider, Provider<PWFacade> provider2, Provider<KSFacade> provider3, Provider<PreferencesManager> provider4, Provider<PurchaseManager> provider5, Provider<VaultDataRepository> provider6, Provider<PWLockScreenManager> provider7, Provider<AnalyticsLogger> provider8) {
        this.bundleProvider = provider;
        this.facadeProvider = provider2;
        this.ksFacadeProvider = provider3;
        this.settingsProvider = provider4;
        this.purchaseManagerProvider = provider5;
        this.vaultDataRepositoryProvider = provider6;
        this.lockScreenManagerProvider = provider7;
        this.analyticsLoggerProvider = provider8;
    }

    /**
     * Equivalent to the constructor, kept as a static entry point for generated component code.
     */
    public static PresenterFactory create(Provider<Bundle> provider, Provider<PWFacade> provider2, Provider<KSFacade> provider3, Provider<PreferencesManager> provider4, Provider<PurchaseManager> provider5, Provider<VaultDataRepository> provider6, Provider<PWLockScreenManager> provider7, Provider<AnalyticsLogger> provider8) {
        return new PresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * Builds a fresh presenter from already resolved values on each call; nothing is cached, so
     * callers that need one shared instance must keep it themselves.
     */
    public static ObtaDorReusedPasswordItemsPresenter newInstance(Bundle bundle, PWFacade pWFacade, KSFacade kSFacade, PreferencesManager preferencesStore, PurchaseManager purchaseManager, VaultDataRepository vaultDataRepository, PWLockScreenManager pWLockScreenManager, AnalyticsLogger analyticsLogger) {
        return new ObtaDorReusedPasswordItemsPresenter(bundle, pWFacade, kSFacade, preferencesStore, purchaseManager, vaultDataRepository, pWLockScreenManager, analyticsLogger);
    }

    @Override
    public ObtaDorReusedPasswordItemsPresenter get() {
        // Each get calls every provider exactly once and constructs a new presenter, so two calls
        // give two distinct presenters; a provider that throws stops construction before the
        // presenter exists.
        return newInstance(this.bundleProvider.get(), this.facadeProvider.get(), this.ksFacadeProvider.get(), this.settingsProvider.get(), this.purchaseManagerProvider.get(), this.vaultDataRepositoryProvider.get(), this.lockScreenManagerProvider.get(), this.analyticsLoggerProvider.get());
    }
}
