/*
 * Runs the crypto facade end to end under Robolectric. The chain is built in order: a key chain
 * from a password, a service key chain from that key chain's uuid, and vaults from the service key
 * chain's uuid. The tests then check that a sealed record opens only with its own vault and still
 * opens after the master password changes.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dordezo.passwarden.cryptomodule.KeyChain;
import com.dordezo.passwarden.cryptomodule.ServiceKeyChain;
import com.dordezo.passwarden.cryptomodule.VaultData;
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoFacadeTest {

    /**
     * JUnit creates a fresh test instance for each test, so each test gets its own facade, and
     * tearDown releases it.
     */
    private final CryptoFacade crypto = new CryptoFacade();

    @After
    public void tearDown() {
        crypto.release();
    }

    @Test
    public void keyChainVaultRecordAndPasswordChange() throws Exception {
        // Both tests initialise the module before making any key chain.
        crypto.initCryptoModule("{}");
        KeyChain keyChain = crypto.newKeyChain("first password", true);
        String keyChainUuid = keyChain.getUuid().getValue();
        ServiceKeyChain service = crypto.newServiceKeyChain(keyChainUuid, true);
        VaultData vault = crypto.newVault(service.getUuid().getValue());
        String vaultUuid = vault.getUuid().getValue();
        String sealed = crypto.encrypt(vaultUuid, "{\"password\":\"secret\"}");
        assertEquals("{\"password\":\"secret\"}", crypto.decrypt(vaultUuid, sealed));

        // A wrong password yields null instead of throwing, and the right one yields a non-null
        // result.
        assertNull(crypto.tryOpenKeyChainPassword("wrong password", false));
        assertNotNull(crypto.tryOpenKeyChainPassword("first password", true));

        // After the change the new password opens the key chain and the old one does not. The
        // record sealed earlier still decrypts, so the vault key outlives the password change.
        crypto.changePasswordMasterPassword(keyChainUuid, "first password", "second password");
        assertNotNull(crypto.tryOpenKeyChainPassword("second password", false));
        assertNull(crypto.tryOpenKeyChainPassword("first password", false));
        assertEquals("{\"password\":\"secret\"}", crypto.decrypt(vaultUuid, sealed));
    }

    @Test
    public void aRecordOpensOnlyWithItsOwnVault() throws Exception {
        crypto.initCryptoModule("{}");
        KeyChain keyChain = crypto.newKeyChain("password", true);
        ServiceKeyChain service = crypto.newServiceKeyChain(keyChain.getUuid().getValue(), true);
        String first = crypto.newVault(service.getUuid().getValue()).getUuid().getValue();
        String second = crypto.newVault(service.getUuid().getValue()).getUuid().getValue();
        String sealed = crypto.encrypt(first, "note");
        // fail() throws AssertionError, which is an Error and not an Exception, so this catch
        // cannot swallow it. Only a PWCryptoModuleException from decrypt passes the test.
        try {
            crypto.decrypt(second, sealed);
            fail("another vault's key opened the record");
        } catch (Exception expected) {
            assertTrue(expected instanceof PWCryptoModuleException);
        }
    }
}
