package app.di;

import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseFragment;
import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment;
import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.splash.SplashFragment;
import com.dordezo.passwarden.utils.NetworkUtils;

import PreferencesStore.AppStringProvider;
import PreferencesStore.AppStringProviderFactory;
import app.billing.ActionFacadeFactory;
import app.billing.AnalyticsLogger;
import app.billing.AnalyticsLoggerProvider;
import app.billing.CacheHolder;
import app.billing.CacheHolderFactory;
import app.billing.CryptoFacade;
import app.billing.DataMapper;
import app.billing.EmptyModelFactory;
import app.billing.IconManager;
import app.billing.LockScreenManagerFactory;
import app.billing.ModelConverterFactory;
import app.billing.PWFacadeFactory;
import app.billing.PreferencesManager;
import app.billing.PreferencesStoreProvider;
import app.billing.PurchaseManager;
import app.billing.PurchaseManagerFactory;
import app.billing.VaultRecordMerger;
import app.device.di.DeviceInfo;
import app.device.di.DeviceInfoFactory;
import app.device.di.PWApplicationInjector;
import app.device.di.Router;
import app.galdenor.GaldeNorManager;
import app.galdenor.GaldeNorManagerProvider;
import app.galdenor.SecurityCheckFactory;
import app.galdenor.SecurityCheckFactoryProvider;
import app.injection.mainactivity.MainActivityMembersInjector;
import app.injection.mainactivity.MainActivityPresenterFactory;
import app.launch.presenter.LaunchPresenter_Factory;
import app.launch.presenter.SplashFragmentInjector;
import app.network.AccountRepositoryFactory;
import app.network.ApiServiceFactory;
import app.network.OfflineSyncManager;
import app.network.SseManager;
import app.network.SseManagerFactory;
import app.network.VaultApi;
import app.telnevo.inject.TelneVoArgumentsFactory;
import app.telnevo.inject.TelneVoFragment_MembersInjector;
import app.telnevo.inject.TelneVoPresenter_Factory;
import app.ui.di.ActivityFragmentManagerProvider;
import app.ui.di.BaseActivityMembersInjector;
import app.ui.di.BaseFragmentAccess;
import app.ui.di.BaseFragmentActivityProvider;
import app.ui.di.BaseFragmentMembersInjector;
import app.ui.di.BaseFragmentRouterProvider;
import app.ui.inject.passwordstrength.PasswordStrengthChecker;
import app.ui.inject.passwordstrength.PasswordStrengthCheckerFactory;
import app.util.MasterPasswordDialog;
import app.util.NetworkUtilsProvider;
import app.util.PermissionHelper;
import app.util.PresenterProvider;
import app.util.ServiceProvider;
import app.util.VaultDataRepository;
import app.util.VaultDataRepositoryFactory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerApplication;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The application component, written in the shape Dagger generates: app-wide objects are single
 * instances (DoubleCheck), screens get their members from subcomponents reached through
 * dagger-android's DispatchingAndroidInjector.
 *
 * Screens injected by this component: MainActivity, SplashFragment, the lock screen root
 * TelneVoFragment and the main screen's ContentWithMenuFragment. Every other activity, fragment, service and receiver joins the maps
 * below (injectorFactories, serviceInjectorFactories) with its subcomponent once its classes are
 * in the build.
 */
public final class AppComponent implements PWApplicationComponent {
    private final Application application;

