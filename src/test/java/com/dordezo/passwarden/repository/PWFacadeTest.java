/*
 * Drives the repository facade end to end through the app's own providers: registers a fresh
 * account, creates the master password and personal vault, saves one record and waits until the
 * vault server returns it, then logs out, signs in again, unlocks and reads the record back. Each
 * facade call is blocked on inside AppTests.off, and the steps run in a fixed order because later
 * ones use what earlier ones leave behind, such as the key chain string and the key pair UUID.
 */
package com.dordezo.passwarden.repository;

import static com.dordezo.passwarden.AppTests.fromApp;
import static com.dordezo.passwarden.AppTests.off;
import static com.dordezo.passwarden.AppTests.setInternet;
import static com.dordezo.passwarden.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;

import app.keychain.model.VaultRecord;
import app.model.enums.SecurityMode;
import app.network.VaultApi;

import io.reactivex.Single;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/**
 * PWFacade as PWFacadeFactory builds it for the app's component, against the account and vault
 * stand-ins: the create-master-password flow, a record synced to the server, then a fresh sign-in
 * and unlock that reads the record back decrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class PWFacadeTest {

    /**
     * The same value creates the key chain and later unlocks it, so the second unlock only passes
     * if it matches.
     */
    private static final String MASTER = "Correct-Horse-Battery-42!";

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void aRecordSurvivesLogoutAndComesBackDecryptedAfterUnlock() throws Exception {
        PWFacade facade = fromApp("pwFacadeProvider");
        PWLockScreenManager lockScreen = fromApp("lockScreenManagerProvider");
        VaultApi api = fromApp("vaultApiProvider");
        setInternet(true);
        // A random login gives every run a fresh account on the server.
        String login = UUID.randomUUID() + "@example.com";
        KSFacade.getInstance().getAuthorizer().registerWithLogin(login, "pass", true, null);

        // CreateMasterPasswordPresenterImpl: master key chain, unlock, key pair; then the personal vault
        String keyChain = off(() -> facade.unlockCryptoManager(MASTER, SecurityMode.MASTER).blockingGet());
        assertTrue(off(() -> lockScreen.checkMasterPassword(MASTER, "", false).blockingGet()));
        off(() -> facade.fetchKeyChain(keyChain, true).blockingGet());
        off(() -> facade.getAccountStatus(false).blockingGet());
        String vault = off(() -> facade.createPersonalVault(facade.getKeyPairUUID()).blockingGet());
        // performSync returns a Completable, so the lambda returns 0 to give off a value-returning
        // block.
        off(() -> { facade.performSync(false, false, false).blockingAwait(); return 0; });

        VaultRecord record = facade.createDefaultRecord(vault);
        record.getPayload().getComponents().put("title", "bank login");
        off(() -> facade.saveVaultRecord(record).blockingGet());
        String keyPair = facade.getKeyPairUUID();
        // Any exception counts as "not yet", so a lookup error just keeps the poll going until the
        // record is on the server.
        waitFor(() -> { try { return api.getVaultRecord(facade.getPwSign(), keyPair, vault, record.getRecordUuid()) != null; } catch (Exception e) { return false; } });

        off(() -> { facade.logout(true); return 0; });

        // sign in again: LaunchPresenter loads the key chains, the lock screen unlocks, the sync pulls the vaults
        KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, "pass");
        // flatMap makes the existence check run only after the key chains have loaded.
        off(() -> facade.getKeyChains().flatMap(it -> facade.checkKeyChainsExist()).blockingGet());
        // Single.wrap turns the returned SingleSource into a Single so it can be blocked on.
        off(() -> io.reactivex.Single.wrap(facade.loadClientParamsFor("")).blockingGet());
        off(() -> { facade.prepareCryptoModule().blockingAwait(); return 0; });
        // Unlike the first check, this one passes true as the third argument.
        assertTrue(off(() -> lockScreen.checkMasterPassword(MASTER, "", true).blockingGet()));
        off(() -> facade.getAccountStatus(false).blockingGet());
        off(() -> { facade.performSync(false, false, false).blockingAwait(); return 0; });

        VaultRecord read = off(() -> facade.findRecordByUuid(record.getRecordUuid()));
        assertNotNull(read);
        assertEquals(vault, read.getVaultUuid());
        // The title written before logout must come back through the decrypted payload.
        assertEquals("bank login", read.getPayload().getComponents().get("title"));
    }
}
