/*
 * Builds the application's object graph by hand, in the form Dagger generates. initialize() wires
 * Provider fields for app-wide objects, and most of them are wrapped in DoubleCheck so the first
 * get() creates an object and every later get() returns that same object. It also stores one
 * subcomponent-factory provider per injectable Android class. injectorFactories() and
 * serviceInjectorFactories() put those factory providers into maps keyed by class.
 * DispatchingAndroidInjector uses the maps to find, for a given activity, fragment, view, service
 * or receiver, the inner subcomponent whose inject method fills its fields from the shared
 * providers. A component comes only from builder(): build() requires an Application and runs
 * initialize() before any injection can happen.
 */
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

import app.injection.mainmenu.MainMenuFragmentMembersInjector;
import app.injection.mainmenu.MainMenuPresenterFactory;
import app.vault.additem.adapter.AddVaultItemFragment_MembersInjector;
import com.dordezo.passwarden.ui.screens.additem.AddVaultItemFragment;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;

import com.dordezo.passwarden.ui.screens.galdenor.allissueslist.AllIssuesListFragment;
import com.dordezo.passwarden.ui.screens.galdenor.excellent.ObtaDorExcellentItemsListFragment;
import com.dordezo.passwarden.ui.screens.galdenor.itemslist.ObtaDorItemsListFragment;
import com.dordezo.passwarden.ui.screens.galdenor.reusedpasswords.ObtaDorReusedPasswordItemsFragment;
import com.dordezo.passwarden.ui.screens.galdenor.root.ObtaDorRootFragment;
import com.dordezo.passwarden.ui.screens.galdenor.summary.ObtaDorSummaryFragment;
import app.galdenor.reusedpasswords.ArgumentsFactory;
import app.galdenor.reusedpasswords.FragmentMembersInjector;
import app.galdenor.reusedpasswords.PresenterFactory;
import app.galdenor.root.ObtaDorRootFragmentMembersInjector;
import app.galdenor.root.ObtaDorRootPresenterFactory;
import app.galdenor.summary.ObtaDorSummaryFragmentMembersInjector;
import app.galdenor.summary.ObtaDorSummaryPresenterFactory;
import app.ui.galdenor.allissueslist.AllIssuesListFragmentMembersInjector;
import app.ui.galdenor.allissueslist.AllIssuesListPresenterFactory;
import obtador.excellent.ExcellentItemsListFragment_MembersInjector;
import obtador.excellent.ExcellentItemsListPresenter_Factory;
import obtador.itemslist.ItemsListFragment_MembersInjector;
import obtador.itemslist.ItemsListPresenter_Factory;

import com.dordezo.passwarden.ui.screens.changemasterpassword.ChangeMasterPasswordFragment;
import com.dordezo.passwarden.ui.screens.createmasterpassword.CreateMasterPasswordFragment;
import com.dordezo.passwarden.ui.screens.lockscreen.fingerprint.FingerprintFragment;
import com.dordezo.passwarden.ui.screens.lockscreen.passcode.PasscodeFragment;
import com.dordezo.passwarden.ui.screens.masterrecovery.RalsaLiaFragment;
import com.dordezo.passwarden.ui.screens.paranoidmodewizard.EvviZoWizardFragment;
import com.dordezo.passwarden.ui.screens.recoverykit.RecoveryKeyFragment;
import app.billing.SessionPartFactory;
import app.changemasterpassword.di.ChangeMasterPasswordFragment_MembersInjector;
import app.changemasterpassword.di.ChangeMasterPasswordPresenter_Factory;
import app.evvizo.wizard.EvviZoWizardFragmentMembersInjector;
import app.evvizo.wizard.EvviZoWizardPresenterFactory;
import app.fingerprint.inject.FingerprintArgumentsFactory;
import app.fingerprint.inject.FingerprintFragment_MembersInjector;
import app.fingerprint.inject.FingerprintPresenter_Factory;
import app.passcode.inject.PasscodeArgumentsFactory;
import app.passcode.inject.PasscodeFragment_MembersInjector;
import app.passcode.inject.PasscodePresenter_Factory;
import app.ralsalia.ui.RalsaLiaArgsFactory;
import app.ralsalia.ui.RalsaLiaFragmentMembersInjector;
import app.ralsalia.ui.RalsaLiaPresenterFactory;
import app.ui.createpassword.CreateMasterPasswordFragmentMembersInjector;
import app.ui.createpassword.CreateMasterPasswordPresenterFactory;
import app.ui.recoverykit.RecoveryKeyArgumentsFactory;
import app.ui.recoverykit.RecoveryKeyFragmentMembersInjector;
import app.ui.recoverykit.RecoveryKeyPresenterFactory;

import app.brivavia.inject.BrivaViaPageFragment_MembersInjector;
import app.onboarding.pages.inject.AutolockPageMembersInjector;
import app.onboarding.pages.inject.FingerprintPageMembersInjector;
import app.onboarding.pages.inject.FinishPageMembersInjector;
import app.onboarding.pages.inject.NewItemPageMembersInjector;
import app.onboarding.root.OnboardingBundleFactory;
import app.onboarding.root.OnboardingFragmentMembersInjector;
import app.onboarding.root.OnboardingPresenterFactory;
import com.dordezo.passwarden.ui.screens.brivavia.BrivaViaFragment;
import com.dordezo.passwarden.ui.screens.brivavia.page.BrivaViaPageFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageAutofillFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageAutolockFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageFingerprintFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageFinishFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageImportFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageNewItemFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageOtherPlatformsFragment;
import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingFragment;
import ui.screens.brivavia.BrivaViaFragment_MembersInjector;
import ui.screens.brivavia.BrivaViaPresenterImpl_Factory;

import com.dordezo.passwarden.repository.clipboardservice.PWClearClipboardManager;
import com.dordezo.passwarden.ui.screens.clearclipboard.PWClearClipboardActivity;
import com.dordezo.passwarden.ui.screens.settings.about.SettingsAboutFragment;
import com.dordezo.passwarden.ui.screens.settings.account.SettingsAccountFragment;
import com.dordezo.passwarden.ui.screens.settings.choose.SettingsChooseFragment;
import com.dordezo.passwarden.ui.screens.settings.duress.SettingsDuressFragment;
import com.dordezo.passwarden.ui.screens.settings.importitems.SettingsImportItemsFragment;
import com.dordezo.passwarden.ui.screens.settings.info.SettingsInfoFragment;
import com.dordezo.passwarden.ui.screens.settings.root.SettingsRootFragment;
import com.dordezo.passwarden.ui.screens.settings.security.SettingsSecurityFragment;
import com.dordezo.passwarden.ui.screens.settings.security.clearclipboard.ClearClipboardPermissionFragment;
import account.SettingsAccountFragmentMembersInjector;
import app.injection.clipboard.ClipboardManagerMembersInjector;
import app.settings.about.SettingsAboutFragmentMembersInjector;
import app.settings.duress.SettingsDuressFragmentMembersInjector;
import app.settings.root.SettingsRootFragmentMembersInjector;
import app.settings.security.SettingsSecurityFragmentMembersInjector;

import com.dordezo.passwarden.repository.autofill.PWAutofillService;
import com.dordezo.passwarden.ui.base.BaseDialogFragment;
import com.dordezo.passwarden.ui.screens.autofill.autofillauthactivity.PWAutofillAuthActivity;
import com.dordezo.passwarden.ui.screens.autofill.autofillresponse.AutofillResponseListFragment;
import com.dordezo.passwarden.ui.screens.autofill.autofillsave.AutofillSaveFragment;
import com.dordezo.passwarden.ui.screens.autofill.autofillsplash.AutofillSplashFragment;
import com.dordezo.passwarden.ui.screens.documentwebview.DocumentWebViewFragment;
import com.dordezo.passwarden.ui.screens.premiumfeatures.PremiumFeaturesFragment;
import com.dordezo.passwarden.ui.screens.premiumfeaturesguest.PremiumFeaturesGuestFragment;
import com.dordezo.passwarden.ui.screens.purchases.plans.PurchasesFragment;
import com.dordezo.passwarden.ui.screens.purchases.upgrademd.UpgradeMDPurchasesFragment;
import com.dordezo.passwarden.ui.screens.rateus.RateUsFragment;
import com.dordezo.passwarden.ui.screens.salesbanner.SalesBannerFragment;
import com.dordezo.passwarden.ui.screens.notifications.NotificationsFragment;
import com.dordezo.passwarden.ui.screens.notifcationinfo.NotificationInfoFragment;
import com.dordezo.passwarden.ui.screens.simplewebview.SimpleWebViewFragment;
import com.dordezo.passwarden.ui.screens.upgradesubscription.UpgradeSubscriptionFragment;
import app.autofill.AutofillServiceInjector;
import app.autofill.SaveRequestParserFactory;
import app.autofill.response.AutofillResponseListFragment_MembersInjector;
import app.autofill.response.AutofillResponseListPresenter_Factory;
import app.autofill.save.AutofillSaveFragment_MembersInjector;
import app.autofill.save.AutofillSavePresenter_Factory;
import app.autofill.splash.di.AutofillSplashFragmentInjector;
import app.autofill.splash.di.AutofillSplashPresenterImpl_Factory;
import app.purchases.plans.di.PurchasesFragmentArgumentsProvider;
import app.purchases.plans.di.PurchasesFragmentMembersInjector;
import app.purchases.plans.di.PurchasesPresenterFactory;
import app.purchases.upgrademd.di.UpgradeMDPurchasesFragmentArgumentsProvider;
import app.purchases.upgrademd.di.UpgradeMDPurchasesFragmentMembersInjector;
import app.purchases.upgrademd.di.UpgradeMDPurchasesPresenterFactory;
import app.simplewebview.inject.SimpleWebViewFragment_MembersInjector;
import app.ui.di.BaseDialogAccess;
import app.ui.di.BaseDialogActivityProvider;
import app.ui.di.BaseDialogFragmentMembersInjector;
import app.ui.di.BaseDialogRouterProvider;
import app.ui.rateus.RateUsFragmentMembersInjector;
import app.ui.salesbanner.SalesBannerFragmentMembersInjector;
import app.notifications.NotificationsPresenter;
import app.notificationinfo.ui.InviteNotificationPresenterFactory;
import app.notificationinfo.ui.NotificationInfoFragmentArgsFactory;
import app.notificationinfo.ui.NotificationInfoFragmentMembersInjector;
import app.upgradesubscription.di.UpgradeSubscriptionFragment_MembersInjector;

import app.billing.RateUsManager;
import app.billing.RateUsManagerFactory;
import app.generatepassword.inject.GeneratePasswordFragment_MembersInjector;
import app.ui.galdenor.recordview.VaultItemViewFragment_MembersInjector;
import app.ui.galdenor.recordview.VaultItemViewModule_ProvideBundleFactory;
import app.ui.galdenor.recordview.VaultItemViewPresenterImpl_Factory;
import app.ui.inject.passwordstrength.PasswordStrengthViewInjector;
import app.ui.revisionconflict.RevisionConflictArgumentsFactory;
import app.ui.revisionconflict.RevisionConflictFragmentMembersInjector;
import app.ui.revisionconflict.RevisionConflictPresenterFactory;
import app.ui.vaultitem.edit.VaultItemEditBundleFactory;
import app.ui.vaultitem.edit.VaultItemEditFragmentMembersInjector;
import app.ui.vaultitem.edit.VaultItemEditPresenterFactory;
import app.vault.field.ReadOnlyFieldInjector;
import app.vault.field.SettingsExpiredFieldInjector;
import app.vault.field.VaultFieldViewMode;
import app.vaultitem.fieldselector.FieldSelectorArgumentsFactory;
import app.vaultitem.fieldselector.FieldSelectorMembersInjector;
import app.vaultitem.fieldselector.FieldSelectorPresenterFactory;
import app.vaultitem.settingsexpired.SettingsExpiredArgsFactory;
import app.vaultitem.settingsexpired.SettingsExpiredFragment_MembersInjector;
import app.vaultitem.settingsexpired.SettingsExpiredPresenterImpl_Factory;
import com.dordezo.passwarden.ui.customview.passwordstrength.PWPasswordStrengthView;
import com.dordezo.passwarden.ui.customview.vaultitemfield.VaultItemFieldSettingsExpired;
import com.dordezo.passwarden.ui.screens.generatepassword.GeneratePasswordFragment;
import com.dordezo.passwarden.ui.screens.revisionconflict.RevisionConflictResolveFragment;
import com.dordezo.passwarden.ui.screens.vaultitem.edit.VaultItemEditFragment;
import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemfieldselector.VaultItemFieldSelectorFragment;
import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemsettingsexpired.VaultItemSettingsExpiredFragment;
import com.dordezo.passwarden.ui.screens.vaultitem.view.VaultItemViewFragment;

import app.createvault.di.CreateVaultBundle_Factory;
import app.createvault.di.CreateVaultFragment_MembersInjector;
import app.createvault.di.CreateVaultPresenter_Factory;
import app.devices.limit.ui.DevicesLimitFragment_MembersInjector;
import app.devices.limit.ui.DevicesLimitPresenterImpl_Factory;
import app.vault.edit.users.EditVaultArgumentsFactory;
import app.vault.edit.users.EditVaultFragment_MembersInjector;
import app.vault.edit.users.EditVaultPresenter_Factory;
import app.vault.manageuser.ManageUserArgumentsProvider;
import app.vault.manageuser.ManageUserFragment_MembersInjector;
import app.vault.manageuser.ManageUserPresenterImpl_Factory;
import app.vault.useraccess.role.UserRoleArgumentsFactory;
import app.vault.useraccess.role.UserRoleFragment_MembersInjector;
import app.vault.useraccess.role.UserRolePresenterImpl_Factory;
import app.zalvazo.members.ZalvaZoFragmentInjector;
import app.zalvazo.members.ZalvaZoPresenterFactory;
import com.dordezo.passwarden.ui.screens.deviceslimit.DevicesLimitFragment;
import com.dordezo.passwarden.ui.screens.vault.create.CreateVaultFragment;
import com.dordezo.passwarden.ui.screens.vault.edit.EditVaultFragment;
import com.dordezo.passwarden.ui.screens.vault.manageuser.ManageUserFragment;
import com.dordezo.passwarden.ui.screens.vault.manageuseraccess.ManageUserAccessFragment;
import com.dordezo.passwarden.ui.screens.zalvazo.ZalvaZoFragment;

import app.vaultitems.VaultItemsListArgsProvider;
import app.vaultitems.VaultItemsListFragmentInjector;
import app.vaultitems.VaultItemsListPresenterFactory;
import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListFragment;

