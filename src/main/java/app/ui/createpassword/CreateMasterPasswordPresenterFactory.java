/*
 * Dagger factory for CreateMasterPasswordPresenterImpl. It keeps one provider per constructor
 * dependency. get pulls one value from each provider and passes them to createPresenter, which
 * builds a new presenter on every call. newInstance builds the factory itself from the six
 * providers, and createPresenter can be called directly where the dependencies are already at
 * hand.
 */
package app.ui.createpassword;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.ui.inject.passwordstrength.PasswordStrengthChecker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CreateMasterPasswordPresenterFactory implements Factory<CreateMasterPasswordPresenterImpl> {
    /**
     * Dependencies are held as providers rather than values, so each one is resolved only when get
     * runs.
     */
    public final Provider<PWFacade> facadeProvider;

    public final Provider<KSFacade> ksFacadeProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<PurchaseManager> purchaseManagerProvider;

    public final Provider<PWLockScreenManager> lockScreenManagerProvider;

    public final Provider<PasswordStrengthChecker> passwordStrengthMeterProvider;

    public CreateMasterPasswordPresenterFactory(Provider<PWFacade> facadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<PurchaseManager> purchaseManagerProvider, Provider<PWLockScreenManager> lockScreenManagerProvider, Provider<PasswordStrengthChecker> passwordStrengthMeterProvider) {
        this.facadeProvider = facadeProvider;
        this.ksFacadeProvider = ksFacadeProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.lockScreenManagerProvider = lockScreenManagerProvider;
        this.passwordStrengthMeterProvider = passwordStrengthMeterProvider;
    }

    @Override
    public CreateMasterPasswordPresenterImpl get() {
        // Every call queries all six providers, so an unscoped provider gives each new presenter
        // its own dependency instance.
        return createPresenter(facadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(), purchaseManagerProvider.get(), lockScreenManagerProvider.get(), passwordStrengthMeterProvider.get());
    }

    /**
     * ksKSFacade becomes the presenter's sdkApiFacade and passwordStrengthMeter its strength
     * checker. Nothing is cached, so each call returns a distinct presenter.
     */
    public static CreateMasterPasswordPresenterImpl createPresenter(PWFacade facade, KSFacade ksKSFacade, PreferencesManager preferencesManager, PurchaseManager purchaseManager, PWLockScreenManager pwLockScreenManager, PasswordStrengthChecker passwordStrengthMeter) {
        return new CreateMasterPasswordPresenterImpl(facade, ksKSFacade, preferencesManager, purchaseManager, pwLockScreenManager, passwordStrengthMeter);
    }

    /**
     * Only stores the providers; none of them is called until get runs.
     */
    public static CreateMasterPasswordPresenterFactory newInstance(Provider<PWFacade> facadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<PurchaseManager> purchaseManagerProvider, Provider<PWLockScreenManager> lockScreenManagerProvider, Provider<PasswordStrengthChecker> passwordStrengthMeterProvider) {
        return new CreateMasterPasswordPresenterFactory(facadeProvider, ksFacadeProvider, preferencesManagerProvider, purchaseManagerProvider, lockScreenManagerProvider, passwordStrengthMeterProvider);
    }
}
