/*
 * Dagger factory for the autofill save presenter, holding seven providers. create builds the
 * factory. get resolves each provider once per call and passes the values to newInstance, which
 * calls the presenter constructor, so every get returns a new presenter. Whether the dependencies
 * themselves are shared depends on how each provider is scoped.
 */
package app.autofill.save;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.autofill.autofillsave.AutofillSavePresenter;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.MasterPasswordDialog;
import app.util.VaultDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutofillSavePresenter_Factory implements Factory<AutofillSavePresenter> {
    public final Provider<PWFacade> pwFacade;
    public final Provider<KSFacade> ksFacade;
    public final Provider<PreferencesManager> keychainStore;
    public final Provider<PurchaseManager> passwordGenerator;
    public final Provider<PWLockScreenManager> lockScreenManager;
    public final Provider<VaultDataRepository> appSettings;
    public final Provider<MasterPasswordDialog> clipboardManager;

    public AutofillSavePresenter_Factory(Provider<PWFacade> pwFacade, Provider<KSFacade> ksFacade, Provider<PreferencesManager> keychainStore, Provider<PurchaseManager> passwordGenerator, Provider<PWLockScreenManager> lockScreenManager, Provider<VaultDataRepository> appSettings, Provider<MasterPasswordDialog> clipboardManager) {
        this.pwFacade = pwFacade;
        this.ksFacade = ksFacade;
        this.keychainStore = keychainStore;
        this.passwordGenerator = passwordGenerator;
        this.lockScreenManager = lockScreenManager;
        this.appSettings = appSettings;
        this.clipboardManager = clipboardManager;
    }

    public static AutofillSavePresenter_Factory create(Provider<PWFacade> pwFacade, Provider<KSFacade> ksFacade, Provider<PreferencesManager> keychainStore, Provider<PurchaseManager> passwordGenerator, Provider<PWLockScreenManager> lockScreenManager, Provider<VaultDataRepository> appSettings, Provider<MasterPasswordDialog> clipboardManager) {
        return new AutofillSavePresenter_Factory(pwFacade, ksFacade, keychainStore, passwordGenerator, lockScreenManager, appSettings, clipboardManager);
    }

    /**
     * Builds a presenter from values that are already resolved, with no provider lookups.
     */
    public static AutofillSavePresenter newInstance(PWFacade pwFacade, KSFacade ksFacade, PreferencesManager keychainStore, PurchaseManager passwordGenerator, PWLockScreenManager lockScreenManager, VaultDataRepository appSettings, MasterPasswordDialog clipboardManager) {
        return new AutofillSavePresenter(pwFacade, ksFacade, keychainStore, passwordGenerator, lockScreenManager, appSettings, clipboardManager);
    }

    @Override
    public AutofillSavePresenter get() {
        // The seven get calls run left to right in constructor order. A provider that throws
        // leaves the later providers unresolved and no presenter built.
        return newInstance(pwFacade.get(), ksFacade.get(), keychainStore.get(), passwordGenerator.get(), lockScreenManager.get(), appSettings.get(), clipboardManager.get());
    }
}
