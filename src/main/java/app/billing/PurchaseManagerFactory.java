package app.billing;

import android.content.Context;

import app.network.VaultApi;

import m.a.a;

/**
 * Every get() builds a new PurchaseManager, and each one opens its own billing connection in its
 * constructor.
 */
public final class PurchaseManagerFactory implements k.c.c_2<PurchaseManager> {
    public final a<Context> contextProvider;
    public final a<PreferencesStore> preferencesProvider;
    public final a<VaultApi> apiManagerProvider;

    public PurchaseManagerFactory(a<Context> contextProvider, a<PreferencesStore> preferencesProvider, a<VaultApi> apiManagerProvider) {

        super();
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.apiManagerProvider = apiManagerProvider;
    }

    @Override
    public PurchaseManager get() {
        return PurchaseManagerFactory.newPurchaseManager(this.contextProvider.get(), this.preferencesProvider.get(), this.apiManagerProvider.get());
    }

    public static PurchaseManagerFactory create(a<Context> contextProvider, a<PreferencesStore> preferencesProvider, a<VaultApi> apiManagerProvider) {
        return new PurchaseManagerFactory(contextProvider, preferencesProvider, apiManagerProvider);
    }

    /**
     * Arguments go straight to the PurchaseManager constructor.
     */
    public static PurchaseManager newPurchaseManager(Context context, PreferencesStore preferencesManager, VaultApi apiManager) {
        return new PurchaseManager(context, preferencesManager, apiManager);
    }
}
