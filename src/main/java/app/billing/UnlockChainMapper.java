/*
 * Captures the flags and collaborators needed by SyncHelper.startSync2 so the call can run as an
 * Rx Function step once an account status arrives. The constructor stores every argument
 * unchanged, and apply adds the incoming value as the final argument.
 */
package app.billing;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.keychain.model.PWAccountStatus;
import app.network.OfflineSyncManager;
import app.network.SseManager;
import app.network.VaultApi;
import app.galdenor.GaldeNorManager;
import app.util.VaultDataRepository;

import io.reactivex.functions.Function;

// Calls SyncHelper.startSync2 with the captured arguments and the incoming account status.
public final class UnlockChainMapper implements Function {
    /**
     * Both flags are fixed when the mapper is built, so every status passed through it is synced
     * under the same settings.
     */
    public final boolean syncEnabled;
    public final boolean offlineMode;
    /**
     * Each dependency field is read only by apply and passed to startSync2 in the same order the
     * constructor takes them.
     */
    public final OfflineSyncManager keyChainStore;
    public final PreferencesManager preferences;
    public final VaultDataRepository settings;
    public final VaultApi keyChainDao;
    public final SseManager keyChainEntityDao;
    public final PWDatabase database;
    public final NetworkUtils networkUtils;
    public final KSFacade ksFacade;
    public final PurchaseManager cryptoHelper;
    public final PWFacade facade;
    public final DataMapper modelConverter;
    public final GaldeNorManager keyChainFilter;

    public UnlockChainMapper(boolean syncEnabled,
                      boolean offlineMode,
                      PWFacade facade,
                      OfflineSyncManager keyChainStore,
                      PreferencesManager preferences,
                      VaultDataRepository settings,
                      VaultApi keyChainDao,
                      SseManager keyChainEntityDao,
                      PWDatabase database,
                      NetworkUtils networkUtils,
                      KSFacade ksFacade,
                      PurchaseManager cryptoHelper,
                      DataMapper modelConverter,
                      GaldeNorManager keyChainFilter) {
        this.syncEnabled = syncEnabled;
        this.offlineMode = offlineMode;
        this.facade = facade;
        this.keyChainStore = keyChainStore;
        this.preferences = preferences;
        this.settings = settings;
        this.keyChainDao = keyChainDao;
        this.keyChainEntityDao = keyChainEntityDao;
        this.database = database;
        this.networkUtils = networkUtils;
        this.ksFacade = ksFacade;
        this.cryptoHelper = cryptoHelper;
        this.modelConverter = modelConverter;
        this.keyChainFilter = keyChainFilter;
    }

    @Override
    public final Object apply(Object p1) {
        // The input is cast to PWAccountStatus, so any other type throws ClassCastException; the
        // result is whatever startSync2 returns.
        return SyncHelper.startSync2(syncEnabled, offlineMode, facade, keyChainStore, preferences, settings, keyChainDao, keyChainEntityDao, database, networkUtils, ksFacade, cryptoHelper, modelConverter, keyChainFilter, (PWAccountStatus) p1);
    }
}