import com.dordezo.passwarden.repository.ema.EMASupportReceiver;
import com.dordezo.passwarden.repository.firebase.PWFirebaseMessagingService;
import com.dordezo.passwarden.repository.firebase.PWNotificationClickedReceiver;
import PreferencesStore.EMASupportReceiverInjector;
import app.push.PushMessagingServiceInjector;
import app.push.PushReceiverInjector;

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
    /**
     * The Application handed to the Builder. It is never null here, because setApplication rejects
     * null and build() refuses to run without it. initialize() wraps it as the Context provider,
     * so every Context this component passes on, for DeviceInfo, purchases, rate-us or
     * KeyguardManager lookups, is this same Application object.
     */
    private final Application application;

    /**
     * Backed by InstanceFactory, so get() returns the stored Application directly, with no
     * memoization step. DeviceInfoFactory, FacadeFactory (through deviceInfoProvider),
     * PurchaseManagerFactory, RateUsManagerFactory and each KeyguardManagerFactory call read their
     * Context from it.
     */
    private Provider<Context> contextProvider;
    /**
     * The single PreferencesManager of this component. It is the most widely passed dependency in
     * the file: repositories, network objects, facades, routers, base-class members, receivers and
     * most presenters take it. Because it is a DoubleCheck provider, all of them observe one
     * shared instance rather than separate copies.
     */
    private Provider<PreferencesManager> preferencesManagerProvider;
    /**
     * Like the other providers below that initialize() wraps in DoubleCheck, this one is built
     * lazily: nothing is created until the first get(), which may come from inside another
     * singleton's construction. An example is the PWFacade factory asking for the analytics
     * logger.
     */
    private Provider<AnalyticsLogger> analyticsLoggerProvider;
    private Provider<MasterPasswordDialog> masterPasswordDialogProvider;
    private Provider<PermissionHelper> permissionHelperProvider;
    private Provider<NetworkUtils> networkUtilsProvider;
    private Provider<DeviceInfo> deviceInfoProvider;
    private Provider<AppStringProvider> appStringProvider;
    /**
     * Unlike its neighbours, this provider is not memoized by the component (see initialize).
     * Every singleton that takes it receives this Provider object itself, not one fixed facade, so
     * when and how often the facade factory runs depends on the code that calls get(). Examples
     * are the VaultApi, SseManager, GaldeNorManager and PWFacade providers.
     */
    private Provider<KSFacade> ksFacadeProvider;
    /**
     * The single PWDatabase. Its factory takes no inputs from this component, so creating it does
     * not depend on the Context provider or on any other field being set first.
     */
    private Provider<PWDatabase> databaseProvider;
    private Provider<CryptoFacade> cryptoFacadeProvider;
    /**
     * The single VaultDataRepository, built from preferences. Several injections below call get()
     * on it more than once in one inject method, such as the items-list screens and
     * VaultItemsListFragment. DoubleCheck makes each of those calls return the same object, so a
     * fragment and its presenter share one repository.
     */
    private Provider<VaultDataRepository> vaultDataRepositoryProvider;
    private Provider<VaultApi> vaultApiProvider;
    private Provider<DataMapper> dataMapperProvider;
    private Provider<CacheHolder> cacheHolderProvider;
    private Provider<OfflineSyncManager> offlineSyncManagerProvider;
    private Provider<SseManager> sseManagerProvider;
    /**
     * The single PurchaseManager. Almost every presenter in this file receives it as its fourth
     * argument, and injectBaseActivity also sets it on each BaseActivity through
     * injectSessionManager.
     */
    private Provider<PurchaseManager> purchaseManagerProvider;
    private Provider<VaultRecordMerger> vaultRecordMergerProvider;
    private Provider<PasswordStrengthChecker> passwordStrengthCheckerProvider;
    private Provider<SecurityCheckFactory> securityCheckFactoryProvider;
    /**
     * The single GaldeNorManager. It is built from the security-check factory singleton, so
     * creating it also creates that factory and its own inputs on first use, if they do not exist
     * yet.
     */
    private Provider<GaldeNorManager> galdeNorManagerProvider;
    private Provider<IconManager> iconManagerProvider;
    private Provider<PWFacade> pwFacadeProvider;
    /**
     * The single PWLockScreenManager, which depends on the PWFacade singleton. Asking for it first
     * therefore also builds PWFacade and everything that facade needs.
     */
    private Provider<PWLockScreenManager> lockScreenManagerProvider;
    /**
     * Besides contextProvider and ksFacadeProvider, this is the only app-wide provider here that
     * initialize() leaves without DoubleCheck. Each get() goes to RateUsManagerFactory again, and
     * VaultItemEditFragment's injection is its only caller in this component.
     */
    private Provider<RateUsManager> rateUsManagerProvider;

    /**
     * One provider per injectable class. Each is a constructor reference to an inner factory
     * class, so every get() makes a new factory object; this costs little because the factories
     * have no fields. Whether the declared type is a Factory or a Builder only decides which
     * subcomponent interface that factory implements. All of them are used through
     * create(instance).
     */
    private Provider<MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;
    private Provider<SplashFragmentSubcomponent.Builder> splashFragmentSubcomponentFactoryProvider;
    private Provider<ContentWithMenuFragmentSubcomponent.Builder> contentWithMenuFragmentSubcomponentFactoryProvider;
    private Provider<TelneVoFragmentSubcomponent.Factory> telneVoFragmentSubcomponentFactoryProvider;
    private Provider<PWFirebaseMessagingServiceSubcomponent.Factory> pWFirebaseMessagingServiceSubcomponentFactoryProvider;
    private Provider<PWNotificationClickedReceiverSubcomponent.Factory> pWNotificationClickedReceiverSubcomponentFactoryProvider;
    private Provider<EMASupportReceiverSubcomponent.Factory> eMASupportReceiverSubcomponentFactoryProvider;
    private Provider<VaultItemsListFragmentSubcomponent.Builder> vaultItemsListFragmentSubcomponentFactoryProvider;
    private Provider<CreateVaultFragmentSubcomponent.Builder> createVaultFragmentSubcomponentFactoryProvider;
    private Provider<DevicesLimitFragmentSubcomponent.Factory> devicesLimitFragmentSubcomponentFactoryProvider;
    private Provider<EditVaultFragmentSubcomponent.Factory> editVaultFragmentSubcomponentFactoryProvider;
    private Provider<ManageUserFragmentSubcomponent.Factory> manageUserFragmentSubcomponentFactoryProvider;
    private Provider<ManageUserAccessFragmentSubcomponent.Factory> manageUserAccessFragmentSubcomponentFactoryProvider;
    private Provider<ZalvaZoFragmentSubcomponent.Factory> zalvaZoFragmentSubcomponentFactoryProvider;
    private Provider<GeneratePasswordFragmentSubcomponent.Factory> generatePasswordFragmentSubcomponentFactoryProvider;
    /**
     * Its field name and factory type use the InjectedType name, but injectorFactories() keys it
     * under VaultFieldViewMode.class. The subcomponent it makes injects a VaultFieldViewMode view.
     */
    private Provider<InjectedTypeSubcomponent.Factory> vaultFieldViewModeSubcomponentFactoryProvider;
    private Provider<PWPasswordStrengthViewSubcomponent.Factory> pwPasswordStrengthViewSubcomponentFactoryProvider;
    private Provider<RevisionConflictResolveFragmentSubcomponent.Factory> revisionConflictResolveFragmentSubcomponentFactoryProvider;
    private Provider<VaultItemEditFragmentSubcomponent.Builder> vaultItemEditFragmentSubcomponentFactoryProvider;
    private Provider<VaultItemFieldSelectorFragmentSubcomponent.Builder> vaultItemFieldSelectorFragmentSubcomponentFactoryProvider;
    private Provider<VaultItemFieldSettingsExpiredSubcomponent.Factory> vaultItemFieldSettingsExpiredSubcomponentFactoryProvider;
    private Provider<VaultItemSettingsExpiredFragmentSubcomponent.Builder> vaultItemSettingsExpiredFragmentSubcomponentFactoryProvider;
    private Provider<VaultItemViewFragmentSubcomponent.Builder> vaultItemViewFragmentSubcomponentFactoryProvider;
    private Provider<PWAutofillAuthActivitySubcomponent.Factory> pwAutofillAuthActivitySubcomponentFactoryProvider;
    private Provider<AutofillSplashFragmentSubcomponent.Builder> autofillSplashFragmentSubcomponentFactoryProvider;
    private Provider<AutofillResponseListFragmentSubcomponent.Builder> autofillResponseListFragmentSubcomponentFactoryProvider;
    private Provider<AutofillSaveFragmentSubcomponent.Builder> autofillSaveFragmentSubcomponentFactoryProvider;
    private Provider<DocumentWebViewFragmentSubcomponent.Factory> documentWebViewFragmentSubcomponentFactoryProvider;
    private Provider<SimpleWebViewFragmentSubcomponent.Builder> simpleWebViewFragmentSubcomponentFactoryProvider;
    private Provider<PremiumFeaturesFragmentSubcomponent.Builder> premiumFeaturesFragmentSubcomponentFactoryProvider;
    private Provider<PremiumFeaturesGuestFragmentSubcomponent.Builder> premiumFeaturesGuestFragmentSubcomponentFactoryProvider;
    private Provider<PurchasesFragmentSubcomponent.Builder> purchasesFragmentSubcomponentFactoryProvider;
    private Provider<UpgradeMDPurchasesFragmentSubcomponent.Builder> upgradeMDPurchasesFragmentSubcomponentFactoryProvider;
    private Provider<UpgradeSubscriptionFragmentSubcomponent.Builder> upgradeSubscriptionFragmentSubcomponentFactoryProvider;
    private Provider<RateUsFragmentSubcomponent.Factory> rateUsFragmentSubcomponentFactoryProvider;
    private Provider<SalesBannerFragmentSubcomponent.Factory> salesBannerFragmentSubcomponentFactoryProvider;
    private Provider<NotificationsFragmentSubcomponent.Factory> notificationsFragmentSubcomponentFactoryProvider;
    private Provider<NotificationInfoFragmentSubcomponent.Factory> notificationInfoFragmentSubcomponentFactoryProvider;
    /**
     * This provider is placed only in serviceInjectorFactories(), never in injectorFactories().
     * Only the injector returned by serviceComponent().serviceInjector() can inject a
     * PWAutofillService.
     */
    private Provider<PWAutofillServiceSubcomponent.Factory> pwAutofillServiceSubcomponentFactoryProvider;
    private Provider<SettingsRootFragmentSubcomponent.Factory> settingsRootFragmentSubcomponentFactoryProvider;
    private Provider<SettingsAccountFragmentSubcomponent.Factory> settingsAccountFragmentSubcomponentFactoryProvider;
    private Provider<SettingsSecurityFragmentSubcomponent.Builder> settingsSecurityFragmentSubcomponentFactoryProvider;
    private Provider<SettingsDuressFragmentSubcomponent.Factory> settingsDuressFragmentSubcomponentFactoryProvider;
    private Provider<SettingsInfoFragmentSubcomponent.Factory> settingsInfoFragmentSubcomponentFactoryProvider;
    private Provider<SettingsAboutFragmentSubcomponent.Factory> settingsAboutFragmentSubcomponentFactoryProvider;
    private Provider<SettingsImportItemsFragmentSubcomponent.Factory> settingsImportItemsFragmentSubcomponentFactoryProvider;
    private Provider<SettingsChooseFragmentSubcomponent.Factory> settingsChooseFragmentSubcomponentFactoryProvider;
    private Provider<ClearClipboardPermissionFragmentSubcomponent.Builder> clearClipboardPermissionFragmentSubcomponentFactoryProvider;
    private Provider<PWClearClipboardActivitySubcomponent.Factory> pWClearClipboardActivitySubcomponentFactoryProvider;
    private Provider<PWClearClipboardManagerSubcomponent.Factory> pWClearClipboardManagerSubcomponentFactoryProvider;
    private Provider<BrivaViaFragmentSubcomponent.Factory> brivaViaFragmentSubcomponentFactoryProvider;
    private Provider<BrivaViaPageFragmentSubcomponent.Factory> brivaViaPageFragmentSubcomponentFactoryProvider;
    private Provider<OnboardingFragmentSubcomponent.Factory> onboardingFragmentSubcomponentFactoryProvider;
    private Provider<OnboardingPageAutofillFragmentSubcomponent.Factory> onboardingPageAutofillFragmentSubcomponentFactoryProvider;
    private Provider<OnboardingPageAutolockFragmentSubcomponent.Factory> onboardingPageAutolockFragmentSubcomponentFactoryProvider;
    private Provider<OnboardingPageFingerprintFragmentSubcomponent.Builder> onboardingPageFingerprintFragmentSubcomponentFactoryProvider;
    private Provider<OnboardingPageFinishFragmentSubcomponent.Builder> onboardingPageFinishFragmentSubcomponentFactoryProvider;
    private Provider<OnboardingPageImportFragmentSubcomponent.Builder> onboardingPageImportFragmentSubcomponentFactoryProvider;
    private Provider<OnboardingPageNewItemFragmentSubcomponent.Builder> onboardingPageNewItemFragmentSubcomponentFactoryProvider;
    private Provider<OnboardingPageOtherPlatformsFragmentSubcomponent.Builder> onboardingPageOtherPlatformsFragmentSubcomponentFactoryProvider;
    private Provider<ChangeMasterPasswordFragmentSubcomponent.Builder> changeMasterPasswordFragmentSubcomponentFactoryProvider;
    private Provider<CreateMasterPasswordFragmentSubcomponent.Builder> createMasterPasswordFragmentSubcomponentFactoryProvider;
    private Provider<EvviZoWizardFragmentSubcomponent.Builder> evviZoWizardFragmentSubcomponentFactoryProvider;
    private Provider<FingerprintFragmentSubcomponent.Factory> fingerprintFragmentSubcomponentFactoryProvider;
    private Provider<PasscodeFragmentSubcomponent.Builder> passcodeFragmentSubcomponentFactoryProvider;
    private Provider<RalsaLiaFragmentSubcomponent.Factory> ralsaLiaFragmentSubcomponentFactoryProvider;
    private Provider<RecoveryKeyFragmentSubcomponent.Factory> recoveryKeyFragmentSubcomponentFactoryProvider;
    private Provider<ObtaDorRootFragmentSubcomponent.Factory> obtaDorRootFragmentSubcomponentFactoryProvider;
    private Provider<ObtaDorSummaryFragmentSubcomponent.Factory> obtaDorSummaryFragmentSubcomponentFactoryProvider;
    private Provider<ObtaDorItemsListFragmentSubcomponent.Factory> obtaDorItemsListFragmentSubcomponentFactoryProvider;
    private Provider<ObtaDorExcellentItemsListFragmentSubcomponent.Factory> obtaDorExcellentItemsListFragmentSubcomponentFactoryProvider;
    private Provider<ObtaDorReusedPasswordItemsFragmentSubcomponent.Factory> obtaDorReusedPasswordItemsFragmentSubcomponentFactoryProvider;
    private Provider<AllIssuesListFragmentSubcomponent.Builder> allIssuesListFragmentSubcomponentFactoryProvider;
    private Provider<MainMenuFragmentSubcomponent.Factory> mainMenuFragmentSubcomponentFactoryProvider;
    private Provider<AddVaultItemFragmentSubcomponent.Factory> addVaultItemFragmentSubcomponentFactoryProvider;

    /**
     * Private, so a component can only come from Builder.build(). initialize() runs inside the
     * constructor, before the object is returned. As a result every provider field is set before
     * any inject, serviceComponent or subcomponent call can read it.
     */
    private AppComponent(Application application) {
        this.application = application;
        initialize();
    }

    /**
     * Returns a new Builder on each call. A Builder holds only the Application, and each build()
     * creates a separate component whose DoubleCheck caches live in its own fields. Two components
     * built this way share no singletons.
     */
    public static PWApplicationComponent.Builder builder() {
        return new Builder();
    }

    private void initialize() {
        // Order in this method matters: each create(...) receives the value its provider fields
        // hold at that moment. A field must therefore be assigned above any line that passes it.
        // For example, moving the databaseProvider line below the offlineSyncManagerProvider line
        // would give AccountRepositoryFactory a null provider. InstanceFactory.create itself
        // simply hands back the Application on every get().
        this.contextProvider = InstanceFactory.<Context>create(application);
        // DoubleCheck.provider wraps a provider so that the first get() calls the wrapped one,
        // stores the result and returns it. Every later get() returns the stored object. For
        // example, the first screen that needs preferences triggers PreferencesStoreProvider, and
        // the second screen receives that very instance. No preferences object exists before
        // someone asks.
        this.preferencesManagerProvider = DoubleCheck.provider(PreferencesStoreProvider.instance());
        this.analyticsLoggerProvider = DoubleCheck.provider(AnalyticsLoggerProvider.getInstance());
        // The MasterPasswordDialog singleton comes from the shared PresenterProvider instance,
        // which takes no inputs. The lock screen manager, base activities, base fragments and many
        // presenters all read it from this one provider.
        this.masterPasswordDialogProvider = DoubleCheck.provider(PresenterProvider.getInstance());
        // The PermissionHelper singleton comes from the shared ServiceProvider instance. It is set
        // on every BaseActivity through injectLifecycleHandler, and some presenters also receive
        // it, such as EditVault, ZalvaZo and VaultItemsList.
        this.permissionHelperProvider = DoubleCheck.provider(ServiceProvider.getInstance());
        this.networkUtilsProvider = DoubleCheck.provider(NetworkUtilsProvider.getInstance());
        // DeviceInfo depends on the Context, so it must follow the contextProvider line. It is an
        // input to the KSFacade factory just below, as well as to the RecoveryKey presenter and
        // some settings and receiver fields.
        this.deviceInfoProvider = DoubleCheck.provider(DeviceInfoFactory.create(contextProvider));
        // The AppStringProvider singleton, built with no inputs. Apart from being an input to the
        // KSFacade factory, it is handed to the purchase screens through their injectNavigator
        // calls.
        this.appStringProvider = DoubleCheck.provider(AppStringProviderFactory.create());
        // Unscoped, as AppModule.provideKSFacade is: each injection prepares the SDK again.
        this.ksFacadeProvider = FacadeFactory.create(contextProvider, deviceInfoProvider, appStringProvider);
        // DatabaseFactory.create() takes no arguments, so this line has no ordering constraint.
        // Every later line that lists databaseProvider must stay below it.
        this.databaseProvider = DoubleCheck.provider(DatabaseFactory.create());
        // The CryptoFacade singleton comes from EmptyModelFactory's shared instance and needs no
        // inputs. DataMapper and PWFacade are built from it, and the settings security screen, the
        // onboarding fingerprint page and the recovery key presenter receive it directly.
        this.cryptoFacadeProvider = DoubleCheck.provider(EmptyModelFactory.getInstance());
        // VaultDataRepository is built from preferences alone. DataMapper on the next lines but
        // one captures this provider, so this line must stay above it.
        this.vaultDataRepositoryProvider = DoubleCheck.provider(VaultDataRepositoryFactory.create(preferencesManagerProvider));
        // VaultApi needs the KSFacade, network and preferences providers, all assigned above. It
        // is later an input to OfflineSyncManager, PurchaseManager, the security-check factory,
        // GaldeNorManager, PWFacade and the BrivaVia presenter, so it has to come before every one
        // of those lines.
        this.vaultApiProvider = DoubleCheck.provider(ApiServiceFactory.create(ksFacadeProvider, networkUtilsProvider, preferencesManagerProvider));
        // DataMapper is built from the crypto facade and the vault data repository. Both are
        // singletons, so the mapper always works against the same two objects that the rest of the
        // app sees.
        this.dataMapperProvider = DoubleCheck.provider(ModelConverterFactory.create(cryptoFacadeProvider, vaultDataRepositoryProvider));
        this.cacheHolderProvider = DoubleCheck.provider(CacheHolderFactory.getInstance());
        // The OfflineSyncManager singleton comes from AccountRepositoryFactory and needs five
        // providers: API, database, network utilities, KSFacade and preferences. All of them are
        // assigned above.
        this.offlineSyncManagerProvider = DoubleCheck.provider(AccountRepositoryFactory.create(vaultApiProvider, databaseProvider, networkUtilsProvider, ksFacadeProvider, preferencesManagerProvider));
        // The SseManager singleton takes the same three inputs as VaultApi, namely KSFacade,
        // network utilities and preferences. It is consumed only by the PWFacade factory in this
        // file.
        this.sseManagerProvider = DoubleCheck.provider(SseManagerFactory.create(ksFacadeProvider, networkUtilsProvider, preferencesManagerProvider));
        this.purchaseManagerProvider = DoubleCheck.provider(PurchaseManagerFactory.create(contextProvider, preferencesManagerProvider, vaultApiProvider));
        // The no-argument constructor, cast to Provider, serves as get(). The cast picks which
        // functional interface the method reference becomes. DoubleCheck then makes the
        // constructor run only once, on the first get().
        this.vaultRecordMergerProvider = DoubleCheck.provider((Provider<VaultRecordMerger>) VaultRecordMerger::new);
        this.passwordStrengthCheckerProvider = DoubleCheck.provider(PasswordStrengthCheckerFactory.getInstance());
        // The security-check factory singleton needs seven providers, including the password
        // strength checker from the line above. GaldeNorManager on the next line takes this
        // provider, so the two lines cannot be swapped.
        this.securityCheckFactoryProvider = DoubleCheck.provider(SecurityCheckFactoryProvider.create(databaseProvider, dataMapperProvider, passwordStrengthCheckerProvider, cacheHolderProvider, preferencesManagerProvider, networkUtilsProvider, vaultApiProvider));
        this.galdeNorManagerProvider = DoubleCheck.provider(GaldeNorManagerProvider.create(databaseProvider, dataMapperProvider, cacheHolderProvider, securityCheckFactoryProvider, ksFacadeProvider, vaultApiProvider, preferencesManagerProvider, networkUtilsProvider));
        // The IconManager singleton comes from ActionFacadeFactory and is given only the KSFacade
        // provider. Item-list, vault-item view and vault-items-list presenters receive it, and so
        // does PWFacade.
        this.iconManagerProvider = DoubleCheck.provider(ActionFacadeFactory.create(ksFacadeProvider));
        // PWFacade takes sixteen providers, the widest set in this method. It must be assigned
        // after every one of them, down to galdeNorManagerProvider and iconManagerProvider. It is
        // then itself an input to the lock screen manager on the next line and to many of the
        // presenters below.
        this.pwFacadeProvider = DoubleCheck.provider(PWFacadeFactory.create(preferencesManagerProvider, cryptoFacadeProvider, vaultDataRepositoryProvider, vaultApiProvider, databaseProvider, dataMapperProvider, cacheHolderProvider, offlineSyncManagerProvider, ksFacadeProvider, networkUtilsProvider, sseManagerProvider, purchaseManagerProvider, analyticsLoggerProvider, vaultRecordMergerProvider, galdeNorManagerProvider, iconManagerProvider));
        this.lockScreenManagerProvider = DoubleCheck.provider(LockScreenManagerFactory.create(pwFacadeProvider, preferencesManagerProvider, masterPasswordDialogProvider));
        // Left without DoubleCheck, so each get() reaches RateUsManagerFactory again. It needs the
        // Context, database and preferences providers, which explains its place after them.
        this.rateUsManagerProvider = RateUsManagerFactory.create(contextProvider, databaseProvider, preferencesManagerProvider);

        // Each reference below names an inner-class constructor. The factory it makes is therefore
        // bound to this component and reads its provider fields directly. A new factory object
        // comes from every get(), but since the factories hold no fields, all of them behave the
        // same.
        this.mainActivitySubcomponentFactoryProvider = MainActivitySubcomponentFactory::new;
        this.splashFragmentSubcomponentFactoryProvider = SplashFragmentSubcomponentFactory::new;
        this.contentWithMenuFragmentSubcomponentFactoryProvider = ContentWithMenuFragmentSubcomponentFactory::new;
        this.telneVoFragmentSubcomponentFactoryProvider = TelneVoFragmentSubcomponentFactory::new;
        this.pWFirebaseMessagingServiceSubcomponentFactoryProvider = PWFirebaseMessagingServiceSubcomponentFactory::new;
        this.pWNotificationClickedReceiverSubcomponentFactoryProvider = PWNotificationClickedReceiverSubcomponentFactory::new;
        this.eMASupportReceiverSubcomponentFactoryProvider = EMASupportReceiverSubcomponentFactory::new;
        this.vaultItemsListFragmentSubcomponentFactoryProvider = VaultItemsListFragmentSubcomponentFactory::new;
        this.createVaultFragmentSubcomponentFactoryProvider = CreateVaultFragmentSubcomponentFactory::new;
        this.devicesLimitFragmentSubcomponentFactoryProvider = DevicesLimitFragmentSubcomponentFactory::new;
        this.editVaultFragmentSubcomponentFactoryProvider = EditVaultFragmentSubcomponentFactory::new;
        this.manageUserFragmentSubcomponentFactoryProvider = ManageUserFragmentSubcomponentFactory::new;
        this.manageUserAccessFragmentSubcomponentFactoryProvider = ManageUserAccessFragmentSubcomponentFactory::new;
        this.zalvaZoFragmentSubcomponentFactoryProvider = ZalvaZoFragmentSubcomponentFactory::new;
        this.generatePasswordFragmentSubcomponentFactoryProvider = GeneratePasswordFragmentSubcomponentFactory::new;
        // The VaultFieldViewMode entry uses the InjectedType factory; the key that selects it is
        // set in injectorFactories().
        this.vaultFieldViewModeSubcomponentFactoryProvider = InjectedTypeSubcomponentFactory::new;
        this.pwPasswordStrengthViewSubcomponentFactoryProvider = PWPasswordStrengthViewSubcomponentFactory::new;
        this.revisionConflictResolveFragmentSubcomponentFactoryProvider = RevisionConflictResolveFragmentSubcomponentFactory::new;
        this.vaultItemEditFragmentSubcomponentFactoryProvider = VaultItemEditFragmentSubcomponentFactory::new;
        this.vaultItemFieldSelectorFragmentSubcomponentFactoryProvider = VaultItemFieldSelectorFragmentSubcomponentFactory::new;
        this.vaultItemFieldSettingsExpiredSubcomponentFactoryProvider = VaultItemFieldSettingsExpiredSubcomponentFactory::new;
        this.vaultItemSettingsExpiredFragmentSubcomponentFactoryProvider = VaultItemSettingsExpiredFragmentSubcomponentFactory::new;
        this.vaultItemViewFragmentSubcomponentFactoryProvider = VaultItemViewFragmentSubcomponentFactory::new;
        this.pwAutofillAuthActivitySubcomponentFactoryProvider = PWAutofillAuthActivitySubcomponentFactory::new;
        this.autofillSplashFragmentSubcomponentFactoryProvider = AutofillSplashFragmentSubcomponentFactory::new;
        this.autofillResponseListFragmentSubcomponentFactoryProvider = AutofillResponseListFragmentSubcomponentFactory::new;
        this.autofillSaveFragmentSubcomponentFactoryProvider = AutofillSaveFragmentSubcomponentFactory::new;
        this.documentWebViewFragmentSubcomponentFactoryProvider = DocumentWebViewFragmentSubcomponentFactory::new;
        this.simpleWebViewFragmentSubcomponentFactoryProvider = SimpleWebViewFragmentSubcomponentFactory::new;
        this.premiumFeaturesFragmentSubcomponentFactoryProvider = PremiumFeaturesFragmentSubcomponentFactory::new;
        this.premiumFeaturesGuestFragmentSubcomponentFactoryProvider = PremiumFeaturesGuestFragmentSubcomponentFactory::new;
        this.purchasesFragmentSubcomponentFactoryProvider = PurchasesFragmentSubcomponentFactory::new;
        this.upgradeMDPurchasesFragmentSubcomponentFactoryProvider = UpgradeMDPurchasesFragmentSubcomponentFactory::new;
        this.upgradeSubscriptionFragmentSubcomponentFactoryProvider = UpgradeSubscriptionFragmentSubcomponentFactory::new;
        this.rateUsFragmentSubcomponentFactoryProvider = RateUsFragmentSubcomponentFactory::new;
        this.salesBannerFragmentSubcomponentFactoryProvider = SalesBannerFragmentSubcomponentFactory::new;
        this.notificationsFragmentSubcomponentFactoryProvider = NotificationsFragmentSubcomponentFactory::new;
        this.notificationInfoFragmentSubcomponentFactoryProvider = NotificationInfoFragmentSubcomponentFactory::new;
        // Assigned like the others, but only serviceInjectorFactories() puts it in a map.
        this.pwAutofillServiceSubcomponentFactoryProvider = PWAutofillServiceSubcomponentFactory::new;
        this.settingsRootFragmentSubcomponentFactoryProvider = SettingsRootFragmentSubcomponentFactory::new;
        this.settingsAccountFragmentSubcomponentFactoryProvider = SettingsAccountFragmentSubcomponentFactory::new;
        this.settingsSecurityFragmentSubcomponentFactoryProvider = SettingsSecurityFragmentSubcomponentFactory::new;
        this.settingsDuressFragmentSubcomponentFactoryProvider = SettingsDuressFragmentSubcomponentFactory::new;
        this.settingsInfoFragmentSubcomponentFactoryProvider = SettingsInfoFragmentSubcomponentFactory::new;
        this.settingsAboutFragmentSubcomponentFactoryProvider = SettingsAboutFragmentSubcomponentFactory::new;
        this.settingsImportItemsFragmentSubcomponentFactoryProvider = SettingsImportItemsFragmentSubcomponentFactory::new;
        this.settingsChooseFragmentSubcomponentFactoryProvider = SettingsChooseFragmentSubcomponentFactory::new;
        this.clearClipboardPermissionFragmentSubcomponentFactoryProvider = ClearClipboardPermissionFragmentSubcomponentFactory::new;
        this.pWClearClipboardActivitySubcomponentFactoryProvider = PWClearClipboardActivitySubcomponentFactory::new;
        this.pWClearClipboardManagerSubcomponentFactoryProvider = PWClearClipboardManagerSubcomponentFactory::new;
        this.brivaViaFragmentSubcomponentFactoryProvider = BrivaViaFragmentSubcomponentFactory::new;
        this.brivaViaPageFragmentSubcomponentFactoryProvider = BrivaViaPageFragmentSubcomponentFactory::new;
        this.onboardingFragmentSubcomponentFactoryProvider = OnboardingFragmentSubcomponentFactory::new;
        this.onboardingPageAutofillFragmentSubcomponentFactoryProvider = OnboardingPageAutofillFragmentSubcomponentFactory::new;
        this.onboardingPageAutolockFragmentSubcomponentFactoryProvider = OnboardingPageAutolockFragmentSubcomponentFactory::new;
        this.onboardingPageFingerprintFragmentSubcomponentFactoryProvider = OnboardingPageFingerprintFragmentSubcomponentFactory::new;
        this.onboardingPageFinishFragmentSubcomponentFactoryProvider = OnboardingPageFinishFragmentSubcomponentFactory::new;
        this.onboardingPageImportFragmentSubcomponentFactoryProvider = OnboardingPageImportFragmentSubcomponentFactory::new;
        this.onboardingPageNewItemFragmentSubcomponentFactoryProvider = OnboardingPageNewItemFragmentSubcomponentFactory::new;
        this.onboardingPageOtherPlatformsFragmentSubcomponentFactoryProvider = OnboardingPageOtherPlatformsFragmentSubcomponentFactory::new;
        this.changeMasterPasswordFragmentSubcomponentFactoryProvider = ChangeMasterPasswordFragmentSubcomponentFactory::new;
        this.createMasterPasswordFragmentSubcomponentFactoryProvider = CreateMasterPasswordFragmentSubcomponentFactory::new;
        this.evviZoWizardFragmentSubcomponentFactoryProvider = EvviZoWizardFragmentSubcomponentFactory::new;
        this.fingerprintFragmentSubcomponentFactoryProvider = FingerprintFragmentSubcomponentFactory::new;
        this.passcodeFragmentSubcomponentFactoryProvider = PasscodeFragmentSubcomponentFactory::new;
        this.ralsaLiaFragmentSubcomponentFactoryProvider = RalsaLiaFragmentSubcomponentFactory::new;
        this.recoveryKeyFragmentSubcomponentFactoryProvider = RecoveryKeyFragmentSubcomponentFactory::new;
        this.obtaDorRootFragmentSubcomponentFactoryProvider = ObtaDorRootFragmentSubcomponentFactory::new;
        this.obtaDorSummaryFragmentSubcomponentFactoryProvider = ObtaDorSummaryFragmentSubcomponentFactory::new;
        this.obtaDorItemsListFragmentSubcomponentFactoryProvider = ObtaDorItemsListFragmentSubcomponentFactory::new;
        this.obtaDorExcellentItemsListFragmentSubcomponentFactoryProvider = ObtaDorExcellentItemsListFragmentSubcomponentFactory::new;
        this.obtaDorReusedPasswordItemsFragmentSubcomponentFactoryProvider = ObtaDorReusedPasswordItemsFragmentSubcomponentFactory::new;
        this.allIssuesListFragmentSubcomponentFactoryProvider = AllIssuesListFragmentSubcomponentFactory::new;
        this.mainMenuFragmentSubcomponentFactoryProvider = MainMenuFragmentSubcomponentFactory::new;
        this.addVaultItemFragmentSubcomponentFactoryProvider = AddVaultItemFragmentSubcomponentFactory::new;
    }

    /**
     * The injector factory of each activity and fragment class this component injects.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
        // A new LinkedHashMap is built on each call. dispatchingAndroidInjector() calls this
        // method on every injection that sets an android injector, so no map is shared between
        // injectors. Keys are concrete classes. DispatchingAndroidInjector looks up the exact
        // runtime class of the object it is given, so a subclass of a listed class finds no entry,
        // and inject() on an unlisted class throws IllegalArgumentException.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
        // The raw Provider cast is required because a Provider of one specific subcomponent
        // factory is not, under Java generics, a Provider<AndroidInjector.Factory<?>>. The cast is
        // unchecked, so keys and factories must be paired by hand. If a key were paired with
        // another class's factory, create(instance) would throw ClassCastException at injection
        // time.
        map.put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider);
        map.put(SplashFragment.class, (Provider) splashFragmentSubcomponentFactoryProvider);
        map.put(ContentWithMenuFragment.class, (Provider) contentWithMenuFragmentSubcomponentFactoryProvider);
        map.put(TelneVoFragment.class, (Provider) telneVoFragmentSubcomponentFactoryProvider);
        // The push messaging service and the two broadcast receivers are listed in this
        // class-keyed map as well. Any dispatching injector built from it, including the one
        // inject(DaggerApplication) hands to the application, can therefore inject them.
        map.put(PWFirebaseMessagingService.class, (Provider) pWFirebaseMessagingServiceSubcomponentFactoryProvider);
        map.put(PWNotificationClickedReceiver.class, (Provider) pWNotificationClickedReceiverSubcomponentFactoryProvider);
        map.put(EMASupportReceiver.class, (Provider) eMASupportReceiverSubcomponentFactoryProvider);
        map.put(VaultItemsListFragment.class, (Provider) vaultItemsListFragmentSubcomponentFactoryProvider);
        map.put(CreateVaultFragment.class, (Provider) createVaultFragmentSubcomponentFactoryProvider);
        map.put(DevicesLimitFragment.class, (Provider) devicesLimitFragmentSubcomponentFactoryProvider);
        map.put(EditVaultFragment.class, (Provider) editVaultFragmentSubcomponentFactoryProvider);
        map.put(ManageUserFragment.class, (Provider) manageUserFragmentSubcomponentFactoryProvider);
        map.put(ManageUserAccessFragment.class, (Provider) manageUserAccessFragmentSubcomponentFactoryProvider);
        map.put(ZalvaZoFragment.class, (Provider) zalvaZoFragmentSubcomponentFactoryProvider);
        map.put(GeneratePasswordFragment.class, (Provider) generatePasswordFragmentSubcomponentFactoryProvider);
        // The three view classes (VaultFieldViewMode, PWPasswordStrengthView,
        // VaultItemFieldSettingsExpired) are looked up in this same map. Their subcomponents fill
        // only the view's own fields.
        map.put(VaultFieldViewMode.class, (Provider) vaultFieldViewModeSubcomponentFactoryProvider);
        map.put(PWPasswordStrengthView.class, (Provider) pwPasswordStrengthViewSubcomponentFactoryProvider);
        map.put(RevisionConflictResolveFragment.class, (Provider) revisionConflictResolveFragmentSubcomponentFactoryProvider);
        map.put(VaultItemEditFragment.class, (Provider) vaultItemEditFragmentSubcomponentFactoryProvider);
        map.put(VaultItemFieldSelectorFragment.class, (Provider) vaultItemFieldSelectorFragmentSubcomponentFactoryProvider);
        map.put(VaultItemFieldSettingsExpired.class, (Provider) vaultItemFieldSettingsExpiredSubcomponentFactoryProvider);
        map.put(VaultItemSettingsExpiredFragment.class, (Provider) vaultItemSettingsExpiredFragmentSubcomponentFactoryProvider);
        map.put(VaultItemViewFragment.class, (Provider) vaultItemViewFragmentSubcomponentFactoryProvider);
        // PWAutofillAuthActivity is keyed here with the activity screens. Its subcomponent sets an
        // android injector and the BaseActivity members, the same way MainActivity's does.
        map.put(PWAutofillAuthActivity.class, (Provider) pwAutofillAuthActivitySubcomponentFactoryProvider);
        map.put(AutofillSplashFragment.class, (Provider) autofillSplashFragmentSubcomponentFactoryProvider);
        map.put(AutofillResponseListFragment.class, (Provider) autofillResponseListFragmentSubcomponentFactoryProvider);
        map.put(AutofillSaveFragment.class, (Provider) autofillSaveFragmentSubcomponentFactoryProvider);
        map.put(DocumentWebViewFragment.class, (Provider) documentWebViewFragmentSubcomponentFactoryProvider);
        map.put(SimpleWebViewFragment.class, (Provider) simpleWebViewFragmentSubcomponentFactoryProvider);
        map.put(PremiumFeaturesFragment.class, (Provider) premiumFeaturesFragmentSubcomponentFactoryProvider);
        map.put(PremiumFeaturesGuestFragment.class, (Provider) premiumFeaturesGuestFragmentSubcomponentFactoryProvider);
        map.put(PurchasesFragment.class, (Provider) purchasesFragmentSubcomponentFactoryProvider);
        map.put(UpgradeMDPurchasesFragment.class, (Provider) upgradeMDPurchasesFragmentSubcomponentFactoryProvider);
        map.put(UpgradeSubscriptionFragment.class, (Provider) upgradeSubscriptionFragmentSubcomponentFactoryProvider);
        map.put(RateUsFragment.class, (Provider) rateUsFragmentSubcomponentFactoryProvider);
        map.put(SalesBannerFragment.class, (Provider) salesBannerFragmentSubcomponentFactoryProvider);
        map.put(NotificationsFragment.class, (Provider) notificationsFragmentSubcomponentFactoryProvider);
        map.put(NotificationInfoFragment.class, (Provider) notificationInfoFragmentSubcomponentFactoryProvider);
        // The settings screens from here to ClearClipboardPermissionFragment each have their own
        // entry. Several of their subcomponents add nothing beyond the android injector and the
        // shared base fragment members.
        map.put(SettingsRootFragment.class, (Provider) settingsRootFragmentSubcomponentFactoryProvider);
        map.put(SettingsAccountFragment.class, (Provider) settingsAccountFragmentSubcomponentFactoryProvider);
        map.put(SettingsSecurityFragment.class, (Provider) settingsSecurityFragmentSubcomponentFactoryProvider);
        map.put(SettingsDuressFragment.class, (Provider) settingsDuressFragmentSubcomponentFactoryProvider);
        map.put(SettingsInfoFragment.class, (Provider) settingsInfoFragmentSubcomponentFactoryProvider);
        map.put(SettingsAboutFragment.class, (Provider) settingsAboutFragmentSubcomponentFactoryProvider);
        map.put(SettingsImportItemsFragment.class, (Provider) settingsImportItemsFragmentSubcomponentFactoryProvider);
        map.put(SettingsChooseFragment.class, (Provider) settingsChooseFragmentSubcomponentFactoryProvider);
        map.put(ClearClipboardPermissionFragment.class, (Provider) clearClipboardPermissionFragmentSubcomponentFactoryProvider);
        map.put(PWClearClipboardActivity.class, (Provider) pWClearClipboardActivitySubcomponentFactoryProvider);
        map.put(PWClearClipboardManager.class, (Provider) pWClearClipboardManagerSubcomponentFactoryProvider);
        map.put(BrivaViaFragment.class, (Provider) brivaViaFragmentSubcomponentFactoryProvider);
        map.put(BrivaViaPageFragment.class, (Provider) brivaViaPageFragmentSubcomponentFactoryProvider);
        // The onboarding root and its seven page fragments are separate keys, since the lookup
        // matches each page's exact class and not a common base class.
        map.put(OnboardingFragment.class, (Provider) onboardingFragmentSubcomponentFactoryProvider);
        map.put(OnboardingPageAutofillFragment.class, (Provider) onboardingPageAutofillFragmentSubcomponentFactoryProvider);
        map.put(OnboardingPageAutolockFragment.class, (Provider) onboardingPageAutolockFragmentSubcomponentFactoryProvider);
        map.put(OnboardingPageFingerprintFragment.class, (Provider) onboardingPageFingerprintFragmentSubcomponentFactoryProvider);
        map.put(OnboardingPageFinishFragment.class, (Provider) onboardingPageFinishFragmentSubcomponentFactoryProvider);
        map.put(OnboardingPageImportFragment.class, (Provider) onboardingPageImportFragmentSubcomponentFactoryProvider);
        map.put(OnboardingPageNewItemFragment.class, (Provider) onboardingPageNewItemFragmentSubcomponentFactoryProvider);
        map.put(OnboardingPageOtherPlatformsFragment.class, (Provider) onboardingPageOtherPlatformsFragmentSubcomponentFactoryProvider);
        map.put(ChangeMasterPasswordFragment.class, (Provider) changeMasterPasswordFragmentSubcomponentFactoryProvider);
        map.put(CreateMasterPasswordFragment.class, (Provider) createMasterPasswordFragmentSubcomponentFactoryProvider);
        map.put(EvviZoWizardFragment.class, (Provider) evviZoWizardFragmentSubcomponentFactoryProvider);
        map.put(FingerprintFragment.class, (Provider) fingerprintFragmentSubcomponentFactoryProvider);
        map.put(PasscodeFragment.class, (Provider) passcodeFragmentSubcomponentFactoryProvider);
        map.put(RalsaLiaFragment.class, (Provider) ralsaLiaFragmentSubcomponentFactoryProvider);
        map.put(RecoveryKeyFragment.class, (Provider) recoveryKeyFragmentSubcomponentFactoryProvider);
        map.put(ObtaDorRootFragment.class, (Provider) obtaDorRootFragmentSubcomponentFactoryProvider);
        map.put(ObtaDorSummaryFragment.class, (Provider) obtaDorSummaryFragmentSubcomponentFactoryProvider);
        map.put(ObtaDorItemsListFragment.class, (Provider) obtaDorItemsListFragmentSubcomponentFactoryProvider);
        map.put(ObtaDorExcellentItemsListFragment.class, (Provider) obtaDorExcellentItemsListFragmentSubcomponentFactoryProvider);
        map.put(ObtaDorReusedPasswordItemsFragment.class, (Provider) obtaDorReusedPasswordItemsFragmentSubcomponentFactoryProvider);
        map.put(AllIssuesListFragment.class, (Provider) allIssuesListFragmentSubcomponentFactoryProvider);
        map.put(MainMenuFragment.class, (Provider) mainMenuFragmentSubcomponentFactoryProvider);
        // AddVaultItemFragment is the last entry. Insertion order has no effect on lookups,
        // because each class appears once and the map is read by key.
        map.put(AddVaultItemFragment.class, (Provider) addVaultItemFragmentSubcomponentFactoryProvider);
        return map;
    }

    /**
     * The injector factory of each service and receiver class; none is in the build yet.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> serviceInjectorFactories() {
        // Holds the single PWAutofillService entry. It feeds
        // ServiceInjectorComponentImpl.serviceInjector() and nothing else, and like
        // injectorFactories() it is rebuilt on every call.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
        map.put(PWAutofillService.class, (Provider) pwAutofillServiceSubcomponentFactoryProvider);
        return map;
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
        // The second argument is dagger-android's string-keyed injector map, left empty, so
        // lookups rely on the class-keyed map alone. Each call returns a new injector wrapping a
        // freshly built map. Activities and fragments therefore never share an injector object,
        // although they do share all singletons behind it.
        return DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(DaggerApplication instance) {
        // Stores a dispatching injector on the application. Later dagger-android injection calls
        // that go through the application use it, so anything injected that way must be a key of
        // injectorFactories(). PWAutofillService, which is not, cannot be injected by this route.
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
    }

    @Override
    public void inject(PWApplication app) {
        // The application receives only the PreferencesManager singleton. Because this goes
        // through the DoubleCheck provider, this call may be the one that first creates
        // preferences, and every screen injected later gets the same instance.
        PWApplicationInjector.injectDependency(app, preferencesManagerProvider.get());
    }

    @Override
    public ServiceInjectorComponent serviceComponent() {
        // Returns a new inner object on each call. It has no state of its own, so every such
        // object reads the same provider fields of this component and hands out the same
        // singletons.
        return new ServiceInjectorComponentImpl();
    }

    private static final class Builder implements PWApplicationComponent.Builder {
        /**
         * Stays null until setApplication succeeds. build() checks it before constructing the
         * component.
         */
        private Application application;

        @Override
        public PWApplicationComponent.Builder setApplication(Application application) {
            // checkNotNull throws NullPointerException immediately for a null Application. The
            // failure then shows at the call site rather than later inside initialize() or a
            // provider.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public PWApplicationComponent build() {
            // checkBuilderRequirement throws IllegalStateException if setApplication was never
            // called. Otherwise each build() makes a fresh AppComponent. Calling build() twice on
            // one Builder gives two independent graphs with two sets of singletons.
            Preconditions.checkBuilderRequirement(application, Application.class);
            return new AppComponent(application);
        }
    }

    private final class ServiceInjectorComponentImpl implements ServiceInjectorComponent {
        @Override
        public DispatchingAndroidInjector<Service> serviceInjector() {
            // Uses the service map instead of injectorFactories(). This injector can inject
            // PWAutofillService but not the activities and fragments, and the application's
            // injector is the reverse.
            return DispatchingAndroidInjector_Factory.newInstance(serviceInjectorFactories(), Collections.emptyMap());
        }

        @Override
        public void inject(DaggerApplication instance) {
            // Delegates to the outer component. The application therefore receives the
            // activity-and-fragment injector from injectorFactories(), not the service injector
            // this object offers.
            AppComponent.this.inject(instance);
        }
    }

    // ---- BaseActivity and BaseFragment members, shared by the screens' subcomponents ----

    private void injectBaseActivity(BaseActivity instance) {
        // Fills the members every BaseActivity screen shares; MainActivity,
        // PWClearClipboardActivity and PWAutofillAuthActivity all call it right after their
        // android injector is set. Each value comes from a DoubleCheck singleton, with two
        // exceptions: the KSFacade line, which calls the unscoped factory, and the Router, which
        // is built new for this activity.
        BaseActivityMembersInjector.injectSecurityManager(instance, analyticsLoggerProvider.get());
        BaseActivityMembersInjector.injectLockScreenManager(instance, lockScreenManagerProvider.get());
        BaseActivityMembersInjector.injectPreferences(instance, preferencesManagerProvider.get());
        BaseActivityMembersInjector.injectLifecycleHandler(instance, permissionHelperProvider.get());
        BaseActivityMembersInjector.injectFacade(instance, ksFacadeProvider.get());
        // A new Router is made per activity from the activity itself, the fragment manager that
        // ActivityFragmentManagerProvider returns for it, and the shared preferences. This
        // component keeps no reference to it, so each activity owns its own router.
        BaseActivityMembersInjector.injectFlowRouter(instance, new Router(instance,
                ActivityFragmentManagerProvider.provideFragmentManager(instance), preferencesManagerProvider.get()));
        BaseActivityMembersInjector.injectThemeManager(instance, masterPasswordDialogProvider.get());
        BaseActivityMembersInjector.injectSessionManager(instance, purchaseManagerProvider.get());
    }

    /**
     * Fills the members shared by BaseFragment screens. Every fragment subcomponent in this file
     * except DocumentWebViewFragment's calls it, right after setting the fragment's android
     * injector. DocumentWebViewFragment uses injectBaseDialogFragment instead.
     */
    private void injectBaseFragment(BaseFragment instance) {
        BaseFragmentMembersInjector.injectSecurityManager(instance, analyticsLoggerProvider.get());
        // The parent router is read through BaseFragmentAccess.helper from the fragment. The child
        // router on the next line is built by BaseFragmentRouterProvider for this fragment
        // together with the shared preferences, so the two fields come from different sources.
        BaseFragmentMembersInjector.injectParentRouter(instance, BaseFragmentAccess.helper.parentRouter(instance));
        BaseFragmentMembersInjector.injectChildRouter(instance,
                BaseFragmentRouterProvider.provideRouter(instance, preferencesManagerProvider.get()));
        BaseFragmentMembersInjector.injectPreferences(instance, preferencesManagerProvider.get());
        // The flow router is read from the activity that BaseFragmentActivityProvider returns for
        // this fragment, and read at the moment of injection. The fragment keeps whichever router
        // that activity returns then; a router the activity is given later does not reach an
        // already injected fragment.
        BaseFragmentMembersInjector.injectFlowRouter(instance, BaseFragmentActivityProvider.provideActivity(instance).getRouter());
        BaseFragmentMembersInjector.injectThemeManager(instance, masterPasswordDialogProvider.get());
    }

    // ---- MainActivity ----

    private final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Factory {
        @Override
        public AndroidInjector<MainActivity> create(MainActivity instance) {
            // create checks the instance only so that a null fails early; it does not keep it.
            // dagger-android calls create(instance) and then inject(instance) on the result, so
            // the same object arrives a second time in inject.
            Preconditions.checkNotNull(instance);
            return new MainActivitySubcomponentImpl();
        }
    }

    private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
        @Override
        public void inject(MainActivity instance) {
            // The activity receives its own dispatching injector, built from injectorFactories().
            // The fragments hosted by MainActivity that are injected through it resolve their
            // subcomponents from this same component.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseActivity(instance);
            // A new presenter is built for each injection from four singletons and a KSFacade. The
            // KSFacade comes from a separate get() call, apart from the one in injectBaseActivity,
            // so the base field and the presenter each come from their own call to the unscoped
            // factory.
            MainActivityMembersInjector.injectView(instance, MainActivityPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), lockScreenManagerProvider.get()));
        }
    }

    // ---- SplashFragment ----

    private final class SplashFragmentSubcomponentFactory implements SplashFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<SplashFragment> create(SplashFragment instance) {
            // Implements the subcomponent's Builder interface, yet works exactly like the
            // Factory-based ones: create(instance) alone returns the injector. The same holds for
            // every other Builder-typed factory in this file.
            Preconditions.checkNotNull(instance);
            return new SplashFragmentSubcomponentImpl();
        }
    }

    private final class SplashFragmentSubcomponentImpl implements SplashFragmentSubcomponent {
        @Override
        public void inject(SplashFragment instance) {
            // This is the shape of every DaggerFragment screen below. First the fragment gets a
            // dispatching injector, so fragments nested in it can be injected. Then it gets the
            // shared BaseFragment members, and last its screen-specific members.
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The launch presenter receives the usual facade, preferences and purchase inputs plus
            // the lock screen manager and network utilities. It is made new on each injection,
            // while every argument except the KSFacade is a singleton.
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
            // This screen gets only the android injector and the base fragment members; no
            // presenter or extra field is set for it here.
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
            // The presenter's arguments come from TelneVoArgumentsFactory applied to this fragment
            // during injection. The settings repository and the KeyguardManager are requested from
            // their factories on every injection, since this component keeps no provider field for
            // them. The KeyguardManager is looked up with the Application as Context.
            TelneVoFragment_MembersInjector.injectPresenter(instance, TelneVoPresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), TelneVoArgumentsFactory.provideArguments(instance),
                    lockScreenManagerProvider.get(), SettingsRepositoryFactory.provideSettingsRepository(),
                    KeyguardManagerFactory.provideKeyguardManager(contextProvider.get())));
        }
    }


    // ---- MainMenuFragment ----

    private final class MainMenuFragmentSubcomponentFactory implements MainMenuFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<MainMenuFragment> create(MainMenuFragment instance) {
            Preconditions.checkNotNull(instance);
            return new MainMenuFragmentSubcomponentImpl();
        }
    }

    private final class MainMenuFragmentSubcomponentImpl implements MainMenuFragmentSubcomponent {
        @Override
        public void inject(MainMenuFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The lock screen manager is passed twice, once as a field of the fragment and once
            // into the presenter. Both calls go through the DoubleCheck provider, so fragment and
            // presenter hold the same instance.
            MainMenuFragmentMembersInjector.injectLockScreenManager(instance, lockScreenManagerProvider.get());
            MainMenuFragmentMembersInjector.injectPresenter(instance, MainMenuPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), masterPasswordDialogProvider.get(),
                    analyticsLoggerProvider.get(), lockScreenManagerProvider.get()));
        }
    }

    // ---- AddVaultItemFragment ----

    private final class AddVaultItemFragmentSubcomponentFactory implements AddVaultItemFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<AddVaultItemFragment> create(AddVaultItemFragment instance) {
            Preconditions.checkNotNull(instance);
            return new AddVaultItemFragmentSubcomponentImpl();
        }
    }

    private final class AddVaultItemFragmentSubcomponentImpl implements AddVaultItemFragmentSubcomponent {
        @Override
        public void inject(AddVaultItemFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The fragment receives only the VaultDataRepository singleton, beyond the base
            // members, and no presenter is built for it here.
            AddVaultItemFragment_MembersInjector.injectMembers(instance, vaultDataRepositoryProvider.get());
        }
    }


    // ---- ObtaDorRootFragment ----

    private final class ObtaDorRootFragmentSubcomponentFactory implements ObtaDorRootFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<ObtaDorRootFragment> create(ObtaDorRootFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ObtaDorRootFragmentSubcomponentImpl();
        }
    }

    private final class ObtaDorRootFragmentSubcomponentImpl implements ObtaDorRootFragmentSubcomponent {
        @Override
        public void inject(ObtaDorRootFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The root presenter takes seven inputs: the four common ones (PWFacade, KSFacade,
            // preferences, purchases), then lock screen manager, master password dialog and
            // GaldeNorManager. The summary presenter below takes the same seven in the same order.
            ObtaDorRootFragmentMembersInjector.injectPresenter(instance, ObtaDorRootPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), lockScreenManagerProvider.get(),
                    masterPasswordDialogProvider.get(), galdeNorManagerProvider.get()));
        }
    }

    // ---- ObtaDorSummaryFragment ----

    private final class ObtaDorSummaryFragmentSubcomponentFactory implements ObtaDorSummaryFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<ObtaDorSummaryFragment> create(ObtaDorSummaryFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ObtaDorSummaryFragmentSubcomponentImpl();
        }
    }

    private final class ObtaDorSummaryFragmentSubcomponentImpl implements ObtaDorSummaryFragmentSubcomponent {
        @Override
        public void inject(ObtaDorSummaryFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Same seven inputs as the root screen. Both presenters receive the one
            // GaldeNorManager built in initialize(), so whatever state that manager holds is
            // shared between the root and summary screens.
            ObtaDorSummaryFragmentMembersInjector.injectPresenter(instance, ObtaDorSummaryPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), lockScreenManagerProvider.get(),
                    masterPasswordDialogProvider.get(), galdeNorManagerProvider.get()));
        }
    }

    // ---- ObtaDorItemsListFragment ----

    private final class ObtaDorItemsListFragmentSubcomponentFactory implements ObtaDorItemsListFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<ObtaDorItemsListFragment> create(ObtaDorItemsListFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ObtaDorItemsListFragmentSubcomponentImpl();
        }
    }

    private final class ObtaDorItemsListFragmentSubcomponentImpl implements ObtaDorItemsListFragmentSubcomponent {
        @Override
        public void inject(ObtaDorItemsListFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The presenter takes eight inputs, ending with the analytics logger and icon manager.
            // The fragment's view-model field on the next line gets VaultDataRepository as well,
            // and both get() calls return the same DoubleCheck singleton, so presenter and
            // fragment share one repository.
            ItemsListFragment_MembersInjector.injectPresenter(instance, ItemsListPresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), vaultDataRepositoryProvider.get(),
                    lockScreenManagerProvider.get(), analyticsLoggerProvider.get(), iconManagerProvider.get()));
            ItemsListFragment_MembersInjector.injectViewModel(instance, vaultDataRepositoryProvider.get());
        }
    }

    // ---- ObtaDorExcellentItemsListFragment ----

    private final class ObtaDorExcellentItemsListFragmentSubcomponentFactory implements ObtaDorExcellentItemsListFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<ObtaDorExcellentItemsListFragment> create(ObtaDorExcellentItemsListFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ObtaDorExcellentItemsListFragmentSubcomponentImpl();
        }
    }

    private final class ObtaDorExcellentItemsListFragmentSubcomponentImpl implements ObtaDorExcellentItemsListFragmentSubcomponent {
        @Override
        public void inject(ObtaDorExcellentItemsListFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Same eight-argument shape as the items-list screen above, except that the last input
            // is GaldeNorManager instead of the icon manager. The view-model field again shares
            // the presenter's repository instance.
            ExcellentItemsListFragment_MembersInjector.injectPresenter(instance, ExcellentItemsListPresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), vaultDataRepositoryProvider.get(),
                    lockScreenManagerProvider.get(), analyticsLoggerProvider.get(), galdeNorManagerProvider.get()));
            ExcellentItemsListFragment_MembersInjector.injectViewModel(instance, vaultDataRepositoryProvider.get());
        }
    }

    // ---- ObtaDorReusedPasswordItemsFragment ----

    private final class ObtaDorReusedPasswordItemsFragmentSubcomponentFactory implements ObtaDorReusedPasswordItemsFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<ObtaDorReusedPasswordItemsFragment> create(ObtaDorReusedPasswordItemsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ObtaDorReusedPasswordItemsFragmentSubcomponentImpl();
        }
    }

    private final class ObtaDorReusedPasswordItemsFragmentSubcomponentImpl implements ObtaDorReusedPasswordItemsFragmentSubcomponent {
        @Override
        public void inject(ObtaDorReusedPasswordItemsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Unlike most presenters here, the arguments come first: ArgumentsFactory reads them
            // from this fragment, followed by seven singletons and a KSFacade. The fragment's
            // router field on the next line is given the VaultDataRepository singleton.
            FragmentMembersInjector.injectPresenter(instance, PresenterFactory.newInstance(
                    ArgumentsFactory.provideArguments(instance), pwFacadeProvider.get(), ksFacadeProvider.get(),
                    preferencesManagerProvider.get(), purchaseManagerProvider.get(), vaultDataRepositoryProvider.get(),
                    lockScreenManagerProvider.get(), analyticsLoggerProvider.get()));
            FragmentMembersInjector.injectRouter(instance, vaultDataRepositoryProvider.get());
        }
    }

    // ---- AllIssuesListFragment ----

    private final class AllIssuesListFragmentSubcomponentFactory implements AllIssuesListFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<AllIssuesListFragment> create(AllIssuesListFragment instance) {
            Preconditions.checkNotNull(instance);
            return new AllIssuesListFragmentSubcomponentImpl();
        }
    }

    private final class AllIssuesListFragmentSubcomponentImpl implements AllIssuesListFragmentSubcomponent {
        @Override
        public void inject(AllIssuesListFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The all-issues presenter takes the same eight inputs, in the same order, as the
            // ObtaDor items-list presenter, ending with the analytics logger and icon manager.
            AllIssuesListFragmentMembersInjector.injectPresenter(instance, AllIssuesListPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), vaultDataRepositoryProvider.get(),
                    lockScreenManagerProvider.get(), analyticsLoggerProvider.get(), iconManagerProvider.get()));
        }
    }

    // ---- ChangeMasterPasswordFragment ----

    private final class ChangeMasterPasswordFragmentSubcomponentFactory implements ChangeMasterPasswordFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<ChangeMasterPasswordFragment> create(ChangeMasterPasswordFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ChangeMasterPasswordFragmentSubcomponentImpl();
        }
    }

    private final class ChangeMasterPasswordFragmentSubcomponentImpl implements ChangeMasterPasswordFragmentSubcomponent {
        @Override
        public void inject(ChangeMasterPasswordFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // This presenter gets the password strength checker but, unlike most presenters in
            // this file, no lock screen manager. It has five inputs in all.
            ChangeMasterPasswordFragment_MembersInjector.injectPresenter(instance, ChangeMasterPasswordPresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), passwordStrengthCheckerProvider.get()));
        }
    }

    // ---- CreateMasterPasswordFragment ----

    private final class CreateMasterPasswordFragmentSubcomponentFactory implements CreateMasterPasswordFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<CreateMasterPasswordFragment> create(CreateMasterPasswordFragment instance) {
            Preconditions.checkNotNull(instance);
            return new CreateMasterPasswordFragmentSubcomponentImpl();
        }
    }

    private final class CreateMasterPasswordFragmentSubcomponentImpl implements CreateMasterPasswordFragmentSubcomponent {
        @Override
        public void inject(CreateMasterPasswordFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Built through createPresenter rather than newInstance. It takes the lock screen
            // manager and the password strength checker after the four common inputs.
            CreateMasterPasswordFragmentMembersInjector.injectPresenter(instance, CreateMasterPasswordPresenterFactory.createPresenter(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), lockScreenManagerProvider.get(), passwordStrengthCheckerProvider.get()));
        }
    }

    // ---- EvviZoWizardFragment ----

    private final class EvviZoWizardFragmentSubcomponentFactory implements EvviZoWizardFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<EvviZoWizardFragment> create(EvviZoWizardFragment instance) {
            Preconditions.checkNotNull(instance);
            return new EvviZoWizardFragmentSubcomponentImpl();
        }
    }

    private final class EvviZoWizardFragmentSubcomponentImpl implements EvviZoWizardFragmentSubcomponent {
        @Override
        public void inject(EvviZoWizardFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The presenter is set through injectView. Its six inputs match CreateMasterPassword's
            // in type and order, which makes the two constructors' input lists easy to compare.
            EvviZoWizardFragmentMembersInjector.injectView(instance, EvviZoWizardPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), lockScreenManagerProvider.get(), passwordStrengthCheckerProvider.get()));
        }
    }

    // ---- FingerprintFragment ----

    private final class FingerprintFragmentSubcomponentFactory implements FingerprintFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<FingerprintFragment> create(FingerprintFragment instance) {
            Preconditions.checkNotNull(instance);
            return new FingerprintFragmentSubcomponentImpl();
        }
    }

    private final class FingerprintFragmentSubcomponentImpl implements FingerprintFragmentSubcomponent {
        @Override
        public void inject(FingerprintFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Nine inputs. The arguments are read from this fragment, and the settings repository,
            // the vault repository built from preferences, and the KeyguardManager built from the
            // Application are all requested afresh on each injection. Only the facades,
            // preferences, purchases and lock screen manager are shared singletons.
            FingerprintFragment_MembersInjector.injectPresenter(instance, FingerprintPresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), FingerprintArgumentsFactory.provideArguments(instance),
                    SettingsRepositoryFactory.provideSettingsRepository(),
                    VaultRepositoryFactory.provideVaultRepository(preferencesManagerProvider.get()),
                    lockScreenManagerProvider.get(),
                    KeyguardManagerFactory.provideKeyguardManager(contextProvider.get())));
        }
    }

    // ---- PasscodeFragment ----

    private final class PasscodeFragmentSubcomponentFactory implements PasscodeFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<PasscodeFragment> create(PasscodeFragment instance) {
            Preconditions.checkNotNull(instance);
            return new PasscodeFragmentSubcomponentImpl();
        }
    }

    private final class PasscodeFragmentSubcomponentImpl implements PasscodeFragmentSubcomponent {
        @Override
        public void inject(PasscodeFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // SessionPartFactory.newInstance builds a new session part from the preferences
            // singleton on each injection. The arguments come from PasscodeArgumentsFactory
            // reading this fragment.
            PasscodeFragment_MembersInjector.injectPresenter(instance, PasscodePresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), PasscodeArgumentsFactory.provideArguments(instance),
                    lockScreenManagerProvider.get(), SessionPartFactory.newInstance(preferencesManagerProvider.get())));
        }
    }

    // ---- RalsaLiaFragment ----

    private final class RalsaLiaFragmentSubcomponentFactory implements RalsaLiaFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<RalsaLiaFragment> create(RalsaLiaFragment instance) {
            Preconditions.checkNotNull(instance);
            return new RalsaLiaFragmentSubcomponentImpl();
        }
    }

    private final class RalsaLiaFragmentSubcomponentImpl implements RalsaLiaFragmentSubcomponent {
        @Override
        public void inject(RalsaLiaFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The arguments are read from this fragment by RalsaLiaArgsFactory. The password
            // strength checker is the last of the seven inputs.
            RalsaLiaFragmentMembersInjector.injectPresenter(instance, RalsaLiaPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), RalsaLiaArgsFactory.provideArguments(instance),
                    lockScreenManagerProvider.get(), passwordStrengthCheckerProvider.get()));
        }
    }

    // ---- RecoveryKeyFragment ----

    private final class RecoveryKeyFragmentSubcomponentFactory implements RecoveryKeyFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<RecoveryKeyFragment> create(RecoveryKeyFragment instance) {
            Preconditions.checkNotNull(instance);
            return new RecoveryKeyFragmentSubcomponentImpl();
        }
    }

    private final class RecoveryKeyFragmentSubcomponentImpl implements RecoveryKeyFragmentSubcomponent {
        @Override
        public void inject(RecoveryKeyFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Besides the common inputs and the fragment's arguments, this presenter receives the
            // crypto facade, DeviceInfo and master password dialog singletons, nine inputs in all.
            RecoveryKeyFragmentMembersInjector.injectPresenter(instance, RecoveryKeyPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), RecoveryKeyArgumentsFactory.provideArguments(instance),
                    lockScreenManagerProvider.get(), cryptoFacadeProvider.get(), deviceInfoProvider.get(),
                    masterPasswordDialogProvider.get()));
        }
    }


    // ---- BrivaViaFragment ----

    private final class BrivaViaFragmentSubcomponentFactory implements BrivaViaFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<BrivaViaFragment> create(BrivaViaFragment instance) {
            Preconditions.checkNotNull(instance);
            return new BrivaViaFragmentSubcomponentImpl();
        }
    }

    private final class BrivaViaFragmentSubcomponentImpl implements BrivaViaFragmentSubcomponent {
        @Override
        public void inject(BrivaViaFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // This presenter takes DataMapper, the analytics logger and VaultApi after the four
            // common inputs. It gets no lock screen manager.
            BrivaViaFragment_MembersInjector.injectPresenter(instance, BrivaViaPresenterImpl_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), dataMapperProvider.get(), analyticsLoggerProvider.get(),
                    vaultApiProvider.get()));
        }
    }

    // ---- BrivaViaPageFragment ----

    private final class BrivaViaPageFragmentSubcomponentFactory implements BrivaViaPageFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<BrivaViaPageFragment> create(BrivaViaPageFragment instance) {
            Preconditions.checkNotNull(instance);
            return new BrivaViaPageFragmentSubcomponentImpl();
        }
    }

    private final class BrivaViaPageFragmentSubcomponentImpl implements BrivaViaPageFragmentSubcomponent {
        @Override
        public void inject(BrivaViaPageFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The page fragment has no presenter here; it receives only the PurchaseManager
            // singleton beyond the base members.
            BrivaViaPageFragment_MembersInjector.injectPurchaseManager(instance, purchaseManagerProvider.get());
        }
    }

    // ---- OnboardingFragment ----

    private final class OnboardingFragmentSubcomponentFactory implements OnboardingFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<OnboardingFragment> create(OnboardingFragment instance) {
            Preconditions.checkNotNull(instance);
            return new OnboardingFragmentSubcomponentImpl();
        }
    }

    private final class OnboardingFragmentSubcomponentImpl implements OnboardingFragmentSubcomponent {
        @Override
        public void inject(OnboardingFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The arguments come from OnboardingBundleFactory reading this fragment, and a
            // settings repository is requested from its factory for this injection. The analytics
            // logger and lock screen manager complete the eight inputs.
            OnboardingFragmentMembersInjector.injectPresenter(instance, OnboardingPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), OnboardingBundleFactory.provideArguments(instance),
                    SettingsRepositoryFactory.provideSettingsRepository(), analyticsLoggerProvider.get(),
                    lockScreenManagerProvider.get()));
        }
    }

    // ---- OnboardingPageAutofillFragment ----

    private final class OnboardingPageAutofillFragmentSubcomponentFactory implements OnboardingPageAutofillFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<OnboardingPageAutofillFragment> create(OnboardingPageAutofillFragment instance) {
            Preconditions.checkNotNull(instance);
            return new OnboardingPageAutofillFragmentSubcomponentImpl();
        }
    }

    private final class OnboardingPageAutofillFragmentSubcomponentImpl implements OnboardingPageAutofillFragmentSubcomponent {
        @Override
        public void inject(OnboardingPageAutofillFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The autofill onboarding page gets only the android injector and the base fragment
            // members.
            injectBaseFragment(instance);
        }
    }

    // ---- OnboardingPageAutolockFragment ----

    private final class OnboardingPageAutolockFragmentSubcomponentFactory implements OnboardingPageAutolockFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<OnboardingPageAutolockFragment> create(OnboardingPageAutolockFragment instance) {
            Preconditions.checkNotNull(instance);
            return new OnboardingPageAutolockFragmentSubcomponentImpl();
        }
    }

    private final class OnboardingPageAutolockFragmentSubcomponentImpl implements OnboardingPageAutolockFragmentSubcomponent {
        @Override
        public void inject(OnboardingPageAutolockFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Only the lock screen manager is added to this page, beyond what injectBaseFragment
            // sets.
            AutolockPageMembersInjector.injectLockScreenManager(instance, lockScreenManagerProvider.get());
        }
    }

    // ---- OnboardingPageFingerprintFragment ----

    private final class OnboardingPageFingerprintFragmentSubcomponentFactory implements OnboardingPageFingerprintFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<OnboardingPageFingerprintFragment> create(OnboardingPageFingerprintFragment instance) {
            Preconditions.checkNotNull(instance);
            return new OnboardingPageFingerprintFragmentSubcomponentImpl();
        }
    }

    private final class OnboardingPageFingerprintFragmentSubcomponentImpl implements OnboardingPageFingerprintFragmentSubcomponent {
        @Override
        public void inject(OnboardingPageFingerprintFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Four fields are set. injectKeyguardSettings receives the CryptoFacade singleton and
            // injectFacade the PWFacade, while the settings repository and KeyguardManager on the
            // last two lines are requested from their factories for this injection.
            FingerprintPageMembersInjector.injectKeyguardSettings(instance, cryptoFacadeProvider.get());
            FingerprintPageMembersInjector.injectFacade(instance, pwFacadeProvider.get());
            FingerprintPageMembersInjector.injectSettings(instance, SettingsRepositoryFactory.provideSettingsRepository());
            FingerprintPageMembersInjector.injectKeyguardManager(instance, KeyguardManagerFactory.provideKeyguardManager(contextProvider.get()));
        }
    }

    // ---- OnboardingPageFinishFragment ----

    private final class OnboardingPageFinishFragmentSubcomponentFactory implements OnboardingPageFinishFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<OnboardingPageFinishFragment> create(OnboardingPageFinishFragment instance) {
            Preconditions.checkNotNull(instance);
            return new OnboardingPageFinishFragmentSubcomponentImpl();
        }
    }

    private final class OnboardingPageFinishFragmentSubcomponentImpl implements OnboardingPageFinishFragmentSubcomponent {
        @Override
        public void inject(OnboardingPageFinishFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Like the autolock page, this page receives only the lock screen manager as an extra
            // field.
            FinishPageMembersInjector.injectLockScreenManager(instance, lockScreenManagerProvider.get());
        }
    }

    // ---- OnboardingPageImportFragment ----

    private final class OnboardingPageImportFragmentSubcomponentFactory implements OnboardingPageImportFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<OnboardingPageImportFragment> create(OnboardingPageImportFragment instance) {
            Preconditions.checkNotNull(instance);
            return new OnboardingPageImportFragmentSubcomponentImpl();
        }
    }

    private final class OnboardingPageImportFragmentSubcomponentImpl implements OnboardingPageImportFragmentSubcomponent {
        @Override
        public void inject(OnboardingPageImportFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The import page gets only the android injector and base members.
            injectBaseFragment(instance);
        }
    }

    // ---- OnboardingPageNewItemFragment ----

    private final class OnboardingPageNewItemFragmentSubcomponentFactory implements OnboardingPageNewItemFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<OnboardingPageNewItemFragment> create(OnboardingPageNewItemFragment instance) {
            Preconditions.checkNotNull(instance);
            return new OnboardingPageNewItemFragmentSubcomponentImpl();
        }
    }

    private final class OnboardingPageNewItemFragmentSubcomponentImpl implements OnboardingPageNewItemFragmentSubcomponent {
        @Override
        public void inject(OnboardingPageNewItemFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The new-item page gets both the PWFacade and the lock screen manager singletons as
            // fields; no presenter is built for it.
            NewItemPageMembersInjector.injectFacade(instance, pwFacadeProvider.get());
            NewItemPageMembersInjector.injectLockScreenManager(instance, lockScreenManagerProvider.get());
        }
    }

    // ---- OnboardingPageOtherPlatformsFragment ----

    private final class OnboardingPageOtherPlatformsFragmentSubcomponentFactory implements OnboardingPageOtherPlatformsFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<OnboardingPageOtherPlatformsFragment> create(OnboardingPageOtherPlatformsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new OnboardingPageOtherPlatformsFragmentSubcomponentImpl();
        }
    }

    private final class OnboardingPageOtherPlatformsFragmentSubcomponentImpl implements OnboardingPageOtherPlatformsFragmentSubcomponent {
        @Override
        public void inject(OnboardingPageOtherPlatformsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The other-platforms page gets only the android injector and base members.
            injectBaseFragment(instance);
        }
    }

    // ---- SettingsRootFragment ----

    private final class SettingsRootFragmentSubcomponentFactory implements SettingsRootFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<SettingsRootFragment> create(SettingsRootFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SettingsRootFragmentSubcomponentImpl();
        }
    }

    private final class SettingsRootFragmentSubcomponentImpl implements SettingsRootFragmentSubcomponent {
        @Override
        public void inject(SettingsRootFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // injectPresenter receives the DeviceInfo singleton here, not a presenter built by a
            // factory. injectFacade on the next line gets the shared PWFacade.
            SettingsRootFragmentMembersInjector.injectPresenter(instance, deviceInfoProvider.get());
            SettingsRootFragmentMembersInjector.injectFacade(instance, pwFacadeProvider.get());
        }
    }

    // ---- SettingsAccountFragment ----

    private final class SettingsAccountFragmentSubcomponentFactory implements SettingsAccountFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<SettingsAccountFragment> create(SettingsAccountFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SettingsAccountFragmentSubcomponentImpl();
        }
    }

    private final class SettingsAccountFragmentSubcomponentImpl implements SettingsAccountFragmentSubcomponent {
        @Override
        public void inject(SettingsAccountFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Only the PWFacade singleton is added as a field.
            SettingsAccountFragmentMembersInjector.injectFacade(instance, pwFacadeProvider.get());
        }
    }

    // ---- SettingsSecurityFragment ----

    private final class SettingsSecurityFragmentSubcomponentFactory implements SettingsSecurityFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<SettingsSecurityFragment> create(SettingsSecurityFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SettingsSecurityFragmentSubcomponentImpl();
        }
    }

    private final class SettingsSecurityFragmentSubcomponentImpl implements SettingsSecurityFragmentSubcomponent {
        @Override
        public void inject(SettingsSecurityFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Seven fields are set, in this order: crypto facade, PWFacade, a settings repository
            // (through injectFingerprintHelper), a KeyguardManager from the Application, lock
            // screen manager, permission helper and GaldeNorManager. The settings repository and
            // KeyguardManager are requested afresh on each injection; the rest are singletons.
            SettingsSecurityFragmentMembersInjector.injectCryptoManager(instance, cryptoFacadeProvider.get());
            SettingsSecurityFragmentMembersInjector.injectFacade(instance, pwFacadeProvider.get());
            SettingsSecurityFragmentMembersInjector.injectFingerprintHelper(instance, SettingsRepositoryFactory.provideSettingsRepository());
            SettingsSecurityFragmentMembersInjector.injectKeyguardManager(instance, KeyguardManagerFactory.provideKeyguardManager(contextProvider.get()));
            SettingsSecurityFragmentMembersInjector.injectLockScreenManager(instance, lockScreenManagerProvider.get());
            SettingsSecurityFragmentMembersInjector.injectPermissionHelper(instance, permissionHelperProvider.get());
            SettingsSecurityFragmentMembersInjector.injectGaldeNorManager(instance, galdeNorManagerProvider.get());
        }
    }

    // ---- SettingsDuressFragment ----

    private final class SettingsDuressFragmentSubcomponentFactory implements SettingsDuressFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<SettingsDuressFragment> create(SettingsDuressFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SettingsDuressFragmentSubcomponentImpl();
        }
    }

    private final class SettingsDuressFragmentSubcomponentImpl implements SettingsDuressFragmentSubcomponent {
        @Override
        public void inject(SettingsDuressFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The duress settings screen receives only the PWFacade singleton.
            SettingsDuressFragmentMembersInjector.injectFacade(instance, pwFacadeProvider.get());
        }
    }

    // ---- SettingsInfoFragment ----

    private final class SettingsInfoFragmentSubcomponentFactory implements SettingsInfoFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<SettingsInfoFragment> create(SettingsInfoFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SettingsInfoFragmentSubcomponentImpl();
        }
    }

    private final class SettingsInfoFragmentSubcomponentImpl implements SettingsInfoFragmentSubcomponent {
        @Override
        public void inject(SettingsInfoFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The info screen gets only the android injector and base members.
            injectBaseFragment(instance);
        }
    }

    // ---- SettingsAboutFragment ----

    private final class SettingsAboutFragmentSubcomponentFactory implements SettingsAboutFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<SettingsAboutFragment> create(SettingsAboutFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SettingsAboutFragmentSubcomponentImpl();
        }
    }

    private final class SettingsAboutFragmentSubcomponentImpl implements SettingsAboutFragmentSubcomponent {
        @Override
        public void inject(SettingsAboutFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The about screen receives only the PWFacade singleton.
            SettingsAboutFragmentMembersInjector.injectFacade(instance, pwFacadeProvider.get());
        }
    }

    // ---- SettingsImportItemsFragment ----

    private final class SettingsImportItemsFragmentSubcomponentFactory implements SettingsImportItemsFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<SettingsImportItemsFragment> create(SettingsImportItemsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SettingsImportItemsFragmentSubcomponentImpl();
        }
    }

    private final class SettingsImportItemsFragmentSubcomponentImpl implements SettingsImportItemsFragmentSubcomponent {
        @Override
        public void inject(SettingsImportItemsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The import-items screen gets only the android injector and base members.
            injectBaseFragment(instance);
        }
    }

    // ---- SettingsChooseFragment ----

    private final class SettingsChooseFragmentSubcomponentFactory implements SettingsChooseFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<SettingsChooseFragment> create(SettingsChooseFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SettingsChooseFragmentSubcomponentImpl();
        }
    }

    private final class SettingsChooseFragmentSubcomponentImpl implements SettingsChooseFragmentSubcomponent {
        @Override
        public void inject(SettingsChooseFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The choose screen gets only the android injector and base members.
            injectBaseFragment(instance);
        }
    }

    // ---- ClearClipboardPermissionFragment ----

    private final class ClearClipboardPermissionFragmentSubcomponentFactory implements ClearClipboardPermissionFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<ClearClipboardPermissionFragment> create(ClearClipboardPermissionFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ClearClipboardPermissionFragmentSubcomponentImpl();
        }
    }

    private final class ClearClipboardPermissionFragmentSubcomponentImpl implements ClearClipboardPermissionFragmentSubcomponent {
        @Override
        public void inject(ClearClipboardPermissionFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The clipboard permission screen gets only the android injector and base members.
            injectBaseFragment(instance);
        }
    }

    // ---- PWClearClipboardActivity ----

    private final class PWClearClipboardActivitySubcomponentFactory implements PWClearClipboardActivitySubcomponent.Factory {
        @Override
        public AndroidInjector<PWClearClipboardActivity> create(PWClearClipboardActivity instance) {
            Preconditions.checkNotNull(instance);
            return new PWClearClipboardActivitySubcomponentImpl();
        }
    }

    private final class PWClearClipboardActivitySubcomponentImpl implements PWClearClipboardActivitySubcomponent {
        @Override
        public void inject(PWClearClipboardActivity instance) {
            // This activity gets its own dispatching injector and the shared BaseActivity members,
            // including its own Router, but no presenter.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseActivity(instance);
        }
    }

    // ---- PWClearClipboardManager (broadcast receiver) ----

    private final class PWClearClipboardManagerSubcomponentFactory implements PWClearClipboardManagerSubcomponent.Factory {
        @Override
        public AndroidInjector<PWClearClipboardManager> create(PWClearClipboardManager instance) {
            Preconditions.checkNotNull(instance);
            return new PWClearClipboardManagerSubcomponentImpl();
        }
    }

    private final class PWClearClipboardManagerSubcomponentImpl implements PWClearClipboardManagerSubcomponent {
        @Override
        public void inject(PWClearClipboardManager instance) {
            // As a broadcast receiver it gets no android injector and no base members. Only the
            // PreferencesManager singleton is injected.
            ClipboardManagerMembersInjector.injectDependency(instance, preferencesManagerProvider.get());
        }
    }


    // BaseDialogFragment members, for dialog screens (the method names of
    // BaseDialogFragmentMembersInjector do not match the fields: see its comments).
    private void injectBaseDialogFragment(BaseDialogFragment instance) {
        // Used only by DocumentWebViewFragment's subcomponent. Unlike injectBaseFragment it also
        // sets the lock screen manager, and it takes its routers from BaseDialogAccess,
        // BaseDialogActivityProvider and BaseDialogRouterProvider. The values other than the
        // routers come from DoubleCheck singletons.
        BaseDialogFragmentMembersInjector.injectSecurityManager(instance, analyticsLoggerProvider.get());
        BaseDialogFragmentMembersInjector.injectChildRouter(instance, BaseDialogAccess.helper.parentRouter(instance));
        BaseDialogFragmentMembersInjector.injectPreferences(instance, preferencesManagerProvider.get());
        BaseDialogFragmentMembersInjector.injectParentRouter(instance, BaseDialogActivityProvider.provideActivity(instance).getRouter());
        BaseDialogFragmentMembersInjector.injectFlowRouter(instance,
                BaseDialogRouterProvider.provideRouter(instance, preferencesManagerProvider.get()));
        BaseDialogFragmentMembersInjector.injectThemeManager(instance, masterPasswordDialogProvider.get());
        BaseDialogFragmentMembersInjector.injectLockScreenManager(instance, lockScreenManagerProvider.get());
    }

    // ---- PWAutofillAuthActivity ----

    private final class PWAutofillAuthActivitySubcomponentFactory implements PWAutofillAuthActivitySubcomponent.Factory {
        @Override
        public AndroidInjector<PWAutofillAuthActivity> create(PWAutofillAuthActivity instance) {
            Preconditions.checkNotNull(instance);
            return new PWAutofillAuthActivitySubcomponentImpl();
        }
    }

    private final class PWAutofillAuthActivitySubcomponentImpl implements PWAutofillAuthActivitySubcomponent {
        @Override
        public void inject(PWAutofillAuthActivity instance) {
            // Receives the same two steps as PWClearClipboardActivity: a dispatching injector and
            // the BaseActivity members. The autofill fragments it hosts are injected through the
            // separate subcomponents below.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseActivity(instance);
        }
    }

    // ---- AutofillSplashFragment ----

    private final class AutofillSplashFragmentSubcomponentFactory implements AutofillSplashFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<AutofillSplashFragment> create(AutofillSplashFragment instance) {
            Preconditions.checkNotNull(instance);
            return new AutofillSplashFragmentSubcomponentImpl();
        }
    }

    private final class AutofillSplashFragmentSubcomponentImpl implements AutofillSplashFragmentSubcomponent {
        @Override
        public void inject(AutofillSplashFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The autofill splash presenter comes from provideInstance, not newInstance, with the
            // four common inputs plus the lock screen manager.
            AutofillSplashFragmentInjector.injectPresenter(instance, AutofillSplashPresenterImpl_Factory.provideInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), lockScreenManagerProvider.get()));
        }
    }

    // ---- AutofillResponseListFragment ----

    private final class AutofillResponseListFragmentSubcomponentFactory implements AutofillResponseListFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<AutofillResponseListFragment> create(AutofillResponseListFragment instance) {
            Preconditions.checkNotNull(instance);
            return new AutofillResponseListFragmentSubcomponentImpl();
        }
    }

    private final class AutofillResponseListFragmentSubcomponentImpl implements AutofillResponseListFragmentSubcomponent {
        @Override
        public void inject(AutofillResponseListFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // injectMembers receives a presenter built from the common inputs, the
            // VaultDataRepository singleton and the lock screen manager.
            AutofillResponseListFragment_MembersInjector.injectMembers(instance, AutofillResponseListPresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), vaultDataRepositoryProvider.get(), lockScreenManagerProvider.get()));
        }
    }

    // ---- AutofillSaveFragment ----

    private final class AutofillSaveFragmentSubcomponentFactory implements AutofillSaveFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<AutofillSaveFragment> create(AutofillSaveFragment instance) {
            Preconditions.checkNotNull(instance);
            return new AutofillSaveFragmentSubcomponentImpl();
        }
    }

    private final class AutofillSaveFragmentSubcomponentImpl implements AutofillSaveFragmentSubcomponent {
        @Override
        public void inject(AutofillSaveFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The save presenter takes seven inputs, ending with the lock screen manager, the
            // repository and the master password dialog, and it is passed through injectMembers.
            AutofillSaveFragment_MembersInjector.injectMembers(instance, AutofillSavePresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), lockScreenManagerProvider.get(), vaultDataRepositoryProvider.get(),
                    masterPasswordDialogProvider.get()));
        }
    }

    // ---- DocumentWebViewFragment (a BaseDialogFragment, injected through AndroidSupportInjection) ----

    private final class DocumentWebViewFragmentSubcomponentFactory implements DocumentWebViewFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<DocumentWebViewFragment> create(DocumentWebViewFragment instance) {
            Preconditions.checkNotNull(instance);
            return new DocumentWebViewFragmentSubcomponentImpl();
        }
    }

    private final class DocumentWebViewFragmentSubcomponentImpl implements DocumentWebViewFragmentSubcomponent {
        @Override
        public void inject(DocumentWebViewFragment instance) {
            // Only the dialog base members are set. Unlike the DaggerFragment screens, this
            // fragment receives no dispatching injector here.
            injectBaseDialogFragment(instance);
        }
    }

    // ---- SimpleWebViewFragment ----

    private final class SimpleWebViewFragmentSubcomponentFactory implements SimpleWebViewFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<SimpleWebViewFragment> create(SimpleWebViewFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SimpleWebViewFragmentSubcomponentImpl();
        }
    }

    private final class SimpleWebViewFragmentSubcomponentImpl implements SimpleWebViewFragmentSubcomponent {
        @Override
        public void inject(SimpleWebViewFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Beyond the base members, the fragment receives only the PWFacade singleton through
            // injectMembers.
            SimpleWebViewFragment_MembersInjector.injectMembers(instance, pwFacadeProvider.get());
        }
    }

    // ---- PremiumFeaturesFragment ----

    private final class PremiumFeaturesFragmentSubcomponentFactory implements PremiumFeaturesFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<PremiumFeaturesFragment> create(PremiumFeaturesFragment instance) {
            Preconditions.checkNotNull(instance);
            return new PremiumFeaturesFragmentSubcomponentImpl();
        }
    }

    private final class PremiumFeaturesFragmentSubcomponentImpl implements PremiumFeaturesFragmentSubcomponent {
        @Override
        public void inject(PremiumFeaturesFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The premium features screen gets only the android injector and base members.
            injectBaseFragment(instance);
        }
    }

    // ---- PremiumFeaturesGuestFragment ----

    private final class PremiumFeaturesGuestFragmentSubcomponentFactory implements PremiumFeaturesGuestFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<PremiumFeaturesGuestFragment> create(PremiumFeaturesGuestFragment instance) {
            Preconditions.checkNotNull(instance);
            return new PremiumFeaturesGuestFragmentSubcomponentImpl();
        }
    }

    private final class PremiumFeaturesGuestFragmentSubcomponentImpl implements PremiumFeaturesGuestFragmentSubcomponent {
        @Override
        public void inject(PremiumFeaturesGuestFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The guest variant gets only the android injector and base members as well.
            injectBaseFragment(instance);
        }
    }

    // ---- PurchasesFragment ----

    private final class PurchasesFragmentSubcomponentFactory implements PurchasesFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<PurchasesFragment> create(PurchasesFragment instance) {
            Preconditions.checkNotNull(instance);
            return new PurchasesFragmentSubcomponentImpl();
        }
    }

    private final class PurchasesFragmentSubcomponentImpl implements PurchasesFragmentSubcomponent {
        @Override
        public void inject(PurchasesFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // injectNavigator receives the AppStringProvider singleton. The presenter on the next
            // line takes the fragment's arguments and the DataMapper after the common inputs and
            // the analytics logger.
            PurchasesFragmentMembersInjector.injectNavigator(instance, appStringProvider.get());
            PurchasesFragmentMembersInjector.injectPresenter(instance, PurchasesPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), analyticsLoggerProvider.get(),
                    PurchasesFragmentArgumentsProvider.provideArguments(instance), dataMapperProvider.get()));
        }
    }

    // ---- UpgradeMDPurchasesFragment ----

    private final class UpgradeMDPurchasesFragmentSubcomponentFactory implements UpgradeMDPurchasesFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<UpgradeMDPurchasesFragment> create(UpgradeMDPurchasesFragment instance) {
            Preconditions.checkNotNull(instance);
            return new UpgradeMDPurchasesFragmentSubcomponentImpl();
        }
    }

    private final class UpgradeMDPurchasesFragmentSubcomponentImpl implements UpgradeMDPurchasesFragmentSubcomponent {
        @Override
        public void inject(UpgradeMDPurchasesFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Same shape as PurchasesFragment: the AppStringProvider through injectNavigator, then
            // a presenter whose arguments are read by UpgradeMDPurchasesFragmentArgumentsProvider
            // from this fragment.
            UpgradeMDPurchasesFragmentMembersInjector.injectNavigator(instance, appStringProvider.get());
            UpgradeMDPurchasesFragmentMembersInjector.injectPresenter(instance, UpgradeMDPurchasesPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), analyticsLoggerProvider.get(),
                    UpgradeMDPurchasesFragmentArgumentsProvider.provideArguments(instance), dataMapperProvider.get()));
        }
    }

    // ---- UpgradeSubscriptionFragment ----

    private final class UpgradeSubscriptionFragmentSubcomponentFactory implements UpgradeSubscriptionFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<UpgradeSubscriptionFragment> create(UpgradeSubscriptionFragment instance) {
            Preconditions.checkNotNull(instance);
            return new UpgradeSubscriptionFragmentSubcomponentImpl();
        }
    }

    private final class UpgradeSubscriptionFragmentSubcomponentImpl implements UpgradeSubscriptionFragmentSubcomponent {
        @Override
        public void inject(UpgradeSubscriptionFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Only the PWFacade singleton is added as a field.
            UpgradeSubscriptionFragment_MembersInjector.injectFacade(instance, pwFacadeProvider.get());
        }
    }

    // ---- RateUsFragment ----

    private final class RateUsFragmentSubcomponentFactory implements RateUsFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<RateUsFragment> create(RateUsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new RateUsFragmentSubcomponentImpl();
        }
    }

    private final class RateUsFragmentSubcomponentImpl implements RateUsFragmentSubcomponent {
        @Override
        public void inject(RateUsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The rate-us screen receives the DeviceInfo singleton through injectDependency. The
            // RateUsManager is not injected here.
            RateUsFragmentMembersInjector.injectDependency(instance, deviceInfoProvider.get());
        }
    }

    // ---- SalesBannerFragment ----

    private final class SalesBannerFragmentSubcomponentFactory implements SalesBannerFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<SalesBannerFragment> create(SalesBannerFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SalesBannerFragmentSubcomponentImpl();
        }
    }

    private final class SalesBannerFragmentSubcomponentImpl implements SalesBannerFragmentSubcomponent {
        @Override
        public void inject(SalesBannerFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Only the PWFacade singleton is added, through injectPwFacade.
            SalesBannerFragmentMembersInjector.injectPwFacade(instance, pwFacadeProvider.get());
        }
    }

    // ---- NotificationsFragment ----

    private final class NotificationsFragmentSubcomponentFactory implements NotificationsFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<NotificationsFragment> create(NotificationsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new NotificationsFragmentSubcomponentImpl();
        }
    }

    private final class NotificationsFragmentSubcomponentImpl implements NotificationsFragmentSubcomponent {
        @Override
        public void inject(NotificationsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The presenter is constructed directly with new and handed over through the
            // fragment's own setPresenter, instead of through a members-injector class. A new
            // presenter is made for each injection.
            instance.setPresenter(new NotificationsPresenter(pwFacadeProvider.get(), ksFacadeProvider.get(),
                    preferencesManagerProvider.get(), purchaseManagerProvider.get()));
        }
    }

    // ---- NotificationInfoFragment ----

    private final class NotificationInfoFragmentSubcomponentFactory implements NotificationInfoFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<NotificationInfoFragment> create(NotificationInfoFragment instance) {
            Preconditions.checkNotNull(instance);
            return new NotificationInfoFragmentSubcomponentImpl();
        }
    }

    private final class NotificationInfoFragmentSubcomponentImpl implements NotificationInfoFragmentSubcomponent {
        @Override
        public void inject(NotificationInfoFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // In this presenter's argument list the analytics logger comes before the purchase
            // manager, unlike most presenters in this file. The arguments are read from this
            // fragment by NotificationInfoFragmentArgsFactory.
            NotificationInfoFragmentMembersInjector.injectPresenter(instance, InviteNotificationPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    analyticsLoggerProvider.get(), purchaseManagerProvider.get(),
                    NotificationInfoFragmentArgsFactory.provideArguments(instance), lockScreenManagerProvider.get()));
        }
    }

    // ---- PWAutofillService (serviceInjectorFactories) ----

    private final class PWAutofillServiceSubcomponentFactory implements PWAutofillServiceSubcomponent.Factory {
        @Override
        public AndroidInjector<PWAutofillService> create(PWAutofillService instance) {
            Preconditions.checkNotNull(instance);
            return new PWAutofillServiceSubcomponentImpl();
        }
    }

    private final class PWAutofillServiceSubcomponentImpl implements PWAutofillServiceSubcomponent {
        @Override
        public void inject(PWAutofillService instance) {
            // Reachable only through serviceInjector(). The service gets the preferences singleton
            // as its vault source and a new SaveRequestParser built around the VaultDataRepository
            // singleton; services receive no base members here.
            AutofillServiceInjector.injectVaultSource(instance, preferencesManagerProvider.get());
            AutofillServiceInjector.injectParser(instance, SaveRequestParserFactory.newInstance(vaultDataRepositoryProvider.get()));
        }
    }


    // ---- GeneratePasswordFragment ----

    private final class GeneratePasswordFragmentSubcomponentFactory implements GeneratePasswordFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<GeneratePasswordFragment> create(GeneratePasswordFragment instance) {
            Preconditions.checkNotNull(instance);
            return new GeneratePasswordFragmentSubcomponentImpl();
        }
    }

    private final class GeneratePasswordFragmentSubcomponentImpl implements GeneratePasswordFragmentSubcomponent {
        @Override
        public void inject(GeneratePasswordFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Beyond the base members, only the password strength checker singleton is injected.
            GeneratePasswordFragment_MembersInjector.injectPasswordStrengthMeter(instance, passwordStrengthCheckerProvider.get());
        }
    }

    // ---- VaultFieldViewMode (view) ----

    private final class InjectedTypeSubcomponentFactory implements InjectedTypeSubcomponent.Factory {
        @Override
        public AndroidInjector<VaultFieldViewMode> create(VaultFieldViewMode instance) {
            Preconditions.checkNotNull(instance);
            return new InjectedTypeSubcomponentImpl();
        }
    }

    private final class InjectedTypeSubcomponentImpl implements InjectedTypeSubcomponent {
        @Override
        public void inject(VaultFieldViewMode instance) {
            // Views get no android injector and no base members, only their own fields. Here those
            // are the preferences and GaldeNorManager singletons.
            ReadOnlyFieldInjector.injectRepository(instance, preferencesManagerProvider.get());
            ReadOnlyFieldInjector.injectPresenter(instance, galdeNorManagerProvider.get());
        }
    }

    // ---- PWPasswordStrengthView (view) ----

    private final class PWPasswordStrengthViewSubcomponentFactory implements PWPasswordStrengthViewSubcomponent.Factory {
        @Override
        public AndroidInjector<PWPasswordStrengthView> create(PWPasswordStrengthView instance) {
            Preconditions.checkNotNull(instance);
            return new PWPasswordStrengthViewSubcomponentImpl();
        }
    }

    private final class PWPasswordStrengthViewSubcomponentImpl implements PWPasswordStrengthViewSubcomponent {
        @Override
        public void inject(PWPasswordStrengthView instance) {
            // The strength view receives the same PasswordStrengthChecker singleton that the
            // password screens and GeneratePasswordFragment use.
            PasswordStrengthViewInjector.injectChecker(instance, passwordStrengthCheckerProvider.get());
        }
    }

    // ---- RevisionConflictResolveFragment ----

    private final class RevisionConflictResolveFragmentSubcomponentFactory implements RevisionConflictResolveFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<RevisionConflictResolveFragment> create(RevisionConflictResolveFragment instance) {
            Preconditions.checkNotNull(instance);
            return new RevisionConflictResolveFragmentSubcomponentImpl();
        }
    }

    private final class RevisionConflictResolveFragmentSubcomponentImpl implements RevisionConflictResolveFragmentSubcomponent {
        @Override
        public void inject(RevisionConflictResolveFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The conflict presenter takes the fragment's arguments, the lock screen manager, the
            // master password dialog and the analytics logger after the four common inputs.
            RevisionConflictFragmentMembersInjector.injectPresenter(instance, RevisionConflictPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), RevisionConflictArgumentsFactory.provideArguments(instance),
                    lockScreenManagerProvider.get(), masterPasswordDialogProvider.get(), analyticsLoggerProvider.get()));
        }
    }

    // ---- VaultItemEditFragment ----

    private final class VaultItemEditFragmentSubcomponentFactory implements VaultItemEditFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<VaultItemEditFragment> create(VaultItemEditFragment instance) {
            Preconditions.checkNotNull(instance);
            return new VaultItemEditFragmentSubcomponentImpl();
        }
    }

    private final class VaultItemEditFragmentSubcomponentImpl implements VaultItemEditFragmentSubcomponent {
        @Override
        public void inject(VaultItemEditFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Ten inputs. The RateUsManager is the one input here taken from an unscoped provider
            // other than KSFacade, so it comes from a new get() on each injection. The arguments
            // are read from this fragment by VaultItemEditBundleFactory.
            VaultItemEditFragmentMembersInjector.injectPresenter(instance, VaultItemEditPresenterFactory.createPresenter(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), VaultItemEditBundleFactory.provideArguments(instance),
                    vaultDataRepositoryProvider.get(), rateUsManagerProvider.get(), lockScreenManagerProvider.get(),
                    galdeNorManagerProvider.get(), masterPasswordDialogProvider.get()));
        }
    }

    // ---- VaultItemFieldSelectorFragment ----

    private final class VaultItemFieldSelectorFragmentSubcomponentFactory implements VaultItemFieldSelectorFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<VaultItemFieldSelectorFragment> create(VaultItemFieldSelectorFragment instance) {
            Preconditions.checkNotNull(instance);
            return new VaultItemFieldSelectorFragmentSubcomponentImpl();
        }
    }

    private final class VaultItemFieldSelectorFragmentSubcomponentImpl implements VaultItemFieldSelectorFragmentSubcomponent {
        @Override
        public void inject(VaultItemFieldSelectorFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The field selector presenter takes the fragment's arguments, the repository and the
            // lock screen manager after the four common inputs.
            FieldSelectorMembersInjector.injectPresenter(instance, FieldSelectorPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), FieldSelectorArgumentsFactory.provideArguments(instance),
                    vaultDataRepositoryProvider.get(), lockScreenManagerProvider.get()));
        }
    }

    // ---- VaultItemFieldSettingsExpired (view) ----

    private final class VaultItemFieldSettingsExpiredSubcomponentFactory implements VaultItemFieldSettingsExpiredSubcomponent.Factory {
        @Override
        public AndroidInjector<VaultItemFieldSettingsExpired> create(VaultItemFieldSettingsExpired instance) {
            Preconditions.checkNotNull(instance);
            return new VaultItemFieldSettingsExpiredSubcomponentImpl();
        }
    }

    private final class VaultItemFieldSettingsExpiredSubcomponentImpl implements VaultItemFieldSettingsExpiredSubcomponent {
        @Override
        public void inject(VaultItemFieldSettingsExpired instance) {
            // Injected like VaultFieldViewMode: only the preferences and GaldeNorManager
            // singletons, with no android injector or base members.
            SettingsExpiredFieldInjector.injectRepository(instance, preferencesManagerProvider.get());
            SettingsExpiredFieldInjector.injectPresenter(instance, galdeNorManagerProvider.get());
        }
    }

    // ---- VaultItemSettingsExpiredFragment ----

    private final class VaultItemSettingsExpiredFragmentSubcomponentFactory implements VaultItemSettingsExpiredFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<VaultItemSettingsExpiredFragment> create(VaultItemSettingsExpiredFragment instance) {
            Preconditions.checkNotNull(instance);
            return new VaultItemSettingsExpiredFragmentSubcomponentImpl();
        }
    }

    private final class VaultItemSettingsExpiredFragmentSubcomponentImpl implements VaultItemSettingsExpiredFragmentSubcomponent {
        @Override
        public void inject(VaultItemSettingsExpiredFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Five inputs: the four common ones and the arguments that SettingsExpiredArgsFactory
            // reads from this fragment. There is no lock screen manager here.
            SettingsExpiredFragment_MembersInjector.injectPresenter(instance, SettingsExpiredPresenterImpl_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), SettingsExpiredArgsFactory.provideArguments(instance)));
        }
    }

    // ---- VaultItemViewFragment ----

    private final class VaultItemViewFragmentSubcomponentFactory implements VaultItemViewFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<VaultItemViewFragment> create(VaultItemViewFragment instance) {
            Preconditions.checkNotNull(instance);
            return new VaultItemViewFragmentSubcomponentImpl();
        }
    }

    private final class VaultItemViewFragmentSubcomponentImpl implements VaultItemViewFragmentSubcomponent {
        @Override
        public void inject(VaultItemViewFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Eleven inputs, the most of any vault-item screen here. The bundle comes from
            // VaultItemViewModule_ProvideBundleFactory reading this fragment, and the remaining
            // inputs after the common four are all singletons.
            VaultItemViewFragment_MembersInjector.injectPresenter(instance, VaultItemViewPresenterImpl_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), VaultItemViewModule_ProvideBundleFactory.provideBundle(instance),
                    lockScreenManagerProvider.get(), analyticsLoggerProvider.get(), dataMapperProvider.get(),
                    galdeNorManagerProvider.get(), iconManagerProvider.get(), masterPasswordDialogProvider.get()));
        }
    }


    // ---- CreateVaultFragment ----

    private final class CreateVaultFragmentSubcomponentFactory implements CreateVaultFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<CreateVaultFragment> create(CreateVaultFragment instance) {
            Preconditions.checkNotNull(instance);
            return new CreateVaultFragmentSubcomponentImpl();
        }
    }

    private final class CreateVaultFragmentSubcomponentImpl implements CreateVaultFragmentSubcomponent {
        @Override
        public void inject(CreateVaultFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The bundle comes from CreateVaultBundle_Factory reading this fragment, and the
            // master password dialog completes the six inputs.
            CreateVaultFragment_MembersInjector.injectPresenter(instance, CreateVaultPresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), CreateVaultBundle_Factory.provideBundle(instance),
                    masterPasswordDialogProvider.get()));
        }
    }

    // ---- DevicesLimitFragment ----

    private final class DevicesLimitFragmentSubcomponentFactory implements DevicesLimitFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<DevicesLimitFragment> create(DevicesLimitFragment instance) {
            Preconditions.checkNotNull(instance);
            return new DevicesLimitFragmentSubcomponentImpl();
        }
    }

    private final class DevicesLimitFragmentSubcomponentImpl implements DevicesLimitFragmentSubcomponent {
        @Override
        public void inject(DevicesLimitFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The devices-limit presenter gets the four common inputs plus the lock screen
            // manager.
            DevicesLimitFragment_MembersInjector.injectPresenter(instance, DevicesLimitPresenterImpl_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), lockScreenManagerProvider.get()));
        }
    }

    // ---- EditVaultFragment ----

    private final class EditVaultFragmentSubcomponentFactory implements EditVaultFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<EditVaultFragment> create(EditVaultFragment instance) {
            Preconditions.checkNotNull(instance);
            return new EditVaultFragmentSubcomponentImpl();
        }
    }

    private final class EditVaultFragmentSubcomponentImpl implements EditVaultFragmentSubcomponent {
        @Override
        public void inject(EditVaultFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Ten inputs, including the fragment's arguments, DataMapper and the permission
            // helper. All of them are singletons except the KSFacade and the arguments.
            EditVaultFragment_MembersInjector.injectPresenter(instance, EditVaultPresenter_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), EditVaultArgumentsFactory.provideArguments(instance),
                    masterPasswordDialogProvider.get(), dataMapperProvider.get(), permissionHelperProvider.get(),
                    analyticsLoggerProvider.get(), lockScreenManagerProvider.get()));
        }
    }

    // ---- ManageUserFragment ----

    private final class ManageUserFragmentSubcomponentFactory implements ManageUserFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<ManageUserFragment> create(ManageUserFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ManageUserFragmentSubcomponentImpl();
        }
    }

    private final class ManageUserFragmentSubcomponentImpl implements ManageUserFragmentSubcomponent {
        @Override
        public void inject(ManageUserFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // Built through newPresenter. The arguments come from ManageUserArgumentsProvider
            // reading this fragment, followed by the master password dialog.
            ManageUserFragment_MembersInjector.injectPresenter(instance, ManageUserPresenterImpl_Factory.newPresenter(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), ManageUserArgumentsProvider.provideArguments(instance),
                    masterPasswordDialogProvider.get()));
        }
    }

    // ---- ManageUserAccessFragment ----

    private final class ManageUserAccessFragmentSubcomponentFactory implements ManageUserAccessFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<ManageUserAccessFragment> create(ManageUserAccessFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ManageUserAccessFragmentSubcomponentImpl();
        }
    }

    private final class ManageUserAccessFragmentSubcomponentImpl implements ManageUserAccessFragmentSubcomponent {
        @Override
        public void inject(ManageUserAccessFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The user-access screen is injected with the UserRole members injector and presenter
            // factory. Its five inputs end with arguments read from this fragment by
            // UserRoleArgumentsFactory.
            UserRoleFragment_MembersInjector.injectPresenter(instance, UserRolePresenterImpl_Factory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), UserRoleArgumentsFactory.provideArguments(instance)));
        }
    }

    // ---- ZalvaZoFragment ----

    private final class ZalvaZoFragmentSubcomponentFactory implements ZalvaZoFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<ZalvaZoFragment> create(ZalvaZoFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ZalvaZoFragmentSubcomponentImpl();
        }
    }

    private final class ZalvaZoFragmentSubcomponentImpl implements ZalvaZoFragmentSubcomponent {
        @Override
        public void inject(ZalvaZoFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The presenter takes the master password dialog, permission helper and lock screen
            // manager after the four common inputs.
            ZalvaZoFragmentInjector.injectPresenter(instance, ZalvaZoPresenterFactory.newInstance(
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), masterPasswordDialogProvider.get(),
                    permissionHelperProvider.get(), lockScreenManagerProvider.get()));
        }
    }


    // ---- VaultItemsListFragment ----

    private final class VaultItemsListFragmentSubcomponentFactory implements VaultItemsListFragmentSubcomponent.Builder {
        @Override
        public AndroidInjector<VaultItemsListFragment> create(VaultItemsListFragment instance) {
            Preconditions.checkNotNull(instance);
            return new VaultItemsListFragmentSubcomponentImpl();
        }
    }

    private final class VaultItemsListFragmentSubcomponentImpl implements VaultItemsListFragmentSubcomponent {
        @Override
        public void inject(VaultItemsListFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            injectBaseFragment(instance);
            // The router field receives the VaultDataRepository singleton. The presenter on the
            // next line takes twelve inputs, starting with arguments that
            // VaultItemsListArgsProvider reads from this fragment, and it shares that same
            // repository instance.
            VaultItemsListFragmentInjector.injectRouter(instance, vaultDataRepositoryProvider.get());
            VaultItemsListFragmentInjector.injectPresenter(instance, VaultItemsListPresenterFactory.newPresenter(
                    VaultItemsListArgsProvider.provideArguments(instance),
                    pwFacadeProvider.get(), ksFacadeProvider.get(), preferencesManagerProvider.get(),
                    purchaseManagerProvider.get(), vaultDataRepositoryProvider.get(),
                    masterPasswordDialogProvider.get(), lockScreenManagerProvider.get(),
                    analyticsLoggerProvider.get(), permissionHelperProvider.get(),
                    dataMapperProvider.get(), iconManagerProvider.get()));
        }
    }


    // ---- PWFirebaseMessagingService (push messages; injects itself through the application's injector) ----

    private final class PWFirebaseMessagingServiceSubcomponentFactory implements PWFirebaseMessagingServiceSubcomponent.Factory {
        @Override
        public AndroidInjector<PWFirebaseMessagingService> create(PWFirebaseMessagingService instance) {
            Preconditions.checkNotNull(instance);
            return new PWFirebaseMessagingServiceSubcomponentImpl();
        }
    }

    private final class PWFirebaseMessagingServiceSubcomponentImpl implements PWFirebaseMessagingServiceSubcomponent {
        @Override
        public void inject(PWFirebaseMessagingService instance) {
            // The push service receives only the PWFacade singleton. It is served by the
            // class-keyed map from injectorFactories(), not by the service map.
            PushMessagingServiceInjector.injectFacade(instance, pwFacadeProvider.get());
        }
    }

    // ---- PWNotificationClickedReceiver (broadcast receiver) ----

    private final class PWNotificationClickedReceiverSubcomponentFactory implements PWNotificationClickedReceiverSubcomponent.Factory {
        @Override
        public AndroidInjector<PWNotificationClickedReceiver> create(PWNotificationClickedReceiver instance) {
            Preconditions.checkNotNull(instance);
            return new PWNotificationClickedReceiverSubcomponentImpl();
        }
    }

    private final class PWNotificationClickedReceiverSubcomponentImpl implements PWNotificationClickedReceiverSubcomponent {
        @Override
        public void inject(PWNotificationClickedReceiver instance) {
            // The notification receiver, like the push service, receives only the PWFacade
            // singleton.
            PushReceiverInjector.injectFacade(instance, pwFacadeProvider.get());
        }
    }

    // ---- EMASupportReceiver (broadcast receiver) ----

    private final class EMASupportReceiverSubcomponentFactory implements EMASupportReceiverSubcomponent.Factory {
        @Override
        public AndroidInjector<EMASupportReceiver> create(EMASupportReceiver instance) {
            Preconditions.checkNotNull(instance);
            return new EMASupportReceiverSubcomponentImpl();
        }
    }

    private final class EMASupportReceiverSubcomponentImpl implements EMASupportReceiverSubcomponent {
        @Override
        public void inject(EMASupportReceiver instance) {
            // The receiver gets the DeviceInfo singleton through injectTracker and the analytics
            // logger through injectSettings. Both are shared with the rest of the app.
            EMASupportReceiverInjector.injectTracker(instance, deviceInfoProvider.get());
            EMASupportReceiverInjector.injectSettings(instance, analyticsLoggerProvider.get());
        }
    }
}
