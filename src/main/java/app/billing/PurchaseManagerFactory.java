/*
 * Dagger factory for PurchaseManager. Each get() call pulls a Context, a PreferencesManager and a
 * VaultApi from the providers and builds a new instance, and every new instance opens its own
 * billing connection. Whether the same instance is shared depends on how the component scopes this
 * binding.
 */
package app.billing;

import android.content.Context;

import app.network.VaultApi;

import javax.inject.Provider;

public final class PurchaseManagerFactory implements dagger.internal.Factory<PurchaseManager> {
    public final Provider<Context> contextProvider;
    public final Provider<PreferencesManager> preferencesProvider;
    public final Provider<VaultApi> apiManagerProvider;

    public PurchaseManagerFactory(Provider<Context> contextProvider, Provider<PreferencesManager> preferencesProvider, Provider<VaultApi> apiManagerProvider) {

        super();
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.apiManagerProvider = apiManagerProvider;
    }

    @Override
    public PurchaseManager get() {
        return PurchaseManagerFactory.newPurchaseManager(this.contextProvider.get(), this.preferencesProvider.get(), this.apiManagerProvider.get());
    }

    public static PurchaseManagerFactory create(Provider<Context> contextProvider, Provider<PreferencesManager> preferencesProvider, Provider<VaultApi> apiManagerProvider) {
        return new PurchaseManagerFactory(contextProvider, preferencesProvider, apiManagerProvider);
    }

    /**
     * Both get() and direct callers build through this helper, so construction happens in one
     * place.
     */
    public static PurchaseManager newPurchaseManager(Context context, PreferencesManager preferencesManager, VaultApi apiManager) {
        return new PurchaseManager(context, preferencesManager, apiManager);
    }
}
