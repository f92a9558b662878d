/*
 * A Dagger factory for the role presenter. It holds one provider for each constructor argument.
 * Each get() pulls a fresh value from all five providers and builds a new UserRolePresenterImpl
 * through newInstance, so every call yields a separate presenter with its own role list. create
 * wraps the providers, and newInstance lets callers that already hold the values build the
 * presenter directly.
 */
package app.vault.useraccess.role;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRolePresenterImpl_Factory implements Factory<UserRolePresenterImpl> {
    public final Provider<PWFacade> pwFacadeProvider;
    public final Provider<KSFacade> ksFacadeProvider;
    public final Provider<PreferencesManager> preferencesProvider;
    public final Provider<PurchaseManager> purchaseProvider;
    /**
     * The presenter constructor reads its target user from this Bundle and throws if the stored
     * entry is neither an Invite nor a Partner.
     */
    public final Provider<Bundle> bundleProvider;

    public UserRolePresenterImpl_Factory(Provider<PWFacade> provider, Provider<KSFacade> provider2, Provider<PreferencesManager> provider3, Provider<PurchaseManager> provider4, Provider<Bundle> provider5) {
        this.pwFacadeProvider = provider;
        this.ksFacadeProvider = provider2;
        this.preferencesProvider = provider3;
        this.purchaseProvider = provider4;
        this.bundleProvider = provider5;
    }

    public static UserRolePresenterImpl_Factory create(Provider<PWFacade> provider, Provider<KSFacade> provider2, Provider<PreferencesManager> provider3, Provider<PurchaseManager> provider4, Provider<Bundle> provider5) {
        return new UserRolePresenterImpl_Factory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * This goes straight to the constructor, so a bad bundle fails here.
     */
    public static UserRolePresenterImpl newInstance(PWFacade arg0, KSFacade arg1, PreferencesManager arg2, PurchaseManager arg3, Bundle arg4) {
        UserRolePresenterImpl userRolePresenterImpl = new UserRolePresenterImpl(arg0, arg1, arg2, arg3, arg4);
        return userRolePresenterImpl;
    }

    @Override
    public UserRolePresenterImpl get() {
        // Providers are queried in constructor order on every call; nothing is cached.
        return UserRolePresenterImpl_Factory.newInstance(this.pwFacadeProvider.get(), this.ksFacadeProvider.get(), this.preferencesProvider.get(), this.purchaseProvider.get(), this.bundleProvider.get());
    }
}
