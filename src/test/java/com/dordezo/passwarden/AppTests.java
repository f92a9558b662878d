package com.dordezo.passwarden;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;
import com.dordezo.passwarden.ui.screens.notifications.NotificationsFragment;

import app.device.di.Router;
import app.di.AppComponent;
import app.model.enums.SecurityMode;
import app.network.VaultApi;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.inject.Provider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandIns;

/** What the tests share: the app's own objects, the network's state, and waiting for the app. */
public final class AppTests {

    private AppTests() {
    }

    /** The instance the app's component provides, as the app's screens and services get it. */
    @SuppressWarnings("unchecked")
    public static <T> T fromApp(String provider) throws Exception {
        Field component = PWApplication.class.getDeclaredField("appComponent");
        component.setAccessible(true);
        Field field = AppComponent.class.getDeclaredField(provider);
        field.setAccessible(true);
        return ((Provider<T>) field.get(component.get(PWApplication.Companion.requireInstance()))).get();
    }

    /**
     * Creates the manifest's content providers, as Android does when the app's process starts
     * (Robolectric creates one only when it is first asked for).
     */
    public static void startProviders() throws Exception {
        Context app = PWApplication.Companion.requireInstance();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** Tells the app's network callbacks that the internet came or went. */
    public static void setInternet(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) PWApplication.Companion.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            if (on) {
                shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
            shadowOf(manager).setNetworkCapabilities(network, capabilities);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
                if (on) callback.onAvailable(network); else callback.onLost(network);
            }
        }
    }

    /** Room and logout refuse the main thread, which is the test's thread here. */
    public static <T> T off(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * A tap a second after the last one. The Router's click guard keeps the last tap's time in a
     * static, which outlives the test that made it while Robolectric starts each test's clock anew.
     */
    public static void tapLater(View view) {
        ReflectionHelpers.setStaticField(Router.class, "lastClickTime", SystemClock.elapsedRealtime() - 1000);
        view.performClick();
    }

    public interface Condition {
        boolean ok() throws Exception;
    }

    /** Waits up to thirty seconds, running what the app posts to the main thread meanwhile. */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.ok()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The screen of that class among the fragments shown, at any depth. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The view of the screen of that class, once the activity shows it. */
    public static View screen(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        waitFor(() -> find(activity.getSupportFragmentManager(), type) != null
                && find(activity.getSupportFragmentManager(), type).getView() != null);
        return find(activity.getSupportFragmentManager(), type).requireView();
    }

    /**
     * A user as the create-master-password screen and the first sync make one: an account the
     * account stand-in confirmed, signed in, with its master key chain, key pair and personal
     * vault (the facade's current vault), and the trial started as the welcome-trial screen
     * starts it. The app is left unlocked. Returns the login.
     */
    public static String userWithVault(String master) throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        PWLockScreenManager lockScreen = fromApp("lockScreenManagerProvider");
        setInternet(true);
        String login = UUID.randomUUID() + "@example.com";
        StandIns.account().addAccount(login, "pass");
        KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, "pass");
        String keyChain = off(() -> facade.unlockCryptoManager(master, SecurityMode.MASTER).blockingGet());
        off(() -> lockScreen.checkMasterPassword(master, "", false).blockingGet());
        off(() -> facade.fetchKeyChain(keyChain, true).blockingGet());
        off(() -> { ((VaultApi) fromApp("vaultApiProvider")).startTrialCompletable().blockingAwait(); return 0; });
        off(() -> facade.getAccountStatus(false).blockingGet());
        off(() -> facade.createPersonalVault(facade.getKeyPairUUID()).blockingGet());
        off(() -> { facade.performSync(false, false, false).blockingAwait(); return 0; });
        return login;
    }

    /**
     * Signs out whoever is signed in and signs in again as a user userWithVault made, unlocked and
     * synced, as the splash and the lock screen do.
     */
    public static void signInAgain(String login, String master) throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        PWLockScreenManager lockScreen = fromApp("lockScreenManagerProvider");
        off(() -> { facade.logout(true); return 0; });
        KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, "pass");
        off(() -> facade.getKeyChains().flatMap(it -> facade.checkKeyChainsExist()).blockingGet());
        off(() -> Single.wrap(facade.loadClientParamsFor("")).blockingGet());
        off(() -> { facade.prepareCryptoModule().blockingAwait(); return 0; });
        off(() -> lockScreen.checkMasterPassword(master, "", true).blockingGet());
        off(() -> facade.getAccountStatus(false).blockingGet());
        off(() -> { facade.performSync(false, false, false).blockingAwait(); return 0; });
    }

    /** The side menu's notifications, opened on a started MainActivity. */
    public static NotificationsFragment openNotifications(MainActivity main) throws Exception {
        waitFor(() -> find(main.getSupportFragmentManager(), ContentWithMenuFragment.class) != null
                && find(main.getSupportFragmentManager(), MainMenuFragment.class) != null);
        find(main.getSupportFragmentManager(), MainMenuFragment.class).requireView().findViewById(R.id.notificationsRL).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), NotificationsFragment.class) != null);
        return find(main.getSupportFragmentManager(), NotificationsFragment.class);
    }
}
