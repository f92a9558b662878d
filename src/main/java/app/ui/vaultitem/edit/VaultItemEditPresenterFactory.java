/*
 * Dagger factory for the vault item edit presenter. It stores ten providers. Each get call reads
 * every provider once, in declaration order, and passes the values by position to createPresenter,
 * which constructs a new VaultItemEditPresenter. newInstance only wraps the providers, so no
 * dependency is resolved before get.
 */
package app.ui.vaultitem.edit;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.vaultitem.edit.VaultItemEditPresenter;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.billing.RateUsManager;
import app.galdenor.GaldeNorManager;
import app.util.MasterPasswordDialog;
import app.util.VaultDataRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VaultItemEditPresenterFactory implements Factory<VaultItemEditPresenter> {

    /**
     * The first four providers match the shared presenter dependencies that
     * CreateMasterPasswordPresenterFactory also passes.
     */
    public final Provider<PWFacade> pwFacadeProvider;

    public final Provider<KSFacade> ksFacadeProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<PurchaseManager> purchaseManagerProvider;

    /**
     * Supplies the Bundle handed to the presenter as its fifth constructor argument.
     */
    public final Provider<Bundle> bundleProvider;

    /**
     * Supplies the VaultDataRepository, passed sixth.
     */
    public final Provider<VaultDataRepository> tagProvider;

    /**
     * Supplies the RateUsManager, passed seventh.
     */
    public final Provider<RateUsManager> settingsProvider;

    /**
     * Supplies the PWLockScreenManager, passed eighth.
     */
    public final Provider<PWLockScreenManager> lockScreenManagerProvider;

    /**
     * Supplies the GaldeNorManager, passed ninth.
     */
    public final Provider<GaldeNorManager> dataProvider;

    /**
     * Supplies the MasterPasswordDialog. createPresenter receives it as galdeNorDataStorage and
     * passes it last.
     */
    public final Provider<MasterPasswordDialog> storageProvider;

    /**
     * Only stores the providers; nothing is resolved here.
     */
    public VaultItemEditPresenterFactory(Provider<PWFacade> pwFacadeProvider,
                                         Provider<KSFacade> ksFacadeProvider,
                                         Provider<PreferencesManager> preferencesManagerProvider,
                                         Provider<PurchaseManager> purchaseManagerProvider,
                                         Provider<Bundle> bundleProvider,
                                         Provider<VaultDataRepository> tagProvider,
                                         Provider<RateUsManager> settingsProvider,
                                         Provider<PWLockScreenManager> lockScreenManagerProvider,
                                         Provider<GaldeNorManager> dataProvider,
                                         Provider<MasterPasswordDialog> storageProvider) {
        this.pwFacadeProvider = pwFacadeProvider;
        this.ksFacadeProvider = ksFacadeProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.bundleProvider = bundleProvider;
        this.tagProvider = tagProvider;
        this.settingsProvider = settingsProvider;
        this.lockScreenManagerProvider = lockScreenManagerProvider;
        this.dataProvider = dataProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public VaultItemEditPresenter get() {
        // Each call resolves all ten providers and builds a new presenter, so an unscoped provider
        // gives each presenter its own dependency instance.
        return createPresenter(pwFacadeProvider.get(),
                ksFacadeProvider.get(),
                preferencesManagerProvider.get(),
                purchaseManagerProvider.get(),
                bundleProvider.get(),
                tagProvider.get(),
                settingsProvider.get(),
                lockScreenManagerProvider.get(),
                dataProvider.get(),
                storageProvider.get());
    }

    /**
     * Static, so a presenter can be built from ready values. Arguments reach the
     * VaultItemEditPresenter constructor in the order received, matched by position.
     */
    public static VaultItemEditPresenter createPresenter(PWFacade pwFacade,
                                                         KSFacade ksFacade,
                                                         PreferencesManager preferencesManager,
                                                         PurchaseManager purchaseManager,
                                                         Bundle bundle,
                                                         VaultDataRepository vaultDataRepository, RateUsManager rateUsManager,
                                                         PWLockScreenManager pwLockScreenManager,
                                                         GaldeNorManager galdeNorManager,
                                                         MasterPasswordDialog galdeNorDataStorage) {
        return new VaultItemEditPresenter(pwFacade,
                ksFacade, preferencesManager, purchaseManager, bundle,
                vaultDataRepository, rateUsManager, pwLockScreenManager, galdeNorManager, galdeNorDataStorage);
    }

    /**
     * Builds the factory from the providers. The last parameter, dataStorageProvider, ends up in
     * the storageProvider field.
     */
    public static VaultItemEditPresenterFactory newInstance(Provider<PWFacade> pwFacadeProvider,
                                                            Provider<KSFacade> ksFacadeProvider,
                                                            Provider<PreferencesManager> preferencesManagerProvider,
                                                            Provider<PurchaseManager> purchaseManagerProvider,
                                                            Provider<Bundle> bundleProvider,
                                                            Provider<VaultDataRepository> tagProvider,
                                                            Provider<RateUsManager> settingsProvider,
                                                            Provider<PWLockScreenManager> lockScreenManagerProvider,
                                                            Provider<GaldeNorManager> dataProvider,
                                                            Provider<MasterPasswordDialog> dataStorageProvider) {
        return new VaultItemEditPresenterFactory(pwFacadeProvider, ksFacadeProvider,
                preferencesManagerProvider,
                purchaseManagerProvider,
                bundleProvider,
                tagProvider,
                settingsProvider,
                lockScreenManagerProvider,
                dataProvider,
                dataStorageProvider);
    }

}
