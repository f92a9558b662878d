/*
 * Dagger factory that builds the autofill response list presenter from six providers. create wraps
 * the providers. get resolves each provider once per call and passes the values to newInstance,
 * which calls the presenter constructor directly, so every get returns a new presenter. Adding or
 * reordering a presenter dependency means changing the fields, constructor, create, newInstance
 * and get together.
 */
package app.autofill.response;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.autofill.autofillresponse.AutofillResponseListPresenter;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.VaultDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutofillResponseListPresenter_Factory implements Factory<AutofillResponseListPresenter> {
    public final Provider<PWFacade> pwFacade;
    public final Provider<KSFacade> ksFacade;
    public final Provider<PreferencesManager> keychainStore;
    public final Provider<PurchaseManager> passwordGenerator;
    public final Provider<VaultDataRepository> appSettings;
    public final Provider<PWLockScreenManager> lockScreenManager;

    public AutofillResponseListPresenter_Factory(Provider<PWFacade> pwFacade, Provider<KSFacade> ksFacade, Provider<PreferencesManager> keychainStore, Provider<PurchaseManager> passwordGenerator, Provider<VaultDataRepository> appSettings, Provider<PWLockScreenManager> lockScreenManager) {
        this.pwFacade = pwFacade;
        this.ksFacade = ksFacade;
        this.keychainStore = keychainStore;
        this.passwordGenerator = passwordGenerator;
        this.appSettings = appSettings;
        this.lockScreenManager = lockScreenManager;
    }

    public static AutofillResponseListPresenter_Factory create(Provider<PWFacade> pwFacade, Provider<KSFacade> ksFacade, Provider<PreferencesManager> keychainStore, Provider<PurchaseManager> passwordGenerator, Provider<VaultDataRepository> appSettings, Provider<PWLockScreenManager> lockScreenManager) {
        return new AutofillResponseListPresenter_Factory(pwFacade, ksFacade, keychainStore, passwordGenerator, appSettings, lockScreenManager);
    }

    /**
     * Builds a presenter from values that are already resolved, with no provider lookups.
     */
    public static AutofillResponseListPresenter newInstance(PWFacade pwFacade, KSFacade ksFacade, PreferencesManager keychainStore, PurchaseManager passwordGenerator, VaultDataRepository appSettings, PWLockScreenManager lockScreenManager) {
        return new AutofillResponseListPresenter(pwFacade, ksFacade, keychainStore, passwordGenerator, appSettings, lockScreenManager);
    }

    @Override
    public AutofillResponseListPresenter get() {
        // The six providers are resolved left to right in constructor order. If one throws, the
        // later providers are not resolved and no presenter is built.
        return newInstance(pwFacade.get(), ksFacade.get(), keychainStore.get(), passwordGenerator.get(), appSettings.get(), lockScreenManager.get());
    }
}