    private Provider<Context> contextProvider;
    private Provider<PreferencesManager> preferencesManagerProvider;
    private Provider<AnalyticsLogger> analyticsLoggerProvider;
    private Provider<MasterPasswordDialog> masterPasswordDialogProvider;
    private Provider<PermissionHelper> permissionHelperProvider;
    private Provider<NetworkUtils> networkUtilsProvider;
    private Provider<DeviceInfo> deviceInfoProvider;
    private Provider<AppStringProvider> appStringProvider;
    private Provider<KSFacade> ksFacadeProvider;
    private Provider<PWDatabase> databaseProvider;
    private Provider<CryptoFacade> cryptoFacadeProvider;
    private Provider<VaultDataRepository> vaultDataRepositoryProvider;
    private Provider<VaultApi> vaultApiProvider;
    private Provider<DataMapper> dataMapperProvider;
    private Provider<CacheHolder> cacheHolderProvider;
    private Provider<OfflineSyncManager> offlineSyncManagerProvider;
    private Provider<SseManager> sseManagerProvider;
    private Provider<PurchaseManager> purchaseManagerProvider;
    private Provider<VaultRecordMerger> vaultRecordMergerProvider;
    private Provider<PasswordStrengthChecker> passwordStrengthCheckerProvider;
    private Provider<SecurityCheckFactory> securityCheckFactoryProvider;
    private Provider<GaldeNorManager> galdeNorManagerProvider;
    private Provider<IconManager> iconManagerProvider;
    private Provider<PWFacade> pwFacadeProvider;
    private Provider<PWLockScreenManager> lockScreenManagerProvider;

    private Provider<MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;
    private Provider<SplashFragmentSubcomponent.Builder> splashFragmentSubcomponentFactoryProvider;
    private Provider<ContentWithMenuFragmentSubcomponent.Builder> contentWithMenuFragmentSubcomponentFactoryProvider;
    private Provider<TelneVoFragmentSubcomponent.Factory> telneVoFragmentSubcomponentFactoryProvider;

    private AppComponent(Application application) {
        this.application = application;
        initialize();
    }

    public static PWApplicationComponent.Builder builder() {
        return new Builder();
    }

    private void initialize() {
        this.contextProvider = InstanceFactory.<Context>create(application);
        this.preferencesManagerProvider = DoubleCheck.provider(PreferencesStoreProvider.instance());
        this.analyticsLoggerProvider = DoubleCheck.provider(AnalyticsLoggerProvider.getInstance());
        this.masterPasswordDialogProvider = DoubleCheck.provider(PresenterProvider.getInstance());
        this.permissionHelperProvider = DoubleCheck.provider(ServiceProvider.getInstance());
        this.networkUtilsProvider = DoubleCheck.provider(NetworkUtilsProvider.getInstance());
        this.deviceInfoProvider = DoubleCheck.provider(DeviceInfoFactory.create(contextProvider));
        this.appStringProvider = DoubleCheck.provider(AppStringProviderFactory.create());
        // Unscoped, as AppModule.provideKSFacade is: each injection prepares the SDK again.
        this.ksFacadeProvider = FacadeFactory.create(contextProvider, deviceInfoProvider, appStringProvider);
        this.databaseProvider = DoubleCheck.provider(DatabaseFactory.create());
        this.cryptoFacadeProvider = DoubleCheck.provider(EmptyModelFactory.getInstance());
        this.vaultDataRepositoryProvider = DoubleCheck.provider(VaultDataRepositoryFactory.create(preferencesManagerProvider));
        this.vaultApiProvider = DoubleCheck.provider(ApiServiceFactory.create(ksFacadeProvider, networkUtilsProvider, preferencesManagerProvider));
        this.dataMapperProvider = DoubleCheck.provider(ModelConverterFactory.create(cryptoFacadeProvider, vaultDataRepositoryProvider));
        this.cacheHolderProvider = DoubleCheck.provider(CacheHolderFactory.getInstance());
        this.offlineSyncManagerProvider = DoubleCheck.provider(AccountRepositoryFactory.create(vaultApiProvider, databaseProvider, networkUtilsProvider, ksFacadeProvider, preferencesManagerProvider));
        this.sseManagerProvider = DoubleCheck.provider(SseManagerFactory.create(ksFacadeProvider, networkUtilsProvider, preferencesManagerProvider));
        this.purchaseManagerProvider = DoubleCheck.provider(PurchaseManagerFactory.create(contextProvider, preferencesManagerProvider, vaultApiProvider));
        this.vaultRecordMergerProvider = DoubleCheck.provider((Provider<VaultRecordMerger>) VaultRecordMerger::new);
        this.passwordStrengthCheckerProvider = DoubleCheck.provider(PasswordStrengthCheckerFactory.getInstance());
        this.securityCheckFactoryProvider = DoubleCheck.provider(SecurityCheckFactoryProvider.create(databaseProvider, dataMapperProvider, passwordStrengthCheckerProvider, cacheHolderProvider, preferencesManagerProvider, networkUtilsProvider, vaultApiProvider));
        this.galdeNorManagerProvider = DoubleCheck.provider(GaldeNorManagerProvider.create(databaseProvider, dataMapperProvider, cacheHolderProvider, securityCheckFactoryProvider, ksFacadeProvider, vaultApiProvider, preferencesManagerProvider, networkUtilsProvider));
        this.iconManagerProvider = DoubleCheck.provider(ActionFacadeFactory.create(ksFacadeProvider));
        this.pwFacadeProvider = DoubleCheck.provider(PWFacadeFactory.create(preferencesManagerProvider, cryptoFacadeProvider, vaultDataRepositoryProvider, vaultApiProvider, databaseProvider, dataMapperProvider, cacheHolderProvider, offlineSyncManagerProvider, ksFacadeProvider, networkUtilsProvider, sseManagerProvider, purchaseManagerProvider, analyticsLoggerProvider, vaultRecordMergerProvider, galdeNorManagerProvider, iconManagerProvider));
        this.lockScreenManagerProvider = DoubleCheck.provider(LockScreenManagerFactory.create(pwFacadeProvider, preferencesManagerProvider, masterPasswordDialogProvider));

        this.mainActivitySubcomponentFactoryProvider = MainActivitySubcomponentFactory::new;
        this.splashFragmentSubcomponentFactoryProvider = SplashFragmentSubcomponentFactory::new;
        this.contentWithMenuFragmentSubcomponentFactoryProvider = ContentWithMenuFragmentSubcomponentFactory::new;
        this.telneVoFragmentSubcomponentFactoryProvider = TelneVoFragmentSubcomponentFactory::new;
    }

