/*
 * An RxJava Function that captures fifteen collaborators and flags at construction and, for each
 * incoming Flowable, passes them all to SyncHelper.startSyncChecked and returns its result. The
 * class has no logic of its own. All fields are final and set once, so the same captured values go
 * with every Flowable it is applied to. The constructor parameter order decides which value
 * reaches which SyncHelper parameter, so the two lists must stay in step.
 */
package app.billing;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import app.network.OfflineSyncManager;
import app.network.SseManager;
import app.network.VaultApi;
import app.galdenor.GaldeNorManager;
import app.util.VaultDataRepository;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.utils.NetworkUtils;

import io.reactivex.functions.Function;

public final class SessionInitializer implements Function {

    /**
     * The three booleans are positional, passed first, third and fourth, so swapping two of them
     * would still compile but would change the sync behaviour.
     */
    public final boolean enabled;
    public final PWFacade facade;
    public final boolean autoSync;
    public final boolean offlineMode;
    public final OfflineSyncManager localRepository;
    public final PreferencesManager preferences;
    public final VaultDataRepository session;
    public final VaultApi recordRepository;
    public final SseManager secureRepository;
    public final PWDatabase database;
    public final NetworkUtils networkUtils;
    public final KSFacade ksFacade;
    public final PurchaseManager securityContext;
    public final DataMapper syncState;
    public final GaldeNorManager sessionStore;

    /**
     * Arguments are stored unchanged and unchecked, so a null passes straight through to
     * SyncHelper at apply time.
     */
    public SessionInitializer(boolean enabled,
                              PWFacade facade,
                              boolean autoSync,
                              boolean offlineMode,
                              OfflineSyncManager localRepository,
                              PreferencesManager preferences,
                              VaultDataRepository session,
                              VaultApi recordRepository,
                              SseManager secureRepository,
                              PWDatabase database,
                              NetworkUtils networkUtils,
                              KSFacade ksFacade,
                              PurchaseManager securityContext,
                              DataMapper syncState,
                              GaldeNorManager sessionStore) {
        // Assigned in declaration order; keep this order matching the argument order in apply when
        // adding a field.
        this.enabled = enabled;
        this.facade = facade;
        this.autoSync = autoSync;
        this.offlineMode = offlineMode;
        this.localRepository = localRepository;
        this.preferences = preferences;
        this.session = session;
        this.recordRepository = recordRepository;
        this.secureRepository = secureRepository;
        this.database = database;
        this.networkUtils = networkUtils;
        this.ksFacade = ksFacade;
        this.securityContext = securityContext;
        this.syncState = syncState;
        this.sessionStore = sessionStore;
    }

    /**
     * Forwards all fields, in constructor order, plus the argument cast to io.reactivex.Flowable, to
     * SyncHelper.startSyncChecked. Any other argument type throws ClassCastException. When adding
     * a parameter, align both lists by type, not by field name.
     */
    @Override
    public final Object apply(Object obj) {
        return SyncHelper.startSyncChecked(
                enabled, facade, autoSync, offlineMode, localRepository, preferences,
                session, recordRepository, secureRepository, database, networkUtils,
                ksFacade, securityContext, syncState, sessionStore, (io.reactivex.Flowable) obj);
    }
}
