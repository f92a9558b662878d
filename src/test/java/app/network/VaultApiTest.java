package app.network;

import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.setInternet;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.db.PWDatabase;

import account.api.model.DataResponse;
import account.api.model.KeyPair2;
import account.api.model.KeyPairAccess;
import account.api.model.KeychainRevision;
import account.api.model.PasswordKeyPair;
import account.api.model.VaultInfo;
import account.api.model.VaultRecordPost;
import account.api.model.VaultRequest;

import app.billing.PreferencesManager;
import app.vault.db.ApiRequestRecord;
import app.vault.db.VaultRecordEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;
import stubs.vault.VaultServer;

/**
 * VaultApi, OfflineSyncManager and SseManager as the app's component builds them and joins them to
 * PWFacade, against the account and vault stand-ins. The stand-in stores signatures and sealed
 * payloads as given, so plain strings stand for them.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultApiTest {

    private static final String SIGN = "pw-sign";

    /**
     * Started once for the whole class and shared by every test, so state such as open streams
     * carries over between tests.
     */
    private static VaultServer vaultServer;

    private VaultApi api;
    private PreferencesManager preferences;
    private String keyChain;
    private String keyPair;

    @BeforeClass
    public static void startServers() throws Exception {
        vaultServer = StandIns.start();
    }

    @Before
    public void signUp() throws Exception {
        // Building PWFacade joins VaultApi, the request queue and SseManager to it, as at the app's start.
        fromApp("pwFacadeProvider");
        api = fromApp("vaultApiProvider");
        preferences = fromApp("preferencesManagerProvider");
        // Each test starts online, because an earlier test may have switched the network off.
        setInternet(true);
        // A random login gives each test its own account on the shared server.
        KSFacade.getInstance().getAuthorizer().registerWithLogin(UUID.randomUUID() + "@example.com", "pass", true, null);
        keyChain = UUID.randomUUID().toString();
        String revision = UUID.randomUUID().toString();
        keyPair = UUID.randomUUID().toString();
        KeyPair2 pair = new KeyPair2("public", "sealed-private");
        // The key chain and its revision go up first, because the key pair posted next refers to
        // both. The same placeholder pair serves as both of the revision's key pairs.
        api.postKeyChain(new KeychainRevision(keyChain, revision, null, "sealed-key", pair, pair, "salt", null, 1));
        // The signature string here matches the one the sync listener later returns from
        // getKcSign.
        api.createKeyPair("kc-sign", new PasswordKeyPair(keyPair, keyChain, revision, "sealed-key", pair, pair, "salt", null));
    }

    @Test
    public void createsAVaultAndARecordAndReadsThemBack() throws Exception {
        String vault = newVault();
        String record = UUID.randomUUID().toString();
        ArrayList<VaultRecordPost> posts = new ArrayList<>();
        posts.add(new VaultRecordPost(record, null, "sealed-payload", "meta"));
        // blockingGet waits until the server has stored the record before the read that follows.
        api.postRecordsSingle(SIGN, keyPair, vault, posts).blockingGet();

        // The account is new, so its only vault is the one just made, at index 0.
        VaultInfo read = api.getVaultListSingle(SIGN, keyPair, 0).blockingGet().get(0);
        assertEquals(vault, read.getVaultUuid());
        assertEquals("sealed-name", read.getName());
        assertEquals("sealed-vault-key", read.getAccountVault().getEncryptedKey());
        assertEquals("sealed-payload", read.getRecords().get(0).getPayload());
        assertEquals("meta", api.getVaultRecord(SIGN, keyPair, vault, record).getClientMetadata());
    }

    @Test
    public void aRecordWrittenOfflineWaitsInTheQueueUntilTheNetworkReturns() throws Exception {
        String vault = newVault();
        PWDatabase database = fromApp("databaseProvider");
        OfflineSyncManager queue = fromApp("offlineSyncManagerProvider");
        // PWFacade holds the queue while no key chain is open; this session stands for an open one.
        List<DataResponse<?>> applied = new CopyOnWriteArrayList<>();
        queue.setListener(new SyncService() {
            // Reporting unsynced keeps the queue from treating the work as already done.
            public boolean isSynced() { return false; }
            public void sync(ApiRequestRecord parent, ArrayList<ApiRequestRecord> records, DataResponse<?> response) { applied.add(response); }
            public void reset() { }
            public String getPwSign() { return SIGN; }
            public String getKcSign() { return "kc-sign"; }
        });

        // The network is switched off before the write, so the request must be queued instead of
        // sent.
        setInternet(false);
        String record = UUID.randomUUID().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("vaultUUId", vault);
        params.put("keypairUuid", keyPair);
        VaultRecordEntity entity = new VaultRecordEntity(vault, record, null, "sealed-payload", null, 0, null, null, 0L, null, null, 0);
        // off runs the call on an io thread because Room refuses the main thread. It returns 0
        // only so the lambda fits Callable.
        off(() -> { queue.addRecordRequest(RequestType.POST_RECORDS, entity, params, new VaultRecordPost(record, null, "sealed-payload", null), true); return 0; });
        // This gives the queue time to store the request before the count is read.
        Thread.sleep(500);
        // A count of one means the single request is waiting in storage, and the empty read that
        // follows shows it never reached the server.
        assertEquals(1, (int) off(() -> database.getFolderDao().getCount()));
        assertTrue(api.getVaults(SIGN, keyPair, vault, 0).getRecords().isEmpty());

        setInternet(true);
        // This advances the main looper's clock by two seconds so that any delayed work posted
        // when the network returned gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Done means the stored request is gone and the listener got exactly one response, so the
        // request was sent once.
        waitFor(() -> off(() -> database.getFolderDao().getCount()) == 0 && applied.size() == 1);
        assertEquals("sealed-payload", api.getVaultRecord(SIGN, keyPair, vault, record).getPayload());
    }

    @Test
    public void anEventFromTheServerReachesPWSseEventHelper() throws Exception {
        String vault = newVault();
        SseManager sse = fromApp("sseManagerProvider");
        preferences.saveStringPreference("PREF_LAST_KEY_CHAIN_UUID", keyChain);
        // Streams left open by earlier tests on the shared server are counted first, so the check
        // below looks only for this test's stream.
        int otherStreams = vaultServer.openStreams();
        sse.connectEventSource();
        // connection.established reaches the helper, which, no key chain being open, only flags a resync
        waitFor(() -> vaultServer.openStreams() == otherStreams + 1 && preferences.getBooleanPreference("PREF_NEED_RESYNC"));
        // Clearing the flag means only the event triggered by the later write can set it again.
        preferences.saveBooleanPreference("PREF_NEED_RESYNC", false);

        // with a new access token the write counts as another session's, so this stream hears of it
        KSFacade.getInstance().getAuthorizer().refreshToken();
        ArrayList<VaultRecordPost> posts = new ArrayList<>();
        posts.add(new VaultRecordPost(UUID.randomUUID().toString(), null, "sealed-payload", null));
        api.postRecords(SIGN, keyPair, vault, posts);
        waitFor(() -> preferences.getBooleanPreference("PREF_NEED_RESYNC"));
        // the stream stayed open, so the flag came from the event and not from a reconnect
        assertEquals(otherStreams + 1, vaultServer.openStreams());
        // Closing the stream keeps it from adding to the open-stream count that later tests read.
        sse.cancelEventSource();
    }

    private String newVault() throws Exception {
        // Each call makes a vault with a new random uuid and waits for the server to create it.
        String vault = UUID.randomUUID().toString();
        api.createVaultSingle(SIGN, keyPair, new VaultRequest(vault, "sealed-name", true, null,
                new KeyPairAccess(keyPair, 255, "sealed-vault-key", null))).blockingGet();
        return vault;
    }
}