    /**
     * The injector factory of each activity and fragment class this component injects.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
        map.put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider);
        map.put(SplashFragment.class, (Provider) splashFragmentSubcomponentFactoryProvider);
        map.put(ContentWithMenuFragment.class, (Provider) contentWithMenuFragmentSubcomponentFactoryProvider);
        map.put(TelneVoFragment.class, (Provider) telneVoFragmentSubcomponentFactoryProvider);
        return map;
    }

    /**
     * The injector factory of each service and receiver class; none is in the build yet.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> serviceInjectorFactories() {
        return Collections.emptyMap();
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(DaggerApplication instance) {
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
    }

    @Override
    public void inject(PWApplication app) {
        PWApplicationInjector.injectDependency(app, preferencesManagerProvider.get());
    }

    @Override
    public ServiceInjectorComponent serviceComponent() {
        return new ServiceInjectorComponentImpl();
    }

    private static final class Builder implements PWApplicationComponent.Builder {
        private Application application;

        @Override
        public PWApplicationComponent.Builder setApplication(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public PWApplicationComponent build() {
            Preconditions.checkBuilderRequirement(application, Application.class);
            return new AppComponent(application);
        }
    }

    private final class ServiceInjectorComponentImpl implements ServiceInjectorComponent {
        @Override
        public DispatchingAndroidInjector<Service> serviceInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(serviceInjectorFactories(), Collections.emptyMap());
        }

        @Override
        public void inject(DaggerApplication instance) {
            AppComponent.this.inject(instance);
        }
    }

    // ---- BaseActivity and BaseFragment members, shared by the screens' subcomponents ----

    private void injectBaseActivity(BaseActivity instance) {
        BaseActivityMembersInjector.injectSecurityManager(instance, analyticsLoggerProvider.get());
        BaseActivityMembersInjector.injectLockScreenManager(instance, lockScreenManagerProvider.get());
        BaseActivityMembersInjector.injectPreferences(instance, preferencesManagerProvider.get());
        BaseActivityMembersInjector.injectLifecycleHandler(instance, permissionHelperProvider.get());
        BaseActivityMembersInjector.injectFacade(instance, ksFacadeProvider.get());
        BaseActivityMembersInjector.injectFlowRouter(instance, new Router(instance,
                ActivityFragmentManagerProvider.provideFragmentManager(instance), preferencesManagerProvider.get()));
        BaseActivityMembersInjector.injectThemeManager(instance, masterPasswordDialogProvider.get());
        BaseActivityMembersInjector.injectSessionManager(instance, purchaseManagerProvider.get());
    }

    private void injectBaseFragment(BaseFragment instance) {
        BaseFragmentMembersInjector.injectSecurityManager(instance, analyticsLoggerProvider.get());
        BaseFragmentMembersInjector.injectParentRouter(instance, BaseFragmentAccess.helper.parentRouter(instance));
        BaseFragmentMembersInjector.injectChildRouter(instance,
                BaseFragmentRouterProvider.provideRouter(instance, preferencesManagerProvider.get()));
        BaseFragmentMembersInjector.injectPreferences(instance, preferencesManagerProvider.get());
        BaseFragmentMembersInjector.injectFlowRouter(instance, BaseFragmentActivityProvider.provideActivity(instance).getRouter());
        BaseFragmentMembersInjector.injectThemeManager(instance, masterPasswordDialogProvider.get());
    }

    // ---- MainActivity ----

    private final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Factory {
        @Override
        public AndroidInjector<MainActivity> create(MainActivity instance) {
            Preconditions.checkNotNull(instance);
            return new MainActivitySubcomponentImpl();
        }
    }

    private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
        @Override
        public void inject(MainActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseActivity(instance);
            MainActivityMembersInjector.injectView(instance, MainActivityPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), lockScreenManagerProvider.get()));
        }
    }

    // ---- SplashFragment ----

    private final class SplashFragmentSubcomponentFactory implements SplashFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<SplashFragment> create(SplashFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SplashFragmentSubcomponentImpl();
        }
    }

    private final class SplashFragmentSubcomponentImpl implements SplashFragmentSubcomponent {
        @Override
        public void inject(SplashFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            SplashFragmentInjector.injectPresenter(instance, LaunchPresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), lockScreenManagerProvider.get(), networkUtilsProvider.get()));
        }
    }

    // ---- ContentWithMenuFragment ----

    private final class ContentWithMenuFragmentSubcomponentFactory implements ContentWithMenuFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<ContentWithMenuFragment> create(ContentWithMenuFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ContentWithMenuFragmentSubcomponentImpl();
        }
    }

    private final class ContentWithMenuFragmentSubcomponentImpl implements ContentWithMenuFragmentSubcomponent {
        @Override
        public void inject(ContentWithMenuFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
        }
    }

    // ---- TelneVoFragment ----

    private final class TelneVoFragmentSubcomponentFactory implements TelneVoFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<TelneVoFragment> create(TelneVoFragment instance) {
            Preconditions.checkNotNull(instance);
            return new TelneVoFragmentSubcomponentImpl();
        }
    }

    private final class TelneVoFragmentSubcomponentImpl implements TelneVoFragmentSubcomponent {
        @Override
        public void inject(TelneVoFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            TelneVoFragment_MembersInjector.injectPresenter(instance, TelneVoPresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), TelneVoArgumentsFactory.provideArguments(instance),
                    lockScreenManagerProvider.get(), SettingsRepositoryFactory.provideSettingsRepository(),
                    KeyguardManagerFactory.provideKeyguardManager(contextProvider.get())));
        }
    }
}
